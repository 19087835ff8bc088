package com.solderia.in.alarm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solderia.in.dao.ToDoList;
import com.solderia.in.db.mylistDBHandler;

import java.util.Calendar;
import java.util.List;

public class AlarmHelper extends BroadcastReceiver{
	
	/**
	 * Extra keys; the hour and minute strings are the same keys AlarmScreen reads.
	 */
	public static final String ID = "id";
	public static final String TIME_HOUR = "timeHour";
	public static final String TIME_MINUTE = "timeMinute";
	public static final String TONE = "alarmTone";

	@Override
	public void onReceive(Context context, Intent intent) {
		setAlarms(context);
	}
	public static void setAlarms(Context context){
		cancelAlarms(context);
		mylistDBHandler dbHelper = new mylistDBHandler(context);
		List<ToDoList> alarms = dbHelper.getAlarms();

		if(alarms != null){

			for(ToDoList model : alarms){

				PendingIntent pIntent = createPendingIntent(context, model);
				Calendar calendar = Calendar.getInstance();
				// The days below are counted from Sunday (1), whatever week the locale starts with.
				calendar.setFirstDayOfWeek(Calendar.SUNDAY);
				calendar.set(Calendar.HOUR_OF_DAY, model.time_hour);
				calendar.set(Calendar.MINUTE, model.time_minute);
				calendar.set(Calendar.SECOND, 0);
				// Finds the first day in this Sunday-to-Saturday week, from today on, whose time
				// is still ahead. Example: Wednesday (4) at 10:30 with an alarm at 09:00 skips
				// days 1 to 4 and sets Thursday (5). An alarm at exactly 10:30 also skips today,
				// because the minute test uses <=.
				int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
				boolean alarmSet = false;
				for (int i = 1; i <= 7; i++) {
					if (i < nowDay)
						continue;
					if (i == nowDay && model.time_hour < nowHour)
						continue;
					if (i == nowDay && model.time_hour == nowHour
							&& model.time_minute <= nowMinute)
						continue;
					calendar.set(Calendar.DAY_OF_WEEK, i);
					setAlarm(context, calendar, pIntent);
					alarmSet = true;
					break;
				}

				// Reached only on Saturday (7) after today's time has passed; i = 1 matches at
				// once, so this week's Sunday plus one week gives tomorrow.
				if (!alarmSet) {
					// If no day set, set alarm for next week
					for (int i = 1; i <= 7; i++) {
						if (i <= nowDay) {
							calendar.set(Calendar.DAY_OF_WEEK, i);
							calendar.add(Calendar.WEEK_OF_YEAR, 1);
							setAlarm(context, calendar, pIntent);
							break;
						}
					}
				}

			}
	
		
	}
	}
	@SuppressLint("NewApi")
	private static void setAlarm(Context context, Calendar calendar,
			PendingIntent pIntent) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device, and set fires once per
		// call to setAlarms.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
		
	}
	public static void cancelAlarms(Context context) {
		mylistDBHandler dbHelper = new mylistDBHandler(context);
		List<ToDoList> alarms = dbHelper.getAlarms();

		if (alarms != null) {

			for (ToDoList model : alarms) {
				PendingIntent pIntent = createPendingIntent(context, model);
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// cancel matches on the target class and request code, not on extras, so an entry
				// whose time changed is still cancelled while its id stays the same.
				am.cancel(pIntent);
			}
		}
	}
	private static PendingIntent createPendingIntent(Context context,
			ToDoList model) {
		Intent intent = new Intent(context, AlarmService.class);
		intent.putExtra(ID, model.id);
		intent.putExtra(TIME_HOUR, model.time_hour);
		intent.putExtra(TIME_MINUTE, model.time_minute);
		// Request code model.id gives one pending intent per id; FLAG_UPDATE_CURRENT writes the
		// new hour and minute into an existing one.
		return PendingIntent.getService(context, model.id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
