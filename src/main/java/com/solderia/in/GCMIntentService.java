/*
 * Handles Google Cloud Messaging callbacks. The registration id is saved under "device_id" in the
 * "user_pref" preferences. Each incoming message with a sender name becomes a NotificationTab, is
 * stored through notificationDBHandler and is shown as a status-bar notification. The message's
 * action_id picks which DrawerActivity fragment the notification opens, and its numeric id serves
 * as both the notification id and the PendingIntent request code. Unregistration, deleted messages
 * and errors are only reported through Util.displayMessage.
 */
package com.solderia.in;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solderia.in.dao.NotificationTab;
import com.solderia.in.db.notificationDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;
import com.google.android.gcm.GCMBaseIntentService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	private static final String TAG = "GCMIntentService";
	notificationDBHandler dbHandler;
	NotificationCompat.Builder notification;
	/**
	 * Kept across messages: if a message has no "id" extra, the previous message's id (0 at first)
	 * is reused, so its notification replaces the earlier one.
	 */
	int id;
	String device_id;

	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		Log.i(TAG, "Device registered: regId = " + registrationId);

		SharedPreferences setvalue = context
				.getSharedPreferences("user_pref", MODE_PRIVATE);
		// commit writes synchronously, so the id is stored before this callback returns.
		setvalue.edit().putString("device_id", registrationId).commit();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		Util.displayMessage(context, getString(R.string.gcm_unregistered));

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		device_id = getSharedPreferences("user_pref", MODE_PRIVATE).getString("device_id",
				null);
		Bundle extras = intent.getExtras();
		dbHandler = new notificationDBHandler(this);
		// Messages with no extras or with a blank sender name are dropped without any message.
		if (extras != null) {
			if (extras.getString("sender_name") != null
					&& !extras.getString("sender_name").trim().equals("")) {
				try {
					// A non-numeric id throws NumberFormatException, which the outer catch takes,
					// and the whole message is dropped.
					if (intent.getExtras().getString("id") != null) {
						id = Integer.parseInt(intent.getExtras()
								.getString("id"));
					}
					String description = intent.getExtras().getString(
							"description");
					String action_id = intent.getExtras().getString("action_id");
					String object_id = intent.getExtras().getString("object_id");
					String sender_id = intent.getExtras().getString("sender_id");
					String sender_name = intent.getExtras().getString(
							"sender_name");
					// Missing image and thumbnail URLs are stored as "xyz" rather than null.
					String image_url = intent.getExtras().getString("image_url") != null ? intent
							.getExtras().getString("image_url") : "xyz";
					String thumb_url = intent.getExtras().getString("thumb_url") != null ? intent
							.getExtras().getString("thumb_url") : "xyz";
					String send_date_time = intent.getExtras().getString(
							"send_date_time");
					// The server time is parsed as year-month-day with 24-hour time, then
					// reformatted below as day, short month name and hour:minute for display.
					SimpleDateFormat dateFormat1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat dateFormat2 = new SimpleDateFormat(
							"dd MMM HH:mm");
					Date date1 = null;
					// If parsing fails, date1 stays null and the format call below throws, so the
					// outer catch drops the message; a missing send_date_time also ends up in the
					// outer catch.
					try {
						date1 = dateFormat1.parse(send_date_time);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					String date = dateFormat2.format(date1);
					NotificationTab notificat = new NotificationTab(
							description, action_id, object_id, sender_id,
							sender_name, image_url, thumb_url,
							date.toString(), id);

					// The description is shown before the null checks below, so it appears even
					// when the message is not stored.
					Util.displayMessage(context, description);

					// Storing and notifying both need description and sender_id; the row is stored
					// first, so a failure in generateNotification still leaves it saved.
					if (description != null && sender_id != null) {
						dbHandler.addnoti(notificat);
						generateNotification(context, description, sender_name,
								action_id, id);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		Util.displayMessage(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		Util.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		Util.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// The base class result decides whether registration is retried.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message,
			String title, String type, int noti_id) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();

		NotificationCompat.Builder notification = new NotificationCompat.Builder(
				context);
		notification.setSmallIcon(icon);
		notification.setTicker(title);
		notification.setWhen(when);
		notification.setContentTitle(title);
		notification.setContentText(message);
		// action_id chooses the screen: "mylist" opens the list fragment, "invite" the friends
		// fragment, and anything else the home fragment; a null action_id throws here and is
		// caught in onMessage.
		if (type.equals("mylist")) {
			Intent notificationIntent = new Intent(context,
					DrawerActivity.class);
			notificationIntent.putExtra("type", Constants.MY_LIST_FRAGMENT);
			// CLEAR_TOP with SINGLE_TOP brings an existing DrawerActivity forward and hands it
			// this intent instead of stacking another copy.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// With FLAG_UPDATE_CURRENT and noti_id as the request code, a later notification with
			// the same id rewrites the extras of the earlier pending intent, while different ids
			// keep separate intents.
			PendingIntent n_intent = PendingIntent.getActivity(context,
					noti_id, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setContentIntent(n_intent);

		} else if (type.equals("invite")) {

			Intent notificationIntent = new Intent(context,
					DrawerActivity.class);
			notificationIntent.putExtra("type", Constants.FRIENDS_FRAGMENT);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent n_intent = PendingIntent.getActivity(context,
					noti_id, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setContentIntent(n_intent);

		} else {

			Intent notificationIntent = new Intent(context,
					DrawerActivity.class);
			notificationIntent.putExtra("type", Constants.HOME_FRAGMENT);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent n_intent = PendingIntent.getActivity(context,
					noti_id, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setContentIntent(n_intent);

		}  
		notification.setDefaults(Notification.DEFAULT_SOUND);
		// Sound and vibration both play with this call.
		notification.setDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		// Tapping the notification also removes it.
		notification.setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Play default notification sound
		notificationManager.notify(noti_id, notification.build());
	}
}
