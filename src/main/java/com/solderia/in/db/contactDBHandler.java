/*
 * Stores phone-book contacts in the contact_list table of the inherited database and tracks each
 * one's progress through four 0/1 flag columns: invite, app_installed, friend_request and
 * approved. addContact inserts a new phone with every flag at 0, or renames a row whose phone
 * already exists. The three update methods each set a whole flag combination at once, and the
 * three list queries select rows by the matching combinations, ordered by name. tableRows and
 * frnd_names work as a pair: the count sizes the array that the name query then fills.
 */
package com.solderia.in.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solderia.in.dao.ContactList;

import java.util.ArrayList;
import java.util.HashMap;

public class contactDBHandler extends DatabaseHandler {

	public contactDBHandler(Context context) {
		super(context);
	}

	/**
	 * Looks up rows whose phone equals the contact's number exactly. If none is found, it inserts
	 * a fresh row with all four flags 0. Otherwise it updates only contact_name, so an existing
	 * row keeps its flag progress.
	 */
	public void addContact(ContactList contact) {
		SQLiteDatabase db = this.getReadableDatabase();
		String phone = null;
		String selectQuery = " select * from contact_list where phone = ? ;";
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(contact.getPhoneNo()) });
		// Only whether any row matched matters here; phone ends up holding the last matching
		// value.
		if (cursor.moveToFirst()) {
			do {
				phone = cursor.getString(cursor.getColumnIndex("phone"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (phone == null) {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("contact_name", contact.getContactName());
			values.put("phone", contact.getPhoneNo());
			values.put("app_installed", 0);
			values.put("invite", 0);
			values.put("friend_request", 0);
			values.put("approved", 0);
			db.insert("contact_list", null, values);
			db.close();
		} else {
			ContentValues values = new ContentValues();
			values.put("contact_name", contact.getContactName());
			db.update("contact_list", values, "phone =?",
					new String[] { contact.getPhoneNo() });
		}
	}

	/**
	 * Builds a name-to-phone map and returns its toString text. Two rows with the same
	 * contact_name collapse into one entry holding the later row's phone, so three rows with two
	 * distinct names log a total of 2.
	 */
	public String getAllContacts() {
		HashMap<String, String> contactList = new HashMap<String, String>();
		String selectQuery = "SELECT  * FROM contact_list";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				contactList
						.put(cursor.getString(cursor
								.getColumnIndex("contact_name")),
								cursor.getString(cursor
										.getColumnIndex("phone")));
				cursor.getString(cursor.getColumnIndex("invite"));
				cursor.getString(cursor.getColumnIndex("friend_request"));
				cursor.getString(cursor.getColumnIndex("app_installed"));
				cursor.getString(cursor.getColumnIndex("approved"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.d("CONTACTS", "total contacts :- " + contactList.size());
		return contactList.toString();
	}

	/**
	 * Selects contacts that are neither invited nor marked as having the app (invite = 0,
	 * app_installed = 0). Only name and phone are copied into each ContactList.
	 */
	public ArrayList<ContactList> getInviteList() {
		ArrayList<ContactList> inviteList = new ArrayList<ContactList>();
		String selectQuery = "SELECT  * FROM contact_list WHERE invite = 0 and app_installed = 0 order by contact_name;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ContactList contactlist = new ContactList();
				contactlist
						.setContactName(cursor.getString(cursor
								.getColumnIndex("contact_name")));
				contactlist.setPhoneNo(cursor.getString(cursor
						.getColumnIndex("phone")));
				cursor.getString(cursor
								.getColumnIndex("invite"));
				cursor.getString(cursor
								.getColumnIndex("friend_request"));
				cursor.getString(cursor
								.getColumnIndex("app_installed"));
				cursor.getString(cursor
								.getColumnIndex("approved"));
				inviteList.add(contactlist);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return inviteList;
	}

	/**
	 * Selects the final stage, approved = 1 and friend_request = 1. updateApprovedIntoContactTable
	 * with x = 1 leaves a row in this state, and tableRows and frnd_names use the same filter.
	 */
	public ArrayList<ContactList> getApprovedList() {
		ArrayList<ContactList> approvedList = new ArrayList<ContactList>();
		String selectQuery = "SELECT  * FROM contact_list WHERE approved = 1 and friend_request = 1 order by contact_name;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ContactList approvedlist = new ContactList();
				approvedlist.setContactName(cursor.getString(cursor
						.getColumnIndex("contact_name")));
				approvedlist.setPhoneNo(cursor.getString(cursor
						.getColumnIndex("phone")));
				cursor.getString(cursor.getColumnIndex("invite"));
				cursor.getString(cursor.getColumnIndex("friend_request"));
				cursor.getString(cursor.getColumnIndex("app_installed"));
				cursor.getString(cursor.getColumnIndex("approved"));
				approvedList.add(approvedlist);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return approvedList;
	}

	/**
	 * Matches exactly the state that updateRequestIntoContactTable(phone, 0) leaves: invite 1,
	 * app_installed 1, friend_request 0.
	 */
	public ArrayList<ContactList> getRequestList() {
		ArrayList<ContactList> requestList = new ArrayList<ContactList>();
		String selectQuery = "SELECT  * FROM contact_list WHERE friend_request = 0 and app_installed = 1 and invite = 1 order by contact_name;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ContactList requestlist = new ContactList();
				requestlist.setContactName(cursor.getString(cursor
						.getColumnIndex("contact_name")));
				requestlist.setPhoneNo(cursor.getString(cursor
						.getColumnIndex("phone")));
				cursor.getString(cursor.getColumnIndex("invite"));
				cursor.getString(cursor.getColumnIndex("friend_request"));
				cursor.getString(cursor.getColumnIndex("app_installed"));
				cursor.getString(cursor.getColumnIndex("approved"));
				requestList.add(requestlist);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return requestList;
	}

	/**
	 * Sets invite to x and resets the other three flags to 0. The leading wildcard matches stored
	 * phones by suffix: phNo "1234567890" updates a row stored as "+911234567890", along with
	 * every other row ending in those digits.
	 */
	public void updateInviteIntoContactTable(String phNo, int x) {
		String updateQuery = "update contact_list set invite = " + x
				+ ",app_installed = 0,friend_request = 0,approved = 0"
				+ " WHERE phone LIKE ?;";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(updateQuery, new Object[] { "%" + phNo });
	}

	/**
	 * Sets friend_request to x and forces app_installed and invite to 1, clearing approved. Phones
	 * are matched by suffix, as in updateInviteIntoContactTable.
	 */
	public void updateRequestIntoContactTable(String phNo, int x) {
		String updateQuery = "update contact_list set friend_request = " + x
				+ ",app_installed = 1 , invite = 1,approved = 0"
				+ " WHERE phone LIKE ?;";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(updateQuery, new Object[] { "%" + phNo });
	}

	/**
	 * Sets approved to x with the other three flags set to 1, so x = 1 moves the row into
	 * getApprovedList and the count from tableRows.
	 */
	public void updateApprovedIntoContactTable(String phNo, int x) {
		String updateQuery = "update contact_list set approved = " + x
				+ ",friend_request = 1 , invite = 1,app_installed = 1"
				+ " WHERE phone LIKE ?;";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(updateQuery, new Object[] { "%" + phNo });
	}

	/**
	 * count(*) yields a single row, so the loop reads once. The result is 0 when no friend rows
	 * exist.
	 */
	public int tableRows() {
		int noOfRows = 0;
		String selectQuery = "SELECT  count(*) FROM contact_list WHERE approved = 1 and friend_request = 1 ;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				// The result column is named by the expression text itself, "count(*)".
				noOfRows = cursor.getInt(cursor
						.getColumnIndex("count(*)"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return noOfRows;
	}

	/**
	 * Sizes the array from tableRows, then fills it with friend names in name order. The count < x
	 * guard stops writes past the array if rows appear between the two queries. If fewer rows come
	 * back than were counted, the trailing slots stay null.
	 */
	public String[] frnd_names() {
		int x = tableRows();
		int count = 0;
		String friend_list[] = new String[x];
		String selectQuery = "SELECT contact_name FROM contact_list WHERE approved = 1 and friend_request = 1 order by contact_name ;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				if (count < x) {
					friend_list[count] = cursor.getString(cursor
							.getColumnIndex("contact_name"));
					count++;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return friend_list;
	}

	/**
	 * Returns the phone of an approved friend whose name ends with findNum. If several names
	 * match, the last row's phone wins; if none match, it returns null.
	 */
	public String frndNum(String findNum) {
		String number = null;
		String selectQuery = "SELECT phone FROM contact_list"
				+ " WHERE contact_name LIKE ?"
				+ " and approved = 1 and friend_request = 1 ;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + findNum });
		if (cursor.moveToFirst()) {
			do {
				number = cursor.getString(cursor
						.getColumnIndex("phone"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return number;
	}

	/**
	 * Removes every row but keeps the table itself.
	 */
	public void deleteContactTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "delete from contact_list";
		db.execSQL(selectQuery);
	}
}
