/*
 * Robolectric tests that drive the account screens as a user would: launch an activity through the
 * TestApp helpers, type into its views, click, then check the toast, the next started activity,
 * the local tables and the user_pref preferences, or what the server answers through call. The
 * backend object from TestApp is shared between tests, so any test that raises its appVersion puts
 * it back to 1 in a finally block. Logging in needs a delivered push registration, which
 * launchLogin supplies. Sign-up, the update gate and logout each cross several activities, so the
 * tests follow the started intents from one screen to the next.
 */
package com.solderia.in;

import static com.solderia.in.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.solderia.in.dao.NotificationTab;
import com.solderia.in.dao.UpdateData;
import com.solderia.in.db.notificationDBHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.fragment.Home;
import com.solderia.in.fragment.MyList;
import com.solderia.in.fragment.ToDoPage;
import com.solderia.in.fragment.Wallet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-up, login, update check, drawer, home, push messages and wallet. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before every test so that backend() has been called before any screen is launched; its
	 * return value is not needed here.
	 */
	@Before
	public void setUp() throws Exception {
		backend();
	}

	/**
	 * Delivers the push registration after the launch; without it the login button answers "Try
	 * again", as the refusal test shows.
	 */
	private LoginActivity launchLogin() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		deliverRegistration();
		return login;
	}

	@Test
	public void signUpGoesFromRegistrationThroughOtpDetailsAndAddressToTheDrawer() throws Exception {
		LoginActivity login = launchLogin();
		click(login.findViewById(R.id.btn_signup));
		Activity registration = next(login);
		type(registration, R.id.reg_mobile_no, "5550101001");
		type(registration, R.id.reg_password, "secret");
		type(registration, R.id.reg_name, "Asha");
		// The OTP is read from what the register click prints, so console captures that output and
		// otpIn pulls the code out of it.
		String otp = otpIn(console(() -> click(registration.findViewById(R.id.btn_register))));

		Activity otpScreen = next(registration);
		// Appending a digit makes a code that cannot match, so the screen must refuse it and stay
		// put before the real code is entered.
		type(otpScreen, R.id.otp, otp + "9");
		click(otpScreen.findViewById(R.id.confirm));
		assertEquals("OTP is invalid", toast());
		type(otpScreen, R.id.otp, otp);
		click(otpScreen.findViewById(R.id.confirm));

		Activity details = next(otpScreen);
		assertTrue(details instanceof UserDetailsActivity);
		type(details, R.id.first_name, "Asha");
		type(details, R.id.email, "asha@example.com");
		click(details.findViewById(R.id.btn_save_details));

		// Reads user_details directly to prove that the typed password is not saved as plain text.
		android.database.Cursor stored = new com.solderia.in.db.DatabaseHandler(app()).getReadableDatabase()
				.rawQuery("SELECT password FROM user_details WHERE mobile_no = ?", new String[] { "5550101001" });
		stored.moveToFirst();
		assertFalse(stored.getString(0).contains("secret"));
		stored.close();

		AddressForm address = (AddressForm) next(details);
		// An empty city is refused before any request is sent.
		click(address.findViewById(R.id.save_add));
		assertEquals("You must enter city", toast());
		type(address, R.id.city, "Pune");
		String server = address.urlInUse;
		// Nothing is expected to listen on port 1 of the local host, so this save fails with
		// "Server Failure!" and must start no activity; restoring the address lets the next save
		// reach the drawer.
		address.urlInUse = "http://127.0.0.1:1/";
		click(address.findViewById(R.id.save_add));
		assertEquals("Server Failure!", toast());
		assertNull(shadowOf(address).getNextStartedActivity());
		address.urlInUse = server;
		click(address.findViewById(R.id.save_add));
		assertEquals(DrawerActivity.class.getName(), shadowOf(address).getNextStartedActivity().getComponent().getClassName());
		// A new OTP request for the same number must now be answered as already registered, which
		// proves that sign-up reached the server.
		assertEquals("{\"status\":false,\"message\":\"already registered\"}",
				call("otp/x", "mobile_no", "5550101001", "password", "x"));
	}

	/**
	 * The same credentials are used twice: with the server at version 1 login opens the drawer,
	 * and at version 2 it opens the update screen.
	 */
	@Test
	public void loginOpensTheDrawerOrTheUpdateScreenWhenTheServerIsNewer() throws Exception {
		registerOnServer("5550101002", "pw");
		LoginActivity login = launchLogin();
		type(login, R.id.input_mobile_no, "5550101002");
		type(login, R.id.input_password, "pw");
		click(login.findViewById(R.id.btn_login));
		assertEquals(DrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		backend().appVersion = 2;
		try {
			type(login, R.id.input_password, "pw");
			click(login.findViewById(R.id.btn_login));
			assertEquals(UpdateCheckActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Reset in finally so that later tests see version 1 again even if an assertion above
			// fails.
			backend().appVersion = 1;
		}
	}

	@Test
	public void loginRefusesBadEntriesAWrongPasswordAndAMissingDeviceId() throws Exception {
		registerOnServer("5550101003", "pw");
		// Launched without deliverRegistration, so there is no device id yet and the first attempt
		// gets "Try again".
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		type(login, R.id.input_mobile_no, "5550101003");
		type(login, R.id.input_password, "pw");
		click(login.findViewById(R.id.btn_login));
		assertEquals("Try again", toast());

		deliverRegistration();
		// From here a device id exists, so each refusal comes from the entries or the server: a
		// six-digit number gives "Invalid Entries", and so does the retry on the next click.
		type(login, R.id.input_mobile_no, "555010");
		type(login, R.id.input_password, "pw");
		click(login.findViewById(R.id.btn_login));
		assertEquals("Invalid Entries", toast());
		type(login, R.id.input_mobile_no, "5550101003");
		click(login.findViewById(R.id.btn_login));
		assertEquals("Invalid Entries", toast());
		type(login, R.id.input_password, "wrong");
		click(login.findViewById(R.id.btn_login));
		assertEquals("Wrong password", toast());
		// An unreachable server gives "Server Failure!" and must not start the drawer.
		login.urlInUse = "http://127.0.0.1:1/";
		type(login, R.id.input_password, "pw");
		click(login.findViewById(R.id.btn_login));
		assertEquals("Server Failure!", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aStoredLoginChecksItsSessionAtLaunch() throws Exception {
		registerOnServer("5550101004", "pw");
		// Preferences filled as a previous login leaves them, so launching the login screen checks
		// the session at once without any typing.
		app().getSharedPreferences("user_pref", 0).edit().putString("mobile_no", "5550101004").putString("password", "pw")
				.putString("device_id", "dev-5550101004").commit();
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		assertEquals(DrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// A device id the server reports as closed keeps the user on login with a toast.
		app().getSharedPreferences("user_pref", 0).edit().putString("device_id", "closed-device").commit();
		login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		assertEquals("Your session is closed", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void updateOpensTheStoreAndLaterCountsRefusalsUpToTheLimit() throws Exception {
		// Seeds the updates table so the screen has a counter and deadline to read.
		new upgradeDBHandler(app()).updateAppDetailsFirstTime();
		UpdateCheckActivity update = launch(UpdateCheckActivity.class, new Intent(app(), UpdateCheckActivity.class));
		click(update.findViewById(R.id.btn_update));
		assertEquals(Uri.parse("market://details?id=com.solderia.in"), shadowOf(update).getNextStartedActivity().getData());
		// The loop runs for refusals 1 to 4, so four "later" clicks each go on to the drawer and
		// the fifth click is refused.
		for (int refusal = 1; refusal < 5; refusal++) {
			click(update.findViewById(R.id.btn_later));
			assertEquals(DrawerActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
		}
		click(update.findViewById(R.id.btn_later));
		assertEquals("Please update the app to continue", toast());
		assertNull(shadowOf(update).getNextStartedActivity());
	}

	@Test
	public void laterIsRefusedOnceTheDeadlineHasPassed() throws Exception {
		upgradeDBHandler handler = new upgradeDBHandler(app());
		handler.updateAppDetailsFirstTime();
		// Writes a deadline that has long passed straight into the updates table, so the very
		// first "later" is refused.
		handler.getWritableDatabase().execSQL("update updates set _deadline = ?", new Object[] { "2000-01-01" });
		UpdateCheckActivity update = launch(UpdateCheckActivity.class, new Intent(app(), UpdateCheckActivity.class));
		click(update.findViewById(R.id.btn_later));
		assertEquals("Please update the app to continue", toast());
		// The one refused click still leaves the counter at 1.
		assertEquals(1, handler.counterValue());
	}

	@Test
	public void anUpgradedAppRecordsItsNewVersionAndReturnsToLogin() throws Exception {
		registerOnServer("5550101006", "pw");
		upgradeDBHandler handler = new upgradeDBHandler(app());
		handler.updateAppDetailsFirstTime();
		// Three earlier refusals are stored so the test can see the upgrade reset them to 0.
		UpdateData refusals = new UpdateData();
		refusals.set_counter(3);
		handler.addUpdateCounter(refusals);
		// Raises the installed versionCode to 2 before PACKAGE_REPLACED is broadcast, so the
		// receiver sees a newer app.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
		app().sendBroadcast(new Intent("android.intent.action.PACKAGE_REPLACED"));
		idle();
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The new version may be recorded after the broadcast returns, so this polls up to 100
		// times at 50 ms (5 seconds at most) while checkForUpdate(2) still answers 1.
		for (int wait = 0; wait < 100 && handler.checkForUpdate(2) == 1; wait++)
			Thread.sleep(50);
		assertEquals(0, handler.checkForUpdate(2));
		assertEquals(0, handler.counterValue());

		backend().appVersion = 2;
		try {
			// Reuses the intent the receiver started, so the login runs as the upgraded app would;
			// because the app and the server both hold version 2, login opens the drawer and not
			// the update screen.
			LoginActivity screen = launch(LoginActivity.class, login);
			deliverRegistration();
			type(screen, R.id.input_mobile_no, "5550101006");
			type(screen, R.id.input_password, "pw");
			click(screen.findViewById(R.id.btn_login));
			assertEquals(DrawerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		} finally {
			backend().appVersion = 1;
		}
	}

	@Test
	public void pushRegistrationStoresTheDeviceIdAndAMessageIsStoredAndNotified() throws Exception {
		launchLogin();
		// The device id kept in user_pref must equal the registration id, and must not be empty.
		assertEquals(GCMRegistrar.getRegistrationId(app()), app().getSharedPreferences("user_pref", 0).getString("device_id", ""));
		assertFalse(GCMRegistrar.getRegistrationId(app()).isEmpty());

		// Pairs each action_id with the drawer type its notification must open: mylist gives 10,
		// invite gives 13 and offer gives 0.
		String[] actions = { "mylist", "invite", "offer" };
		int[] types = { 10, 13, 0 };
		for (int i = 0; i < actions.length; i++) {
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
			// The push id i + 1 is also the notification id read back below, so each of the three
			// pushes gets its own notification.
			push.putExtra("id", String.valueOf(i + 1));
			push.putExtra("sender_name", "Ravi");
			push.putExtra("sender_id", "5550109999");
			push.putExtra("description", "Buy milk " + i);
			push.putExtra("action_id", actions[i]);
			push.putExtra("send_date_time", "2026-12-17 09:30:00");
			Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
			NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			// Follows the notification's PendingIntent back to the intent it would start on a tap.
			Intent tap = shadowOf(shadowOf(manager).getNotification(i + 1).contentIntent).getSavedIntent();
			assertEquals(DrawerActivity.class.getName(), tap.getComponent().getClassName());
			assertEquals(types[i], tap.getIntExtra("type", -1));
		}
		// Entry 0 of getAllNotifications is the newest one, the third push, and its send time is
		// stored in short day, month and hour:minute form.
		NotificationTab newest = new notificationDBHandler(app()).getAllNotifications().get(0);
		assertEquals("Buy milk 2", newest.get_description());
		assertEquals("17 Dec 09:30", newest.get_write_date_time());
	}

	@Test
	public void theDrawerOpensTheScreenOfItsTypeAndOfEachEntry() {
		// Type 11 selects the to-do screen; the hour and minute are also passed on to the activity
		// the drawer starts next.
		Intent intent = new Intent(app(), DrawerActivity.class).putExtra("type", 11).putExtra("time_hour", 7).putExtra("time_minute", 30);
		DrawerActivity drawer = launch(DrawerActivity.class, intent);
		assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ToDoPage);
		Intent alarms = shadowOf(drawer).getNextStartedActivity();
		assertEquals(7, alarms.getIntExtra("time_hour", 0));
		assertEquals(30, alarms.getIntExtra("time_minute", 0));

		ListView entries = (ListView) drawer.findViewById(R.id.drawer_list);
		// Six entries: the five screens checked below, then logout at position 5.
		assertEquals(6, entries.getAdapter().getCount());
		Class<?>[] screens = { Home.class, MyList.class, ToDoPage.class, Wallet.class, com.solderia.in.fragment.Friends.class };
		for (int i = 0; i < screens.length; i++) {
			// Passes position and id as i, and idle lets the fragment transaction commit before
			// the check.
			entries.performItemClick(null, i, i);
			idle();
			assertEquals(screens[i], drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
		}
	}

	@Test
	public void logoutClosesTheSessionEmptiesTheTablesAndReturnsToLogin() throws Exception {
		registerOnServer("5550101005", "pw");
		storeLogin("5550101005", "pw");
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class));
		new com.solderia.in.db.contactDBHandler(app()).addContact(new com.solderia.in.dao.ContactList("Ravi", "5550109999"));
		ListView entries = (ListView) drawer.findViewById(R.id.drawer_list);
		// Position 5 is the logout entry.
		entries.performItemClick(null, 5, 5);
		idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
		// Logout must clear the stored number, empty the contact table and close the session on
		// the server, whose getstatus for this device then answers false.
		assertEquals("", app().getSharedPreferences("user_pref", 0).getString("mobile_no", ""));
		assertTrue(new com.solderia.in.db.contactDBHandler(app()).getInviteList().isEmpty());
		assertFalse(new JSONObject(call("appapi/getstatus", "device_id", "dev-5550101005")).getBoolean("status"));
	}

	@Test
	public void homeListsTheNotificationsAndSharesTheTappedRowsText() throws Exception {
		registerOnServer("5550101006", "pw");
		registerOnServer("5550101007", "pw");
		befriend("5550101006", "5550101007");
		storeLogin("5550101006", "pw");
		notificationDBHandler notifications = new notificationDBHandler(app());
		// The last constructor argument is the id; "New offer" has the higher id and is expected
		// as row 0, so the list shows the newest first.
		notifications.addnoti(new NotificationTab("Old offer", "offer", "1", "24x7fresh", "Shop", "xyz", "xyz", "17 Dec 09:00", 1));
		notifications.addnoti(new NotificationTab("New offer", "offer", "2", "24x7fresh", "Shop", "xyz", "xyz", "17 Dec 10:00", 2));
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class));
		ListView list = (ListView) drawer.findViewById(R.id.noti_list);
		// A ListView makes no child rows until it is laid out, so it is given a 480×800 size
		// before rows are counted.
		list.layout(0, 0, 480, 800);
		idle();
		assertEquals(2, list.getChildCount());
		for (int row = 0; row < 2; row++)
			assertNotNull(((android.widget.ImageView) list.getChildAt(row).findViewById(R.id.notification_image)).getDrawable());
		assertEquals("New offer", ((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString());
		// Sharing row 1 must send that row's text to the befriended number, which the printed
		// output shows.
		String printed = console(() -> click(list.getChildAt(1).findViewById(R.id.share)));
		assertTrue(printed, printed.contains("Message for 5550101007: Old offer"));
		assertEquals("shared successfully", toast());
	}

	@Test
	public void walletShowsTheBalanceTheServerHolds() throws Exception {
		registerOnServer("5550101008", "pw");
		storeLogin("5550101008", "pw");
		// The server holds 250 for this number, and type 12 opens the wallet screen that shows it.
		backend().wallets.put("5550101008", 250);
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 12));
		assertEquals("250", ((TextView) drawer.findViewById(R.id.tv_wallet)).getText().toString());
	}
}
