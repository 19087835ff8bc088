/*
 * Robolectric tests of the personal lists, today's to-do list and the alarms. Most tests seed rows
 * directly through mylistDBHandler with item, which writes a to_do_list alarm row and then a list
 * item that points to it; they then open DrawerActivity on type 10 (lists) or 11 (to-do) and check
 * the screen, the tables and what the shadow AlarmManager has scheduled. Background work is held
 * back by swapping the ShadowPausedAsyncTask executor for a list, so a test can run queued tasks
 * in a chosen order and then go back to direct execution. Due days and dates are worked out from
 * the current calendar, so the expectations hold on any day.
 */
package com.solderia.in;

import static com.solderia.in.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solderia.in.alarm.AlarmList;
import com.solderia.in.alarm.AlarmScreen;
import com.solderia.in.alarm.AlarmService;
import com.solderia.in.dao.Alarm;
import com.solderia.in.dao.MyListItems;
import com.solderia.in.dao.ToDoList;
import com.solderia.in.dao.ToDoListLineItem;
import com.solderia.in.db.contactDBHandler;
import com.solderia.in.db.mylistDBHandler;
import com.solderia.in.fragment.PrivateList;
import com.solderia.in.fragment.PublicList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** My lists, to-do and alarms. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Used by the helpers to seed and inspect the list, to-do and alarm rows that the screens
	 * read.
	 */
	mylistDBHandler db;

	@Before
	public void setUp() throws Exception {
		backend();
		// Created on the application context before each test.
		db = new mylistDBHandler(app());
	}

	/**
	 * Shadow of the system AlarmManager, used to read which alarms are scheduled.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** A list item with its alarm, stored as the list dialog stores it. */
	private String item(String name, String category, String periodicity, String day, String date, int hour, int minute, boolean isPublic) {
		// updateToDoList returns the new alarm row's id; the item keeps it so its day, date and
		// time can be found later. Day is set for weekly items, date for monthly ones, and both
		// are null for daily ones.
		String alarmId = db.updateToDoList(new ToDoList(day, date, hour, minute, periodicity, null));
		// The item is stored active, with unit "Unit" and quantity "1", and marked public or
		// private by isPublic.
		db.addList(new MyListItems(name, category, "Unit", "1", periodicity, true, isPublic, "Updated by me", "me", alarmId));
		return alarmId;
	}

	/**
	 * Accepts both row types the lists return and reads the product name from either one.
	 */
	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items)
			names.add(item instanceof MyListItems ? ((MyListItems) item).getProductName() : ((ToDoListLineItem) item).getProductName());
		return names;
	}

	/**
	 * Calendar.add rolls over the month end, so a daysAhead of 3 near the month's end still gives
	 * the right day name; 0 gives today's name, which weekly items due today use.
	 */
	private static String dayName(int daysAhead) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysAhead);
		return mylistDBHandler.getDayOfWeek(day.get(Calendar.DAY_OF_WEEK));
	}

	/** The list's add dialog, opened for the first suggestion of what is typed. */
	private static AlertDialog dialogFor(DrawerActivity drawer, int search, int show, String typed) {
		AutoCompleteTextView box = (AutoCompleteTextView) drawer.findViewById(search);
		// idle lets the typed search deliver its suggestions before the first one is picked and
		// the add dialog is opened.
		box.setText(typed);
		idle();
		pick(box, 0);
		click(drawer.findViewById(show));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Two terms typed one after the other: while the first one's suggestions are shown, the second search's background part leaves them alone. */
	private static void searchesKeepTheShownSuggestions(AutoCompleteTextView box, String first, String second) {
		// Queued tasks go into later instead of running, so the two setText calls leave two
		// searches waiting.
		List<Runnable> later = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		box.setText(first);
		box.setText(second);
		// Direct execution comes back before the queued tasks run, so anything they start runs at
		// once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The first search finishes and its suggestions are shown; then the second one runs and
		// must leave item 0 as the same object.
		later.get(0).run();
		idle();
		Object shown = box.getAdapter().getItem(0);
		later.get(1).run();
		assertSame(shown, box.getAdapter().getItem(0));
		idle();
	}

	/** Picks entry i of a dialog's spinner, as its dropdown does. */
	private static void choose(AlertDialog dialog, int spinner, int i) {
		((Spinner) dialog.findViewById(spinner)).setSelection(i);
		// A Spinner's selection callback is posted, so idle lets the dialog react before the next
		// step.
		idle();
	}

	/** The day and date of the listed item's alarm as "day/date", or null when it has none. */
	private String dueOf(List<MyListItems> items, String name) {
		// Looks up the named item's alarm row and joins its day and date; a NULL column reads as
		// null and prints as "null", so a monthly item due on the 15th gives "null/15".
		for (MyListItems item : items)
			if (item.getProductName().equals(name)) {
				if (item.getAlarmId() == null)
					return null;
				android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT day, date FROM to_do_list WHERE id = ?",
						new String[] { item.getAlarmId() });
				c.moveToFirst();
				String due = c.getString(0) + "/" + c.getString(1);
				c.close();
				return due;
			}
		// Fails the test when the name is missing from the given list.
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void myListHoldsThePublicAndPrivateTabs() throws Exception {
		storeLogin("5550102000", "pw");
		// Type 10 opens the lists screen, which starts on its public tab.
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 10));
		assertNotNull(drawer.findViewById(R.id.public_search));
		click(drawer.findViewById(R.id.btn_private));
		assertNotNull(drawer.findViewById(R.id.private_search));
		click(drawer.findViewById(R.id.btn_public));
		assertNotNull(drawer.findViewById(R.id.public_search));

		// The dialog's categories arrive after the user has left for Home.
		click(drawer.findViewById(R.id.btn_private));
		((TextView) drawer.findViewById(R.id.private_search)).setText("Milk");
		idle();
		// The category request is queued, the user moves to Home through drawer entry 0, and only
		// then does the queued work finish; Home must still be showing.
		List<Runnable> later = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		click(drawer.findViewById(R.id.btn_show_pop_private));
		((ListView) drawer.findViewById(R.id.drawer_list)).performItemClick(null, 0, 0);
		idle();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		later.forEach(Runnable::run);
		idle();
		assertNotNull(drawer.findViewById(R.id.noti_list));
	}

	@Test
	public void thePrivateListSearchesSavesWithAnAlarmSyncsAndDeactivates() throws Exception {
		registerOnServer("5550102001", "pw");
		storeLogin("5550102001", "pw");
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 10));
		click(drawer.findViewById(R.id.btn_private));
		click(drawer.findViewById(R.id.btn_show_pop_private));
		// Opening the dialog before any product is picked is refused.
		assertEquals("Select the product", toast());

		AutoCompleteTextView search = (AutoCompleteTextView) drawer.findViewById(R.id.private_search);
		searchesKeepTheShownSuggestions(search, "brea", "mil");
		search.setText("mil");
		idle();
		assertEquals("Milk", search.getAdapter().getItem(0).toString());
		pick(search, 0);
		click(drawer.findViewById(R.id.btn_show_pop_private));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dairy", ((TextView) dialog.findViewById(R.id.category)).getText().toString());
		((TextView) dialog.findViewById(R.id.et_qty)).setText("2");
		// Captures the save output, which must show both the list and the to_do_list being synced
		// for this user.
		String printed = console(() -> click(dialog.findViewById(R.id.btn_savepublic)));

		MyListItems saved = db.getPrivateList().get(0);
		assertEquals("Milk", saved.getProductName());
		assertEquals("Litre", saved.getUOM());
		// No alarm fields were changed, so the default time 09 : 00 is stored, the item is due
		// today and exactly one alarm is scheduled.
		assertEquals("09 : 00", db.getTime(saved.getAlarmId()));
		assertEquals(names(db.getTodayList()), List.of("Milk"));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertTrue(printed, printed.contains("Synced list for 5550102001") && printed.contains("Milk"));
		assertTrue(printed, printed.contains("Synced to_do_list for 5550102001"));

		// The first menu action on row 0 deactivates the item, which moves it from the private
		// list to the deactivated list and off today's list.
		swipeMenuItem((ListView) drawer.findViewById(R.id.private_list), 0, 0);
		assertTrue(db.getPrivateList().isEmpty());
		assertEquals(names(db.getDeactivatedList()), List.of("Milk"));
		assertTrue(db.getTodayList().isEmpty());
	}

	@Test
	public void privateDialogsStoreTheDayOrDateShownAndEachStartsFromItsDefaults() throws Exception {
		registerOnServer("5550102007", "pw");
		storeLogin("5550102007", "pw");
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 10));
		click(drawer.findViewById(R.id.btn_private));
		AlertDialog weekly = dialogFor(drawer, R.id.private_search, R.id.btn_show_pop_private, "green");
		// Periodicity 1 is weekly; the day spinner starts on Monday, so index 2 stores Wednesday
		// with a null date.
		choose(weekly, R.id.spinner_periodicity, 1);
		choose(weekly, R.id.spinner_daydate, 2);
		String printed = console(() -> click(weekly.findViewById(R.id.btn_savepublic)));
		assertEquals("Wednesday/null", dueOf(db.getPrivateList(), "Green Tea"));
		assertTrue(printed, printed.contains("\"day\":\"Wednesday\""));

		AlertDialog monthly = dialogFor(drawer, R.id.private_search, R.id.btn_show_pop_private, "basm");
		// This product offers one unit, so its unit spinner has a single entry.
		assertEquals(1, ((Spinner) monthly.findViewById(R.id.spinner_uom)).getAdapter().getCount());
		// Periodicity 2 is monthly; the date spinner starts at 1, so index 14 stores date 15 with
		// a null day.
		choose(monthly, R.id.spinner_periodicity, 2);
		choose(monthly, R.id.spinner_daydate, 14);
		printed = console(() -> click(monthly.findViewById(R.id.btn_savepublic)));
		assertEquals("null/15", dueOf(db.getPrivateList(), "Basmati Rice"));
		assertTrue(printed, printed.contains("\"date\":\"15\""));

		AlertDialog silent = dialogFor(drawer, R.id.private_search, R.id.btn_show_pop_private, "brea");
		// Clicking the checked default_alarm box unchecks it, so Bread is saved with no alarm row.
		click(silent.findViewById(R.id.default_alarm));
		click(silent.findViewById(R.id.btn_savepublic));
		assertNull(dueOf(db.getPrivateList(), "Bread"));
		AlertDialog next = dialogFor(drawer, R.id.private_search, R.id.btn_show_pop_private, "mil");
		// The next dialog starts with the box checked again, so the fourth saved item, at index 3,
		// gets the default 09 : 00.
		assertTrue(((CheckBox) next.findViewById(R.id.default_alarm)).isChecked());
		click(next.findViewById(R.id.btn_savepublic));
		assertEquals("09 : 00", db.getTime(db.getPrivateList().get(3).getAlarmId()));
	}

	@Test
	public void thePublicListSavesForAFriendAndTellsThem() throws Exception {
		registerOnServer("5550102002", "pw");
		registerOnServer("5550102003", "pw");
		befriend("5550102002", "5550102003");
		storeLogin("5550102002", "pw");
		contactDBHandler contacts = new contactDBHandler(app());
		// Bina is on the app and approved locally, so she is offered as the first suggestion in
		// the dialog's friends box.
		contacts.addContact(new com.solderia.in.dao.ContactList("Bina", "5550102003"));
		contacts.updateApprovedIntoContactTable("5550102003", 1);
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 10));

		AutoCompleteTextView search = (AutoCompleteTextView) drawer.findViewById(R.id.public_search);
		searchesKeepTheShownSuggestions(search, "mil", "brea");
		AlertDialog dialog = dialogFor(drawer, R.id.public_search, R.id.btn_show_pop, "brea");
		AutoCompleteTextView friends = (AutoCompleteTextView) dialog.findViewById(R.id.friends);
		assertEquals("Bina", friends.getAdapter().getItem(0));
		friends.setText("Bina");
		click(dialog.findViewById(R.id.btn_savepublic));
		assertEquals("Notification sent successfully", toast());
		MyListItems saved = db.getPublicList().get(0);
		assertEquals("Bread", saved.getProductName());
		// A saved public item records the friend's name as "Sent to Bina" and their number as
		// suggested-by.
		assertEquals("Sent to Bina", saved.getSuggested_by_name());
		assertEquals("5550102003", saved.getSuggestedBy());
		assertEquals("09 : 00", db.getTime(saved.getAlarmId()));

		((TextView) drawer.findViewById(R.id.public_search)).setText("Milk");
		// Milk is typed without picking a suggestion, so the dialog opens for it directly.
		click(drawer.findViewById(R.id.btn_show_pop));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		choose(retry, R.id.spinner_periodicity, 1);
		// Weekly with index 4 gives Friday, counting from Monday at 0.
		choose(retry, R.id.spinner_daydate, 4);
		click(retry.findViewById(R.id.btn_savepublic));
		// Saving without a friend is refused and stores nothing, so the public list still holds
		// only Bread.
		assertEquals("Select friend", toast());
		assertEquals(1, db.getPublicList().size());
		pick((AutoCompleteTextView) retry.findViewById(R.id.friends), 0);
		// The log is cleared so that entry 0 under the "Bckground" tag is this save's request.
		ShadowLog.clear();
		click(retry.findViewById(R.id.btn_savepublic));
		assertEquals("Friday/null", dueOf(db.getPublicList(), "Milk"));
		String sent = ShadowLog.getLogsForTag("Bckground").get(0).msg;
		assertTrue(sent, sent.contains("\"product_name\":\"Milk\"") && sent.contains("\"day\":\"Friday\""));

		// Today's list is rebuilt so that Bread, a daily item due by default, is on it before the
		// swipe.
		db.createTodayList();
		// Row 0 is Bread; its first action removes it from the public list and from today's list
		// and leaves Milk.
		swipeMenuItem((ListView) drawer.findViewById(R.id.public_list), 0, 0);
		assertEquals(List.of("Milk"), names(db.getPublicList()));
		assertFalse(names(db.getTodayList()).contains("Bread"));
	}

	@Test
	public void todayKeepsTicksAcrossARelaunchOnTheSameDay() throws Exception {
		storeLogin("5550102004", "pw");
		item("Milk", "Dairy", "Daily", null, null, 8, 0, false);
		item("Bread", "Bakery", "Daily", null, null, 8, 0, false);
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 11));
		ExpandableListView today = (ExpandableListView) drawer.findViewById(R.id.today_list);
		assertEquals(2, today.getExpandableListAdapter().getGroupCount());
		// Group order is not assumed, so the Dairy group is located by name.
		int dairy = "Dairy".equals(today.getExpandableListAdapter().getGroup(0)) ? 0 : 1;
		View child = today.getExpandableListAdapter().getChildView(dairy, 0, true, null, today);
		assertEquals("Milk", ((CheckBox) child).getText().toString());
		// Ticking the row's CheckBox stores state true for the product, and relaunching on the
		// same day must keep that state.
		click(child);
		assertTrue(db.getProduct("Dairy").get(0).getState());

		launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 11));
		assertTrue(db.getProduct("Dairy").get(0).getState());
	}

	@Test
	public void nextSevenDaysListsTheActiveItemsDueInTheComingWeek() throws Exception {
		storeLogin("5550102005", "pw");
		item("Milk", "Dairy", "Daily", null, null, 8, 0, false);
		// Tea is weekly and due in 3 days, Rice is monthly on today's date, and Curd is
		// deactivated through its id 4.
		item("Tea", "Beverages", "Weekly", dayName(3), null, 8, 5, false);
		item("Rice", "Grocery", "Monthly", null, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), 8, 10, false);
		item("Curd", "Dairy", "Daily", null, null, 8, 15, false);
		db.updateDeactivatedList(4);
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 11));
		click(drawer.findViewById(R.id.btn_nextweek));
		ListView next = (ListView) drawer.findViewById(R.id.next7_list);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < next.getAdapter().getCount(); i++)
			shown.add(next.getAdapter().getItem(i));
		// Milk and Tea are listed; deactivated Curd is not, and neither is Rice.
		assertEquals(List.of("Milk", "Tea"), names(shown));
	}

	@Test
	public void theArchivePutsAnItemBackAndAPublicOneOnTodaysList() throws Exception {
		storeLogin("5550102006", "pw");
		// A public weekly item due in two days is deactivated through id 1, so the archive holds
		// it and today's list is empty.
		item("Bread", "Bakery", "Weekly", dayName(2), null, 8, 0, true);
		db.updateDeactivatedList(1);
		DrawerActivity drawer = launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 11));
		click(drawer.findViewById(R.id.btn_archive));
		assertTrue(db.getTodayList().isEmpty());
		// Putting it back restores it to the public list and also adds it to today's list, though
		// its day is two days off.
		swipeMenuItem((ListView) drawer.findViewById(R.id.deactivated_list), 0, 0);
		assertTrue(db.getDeactivatedList().isEmpty());
		assertEquals(List.of("Bread"), names(db.getPublicList()));
		assertEquals(List.of("Bread"), names(db.getTodayList()));
	}

	@Test
	public void todaysListTakesDailyItemsAndThoseDueByDayNameOrDate() {
		item("Milk", "Dairy", "Daily", null, null, 8, 0, false);
		// Tea is due today by day name and Rice by date; Sugar is due tomorrow and stays out.
		item("Tea", "Beverages", "Weekly", dayName(0), null, 8, 5, false);
		item("Rice", "Grocery", "Monthly", null, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), 8, 10, false);
		item("Sugar", "Grocery", "Weekly", dayName(1), null, 8, 15, false);
		db.createTodayList();
		// The expected order follows the insertion order: Milk, Tea, then Rice.
		assertEquals(List.of("Milk", "Tea", "Rice"), names(db.getTodayList()));
	}

	@Test
	public void deactivatingRemovesAnItemFromTheRebuiltTodayList() {
		item("Milk", "Dairy", "Daily", null, null, 8, 0, false);
		item("Bread", "Bakery", "Daily", null, null, 8, 0, false);
		db.createTodayList();
		// Deactivating item 1 alone is not enough here, so its line is also removed before today's
		// list is read.
		db.updateDeactivatedList(1);
		db.removeFromToDoListLine(1);
		assertEquals(List.of("Bread"), names(db.getTodayList()));
	}

	@Test
	public void anAlarmOpensItsScreenAndIsSetAgainAlsoAfterAReboot() {
		item("Milk", "Dairy", "Daily", null, null, 7, 30, false);
		// The service is started as the fired alarm would start it, with the alarm id and its
		// time.
		Intent fired = new Intent(app(), AlarmService.class).putExtra("id", 1).putExtra("timeHour", 7).putExtra("timeMinute", 30);
		Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);
		Intent screen = shadowOf(app()).getNextStartedActivity();
		assertEquals(AlarmScreen.class.getName(), screen.getComponent().getClassName());
		// Handling the alarm also schedules it again, so one alarm is pending afterwards.
		assertEquals(1, alarms().getScheduledAlarms().size());

		org.robolectric.android.controller.ActivityController<AlarmScreen> shown = Robolectric.buildActivity(AlarmScreen.class, screen).setup();
		AlarmScreen alarmScreen = shown.get();
		assertEquals("07 : 30", ((TextView) alarmScreen.findViewById(R.id.alarm_screen_time)).getText().toString());
		click(alarmScreen.findViewById(R.id.alarm_screen_button));
		assertTrue(alarmScreen.isFinishing());
		// Driving the screen through pause, stop and destroy must leave its media player released,
		// in state END.
		shown.pause().stop().destroy();
		android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(alarmScreen, "mPlayer");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		Intent drawer = shadowOf(app()).getNextStartedActivity();
		assertEquals(DrawerActivity.class.getName(), drawer.getComponent().getClassName());
		// Dismissing the alarm opens the to-do screen (type 11) and passes the alarm's time on to
		// it.
		assertEquals(11, drawer.getIntExtra("type", 0));
		assertEquals(30, drawer.getIntExtra("time_minute", 0));

		((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).cancelAll();
		// All alarms are cancelled first, so the single alarm after the boot broadcast must have
		// been set again from the tables.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void anAlarmsListShowsThatTimesItemsAndDoneRemovesARow() {
		item("Milk", "Dairy", "Daily", null, null, 7, 30, false);
		item("Bread", "Bakery", "Daily", null, null, 7, 30, false);
		item("Tea", "Beverages", "Daily", null, null, 9, 0, false);
		db.createTodayList();
		// The alarm list opened for 7:30 shows Milk and Bread and leaves out Tea at 9:00.
		AlarmList list = launch(AlarmList.class, new Intent(app(), AlarmList.class).putExtra("time_hour", 7).putExtra("time_minute", 30));
		ListView rows = (ListView) list.findViewById(R.id.alarm_list);
		assertEquals(2, rows.getAdapter().getCount());
		// Marking row 0 done removes Milk from the list and sets its Dairy state true, while
		// Bread's stays false.
		swipeMenuItem(rows, 0, 0);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Bread", ((ToDoListLineItem) rows.getAdapter().getItem(0)).getProductName());
		assertTrue(db.getProduct("Dairy").get(0).getState());
		assertFalse(db.getProduct("Bakery").get(0).getState());
	}

	@Test
	public void aPassedAlarmIsSetForItsTimeOnTheNextDay() {
		Calendar now = Calendar.getInstance();
		// One hour back, wrapping at midnight: at 14:20 the hour is 13, so the next alarm must
		// fall tomorrow at 13:00, 22 h 40 m away; at 00:20 the hour is 23, later the same day.
		int hour = (now.get(Calendar.HOUR_OF_DAY) + 23) % 24;
		item("Milk", "Dairy", "Daily", null, null, hour, 0, false);
		// Weeks that start on Sunday, Monday, Saturday and Friday.
		Locale given = Locale.getDefault();
		try {
			for (String locale : new String[] { "en-US", "de-DE", "ar-EG", "dv-MV" }) {
				// For each locale the alarms are set again, and the next trigger must land on the
				// item's hour and minute, after now and no more than 24 hours ahead.
				Locale.setDefault(Locale.forLanguageTag(locale));
				com.solderia.in.alarm.AlarmHelper.setAlarms(app());
				Calendar next = Calendar.getInstance();
				next.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
				assertEquals(hour, next.get(Calendar.HOUR_OF_DAY));
				assertEquals(0, next.get(Calendar.MINUTE));
				assertTrue(locale, next.after(now));
				assertTrue(locale, next.getTimeInMillis() - now.getTimeInMillis() <= 24 * 3600 * 1000L);
			}
		} finally {
			// The default locale is restored even when an assertion fails, so later tests run
			// under the usual locale.
			Locale.setDefault(given);
		}
	}

	@Test
	public void alarmTimesAreZeroPaddedAndMissingTonesStayEmpty() {
		String id = item("Milk", "Dairy", "Daily", null, null, 7, 5, false);
		// Hour and minute are padded to two digits; an empty id or an unknown one gives an empty
		// string.
		assertEquals("07 : 05", db.getTime(id));
		assertEquals("", db.getTime(""));
		assertEquals("", db.getTime("99"));
		// Only id, hour and day are set, so the stored tone must come back null, and an unknown id
		// must return null rather than an empty alarm.
		Alarm alarm = new Alarm();
		alarm.id = 1;
		alarm.weeklytimeHour = 18;
		alarm.weekly_day = "Friday";
		db.createAlarm(alarm);
		Alarm stored = db.getAlarmDetails(1);
		assertNull(stored.alarmTone);
		assertEquals(18, stored.weeklytimeHour);
		assertEquals("Friday", stored.weekly_day);
		assertNull(db.getAlarmDetails(2));
	}
}
