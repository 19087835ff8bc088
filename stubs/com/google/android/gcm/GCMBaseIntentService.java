// Stand-in for the push service's client library (not served by any registry): own code, written from the app's calls.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the push service's REGISTRATION and RECEIVE intents into the on* callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService {

	public static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_MESSAGE_TYPE = "message_type";
	public static final String EXTRA_TOTAL_DELETED = "total_deleted";

	/**
	 * The sender ids are ignored in this stub, unlike the library, which keeps them for
	 * registering again on retry.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** True: the service may try again. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (INTENT_REGISTRATION.equals(intent.getAction())) {
			String id = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			if (intent.getStringExtra(EXTRA_ERROR) != null) {
				// Every error reaches onError in this stub, whereas the library first passes a
				// service-unavailable error to onRecoverableError and retries with backoff.
				onError(context, intent.getStringExtra(EXTRA_ERROR));
			} else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				context.getSharedPreferences(GCMRegistrar.PREFERENCES, MODE_PRIVATE).edit().remove(GCMRegistrar.PROPERTY_REG_ID).commit();
				onUnregistered(context, intent.getStringExtra(EXTRA_UNREGISTERED));
			} else if (id != null) {
				context.getSharedPreferences(GCMRegistrar.PREFERENCES, MODE_PRIVATE).edit().putString(GCMRegistrar.PROPERTY_REG_ID, id).commit();
				onRegistered(context, id);
			}
		} else if (INTENT_RECEIVE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
				String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
				onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
