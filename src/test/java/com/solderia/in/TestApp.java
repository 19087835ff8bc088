package com.solderia.in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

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
