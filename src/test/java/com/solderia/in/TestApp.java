package com.solderia.in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.solderia.in.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Joins the app to the backend stand-in the way a device would: one server for the test run, the
 * server setting pointed at it, AsyncTasks run in place and the main looper drained after each step.
 */
public final class TestApp {
	private static Backend backend;

	private TestApp() {
	}

	public static synchronized Backend backend() throws Exception {
		if (backend == null) {
			backend = new Backend(0, "stubs/backend/products.csv");
			System.setProperty("solderia.host_url", backend.baseUrl);
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return backend;
	}

	/** What the backend stand-in prints while the action runs (its OTP and message console). */
	public interface Step {
		void run() throws Exception;
	}

	public static String console(Step action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	static String otpIn(String console) {
		Matcher m = Pattern.compile("OTP for \\d+: (\\d+)").matcher(console);
		if (!m.find())
			throw new AssertionError("no OTP printed: " + console);
		return m.group(1);
	}

	static String call(String path, String... pairs) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2)
			json.put(pairs[i], pairs[i + 1]);
		return Util.POST(backend.baseUrl + "test_24x7/API/" + path, json);
	}

	/** A verified user on the server, with an open session for device "dev-MOBILE"; kept if there. */
	public static void registerOnServer(String mobile, String password) throws Exception {
		backend();
		String printed = console(() -> call("otp/x", "mobile_no", mobile, "password", password));
		if (printed.isEmpty())
			return;
		String otp = otpIn(printed);
		call("otp/validate", "mobile_no", mobile, "otp", otp, "device_id", "dev-" + mobile);
	}

	/** The stored login of a registered user and the server in use, as LoginActivity leaves them. */
	public static void storeLogin(String mobile, String password) throws Exception {
		new com.solderia.in.db.upgradeDBHandler(app()).updateAppDetailsFirstTime();
		app().getSharedPreferences("user_pref", 0).edit().putString("mobile_no", mobile).putString("id", mobile)
				.putString("password", password).putString("device_id", "dev-" + mobile).commit();
	}

	/** Both users ask each other, which makes them friends on the server. */
	public static void befriend(String a, String b) throws Exception {
		call("invite_api/send_friend_request", "mobile_no", a, "password", "pw", "phone", b);
		call("invite_api/send_friend_request", "mobile_no", b, "password", "pw", "phone", a);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Hands the push service's pending REGISTRATION intent to the app's GCMIntentService. */
	public static void deliverRegistration() {
		Intent intent = shadowOf(app()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The activity that the given one started last, built and shown. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return launch(classOf(intent), intent);
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Picks suggestion i as a tap in the dropdown does: the text is replaced, then the listener runs. */
	public static void pick(android.widget.AutoCompleteTextView view, int position) {
		View row = view.getAdapter().getView(position, null, (ViewGroup) view.getParent());
		view.setText(((TextView) row).getText());
		view.getOnItemClickListener().onItemClick(null, row, position, position);
		idle();
	}

	/** Taps item index of the swipe menu of the list's row. */
	public static void swipeMenuItem(ListView list, int row, int index) {
		list.layout(0, 0, 480, 800);
		click(((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(index));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen as text: each view with its id and text, one a line, indented by depth. */
	public static String describe(View view, String indent) {
		StringBuilder out = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID)
			out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			out.append(" \"").append(text.getText()).append('"');
			if (text.getHint() != null)
				out.append(" hint \"").append(text.getHint()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
		return out.toString();
	}
}
