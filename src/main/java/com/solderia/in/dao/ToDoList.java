/*
 * One scheduled list entry: day, date, periodicity, hour, minute and tone. These are public fields
 * that also have getters and setters, and AlarmHelper reads id, time_hour and time_minute
 * directly.
 */
package com.solderia.in.dao;

import android.net.Uri;

public class ToDoList {
	public  int id;
	public  String date;	
	public  String day;
	 public String periodicity;
	public  int time_hour;
	public  int time_minute;
	public  Uri alarm_tone;
	
	public ToDoList(){
		
	}
	
	/**
	 * Does not set id, so it stays 0 until setId is called. AlarmHelper uses id as the pending
	 * intent request code, so entries left at 0 share one alarm.
	 */
	public ToDoList(String day,String date,int timeHour, int timeMinute,String periodicity,Uri alarm_tone){
		this.day = day;
		this.date = date;
		this.time_hour = timeHour;
		this.time_minute = timeMinute;
		this.periodicity = periodicity;
		this.alarm_tone = alarm_tone;
		
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	public void setDate(String date) {
		this.date = date;
	}
	  public String getDate() {
			return date;
		}
	public void setDay(String day) {
		this.day = day;
	}
	
   public String getDay() {
		return day;
	}
	
	public void setPeriodicity(String periodicity) {
		this.periodicity = periodicity;
	}
	
	public String getPeriodicity() {
		return periodicity;
	}
	
	public void setTimeHour(int time_hour) {
		this.time_hour = time_hour;
	}
	
	public int getTimeHour() {
		return time_hour;
	}
	
	public void setTimeMinute(int time_minute) {
		this.time_minute = time_minute;
	}
	
	public int getTimeMinute() {
		return time_minute;
	}
	public void setAlarmTone(Uri alarm_tone) {
		this.alarm_tone = alarm_tone;
	}
	
	public Uri getAlarmTone() {
		return alarm_tone;
	}

}
