/*
 * Public-field record of an alarm: hour and minute for daily, weekly and monthly repeats, a tone,
 * day, date and enabled flag.
 */
package com.solderia.in.dao;

import android.net.Uri;

public class Alarm {
	public  int id;	
	public  int dailytimeHour;
	public  int dailytimeMinute;
	public  int weeklytimeHour;
	public  int weeklytimeMinute;
	public  int monthlytimeHour;
	public  int monthlytimeMinute;
	public  Uri alarmTone;
	public  String weekly_day;
	public  String monthly_date;
	public  boolean isEnabled;

}
