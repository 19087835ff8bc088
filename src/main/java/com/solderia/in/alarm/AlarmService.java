package com.solderia.in.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by an alarm's pending intent: opens AlarmScreen with the alarm's extras and sets the
 * alarms again for their next occurrence.
 */
public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Intent alarmIntent = new Intent(getBaseContext(), AlarmScreen.class);
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			alarmIntent.putExtras(intent);
			getApplication().startActivity(alarmIntent);
		}
		AlarmHelper.setAlarms(this);
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
