/*
 * Reads the newest row of a table into JSON, and inserts rows received as JSON into one of five
 * known tables, using the database that DatabaseHandler provides. Each read takes the row with the
 * highest id and turns every column into a string keyed by its column name. It returns that row
 * inside a JSONArray, which is empty when the table is empty. The write side walks a JSONArray of
 * row objects and copies a fixed set of keys per table into ContentValues before each insert, so
 * the first failing row ends the import.
 */
package com.solderia.in.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class syncDBHandler extends DatabaseHandler {
	//constructor
	public syncDBHandler(Context context) {
		super(context);

	}

	//get the latest row from db list table
	public JSONArray getJsonListDetails(String MyTable) {
		SQLiteDatabase db = this.getReadableDatabase();
		// ORDER BY id DESC LIMIT 1 yields at most the single row with the largest id, so the loop
		// below runs once, or not at all for an empty list table.
		String searchQuery = "SELECT * FROM list ORDER BY id DESC LIMIT 1";
		Cursor cursor = db.rawQuery(searchQuery, null);

		// looping through all rows and adding to list
		JSONArray resultSet = new JSONArray();
		while (cursor.moveToNext()) {
			int totalColumn = cursor.getColumnCount();
			JSONObject rowObject = new JSONObject();
			for (int i = 0; i < totalColumn; i++) {
				// Every column gets a key: a NULL value, for which the cursor's getString returns
				// null, is stored as an empty string, so callers cannot tell NULL from empty text.
				if (cursor.getColumnName(i) != null) {
					// A failure in put is only logged; that column is left out, but the row object
					// is still added to the array.
					try {
						if (cursor.getString(i) != null) {
							Log.d("GET_COLUMN", cursor.getString(i));
							rowObject.put(cursor.getColumnName(i), cursor.getString(i));
						} else {
							rowObject.put(cursor.getColumnName(i), "");
						}
					} catch (Exception e) {
						Log.d("EXCEPTION", e.getMessage());
					}
				}
			}
			resultSet.put(rowObject);
		}
		// Only the cursor is closed; the readable database stays open for later calls.
		cursor.close();
		Log.d("JSON_PARSE", resultSet.toString());
		//return
		return resultSet;
	}

	//get the latest row from source table
	public JSONArray getJsonTableDetails(String MyTable) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The table name is joined into the SQL as given, so it must name an existing table with
		// an id column; otherwise rawQuery throws, and nothing in this method catches it.
		String searchQuery = "SELECT * FROM " + MyTable + " ORDER BY id DESC LIMIT 1";
		Cursor cursor = db.rawQuery(searchQuery, null);

		// looping through all rows and adding to list
		JSONArray resultSet = new JSONArray();
		while (cursor.moveToNext()) {
			int totalColumn = cursor.getColumnCount();
			JSONObject rowObject = new JSONObject();
			for (int i = 0; i < totalColumn; i++) {
				if (cursor.getColumnName(i) != null) {
					try {
						if (cursor.getString(i) != null) {
							Log.d("GET_COLUMN", cursor.getString(i));
							rowObject.put(cursor.getColumnName(i), cursor.getString(i));
						} else {
							rowObject.put(cursor.getColumnName(i), "");
						}
					} catch (Exception e) {
						Log.d("EXCEPTION", e.getMessage());
					}
				}
			}
			resultSet.put(rowObject);
		}
		cursor.close();
		Log.d("JSON_PARSE", resultSet.toString());
		//return
		return resultSet;
	}

	// Save details in same table , which were synced
	public void setTableDetails(String table_name, JSONArray table_data) {
		SQLiteDatabase db;
		// One try block covers all rows and no transaction is used, so if row 3 of 5 fails, rows 1
		// and 2 stay inserted, rows 4 and 5 are never reached and db.close is skipped.
		try {
			db = this.getWritableDatabase();
			for (int i = 0; i < table_data.length(); i++) {
				JSONObject column_data = table_data.getJSONObject(i);
				// The table name selects which keys are copied; a name outside the five cases
				// inserts nothing for any row, and a null name throws NullPointerException, which
				// the outer catch swallows.
				switch (table_name) {
					case "user_details":
						ContentValues user_values = new ContentValues();
						// getString throws JSONException when a key is absent, which aborts the
						// rest of the import; present keys with non-string values are stored as
						// their string form.
						user_values.put("first_name", column_data.getString("first_name"));
						user_values.put("last_name", column_data.getString("last_name"));
						user_values.put("username", column_data.getString("username"));
						user_values.put("sex", column_data.getString("sex"));
						user_values.put("dob", column_data.getString("dob"));
						user_values.put("password", column_data.getString("password"));
						user_values.put("mobile_no", column_data.getString("mobile_no"));
						user_values.put("email", column_data.getString("email"));
						user_values.put("user_creation_date", column_data.getString("user_creation_date"));
						user_values.put("user_creation_id", column_data.getString("user_creation_id"));
						user_values.put("last_login_time", column_data.getString("last_login_time"));
						user_values.put("last_sync_time", column_data.getString("last_sync_time"));
						user_values.put("wallet_amount", column_data.getString("wallet_amount"));
						user_values.put("last_wallet_sync_time", column_data.getString("last_wallet_sync_time"));
						user_values.put("parent_user_id", column_data.getString("parent_user_id"));
						user_values.put("unread_notification", column_data.getString("unread_notification"));
						user_values.put("last_open_date_time", column_data.getString("last_open_date_time"));
						user_values.put("create_user_id", column_data.getString("create_user_id"));
						user_values.put("create_date_time", column_data.getString("create_date_time"));
						user_values.put("write_date_time", column_data.getString("write_date_time"));
						user_values.put("write_user_id", column_data.getString("write_user_id"));
						// insert reports a constraint failure by returning -1 rather than
						// throwing, so such a row is dropped without notice and the loop moves on
						// to the next one.
						db.insert("user_details", null, user_values);
						break;
					case "list":
						ContentValues list_values = new ContentValues();
						// As for user_details and address, no id is put for list rows, so the
						// stored id is not taken from the JSON.
						list_values.put("product_id", column_data.getString("product_id"));
						list_values.put("product_name", column_data.getString("product_name"));
						list_values.put("category_name", column_data.getString("category_name"));
						list_values.put("uom", column_data.getString("uom"));
						list_values.put("qty", column_data.getString("qty"));
						list_values.put("periodicity", column_data.getString("periodicity"));
						list_values.put("active", column_data.getString("active"));
						list_values.put("public", column_data.getString("public"));
						list_values.put("create_user_id", column_data.getString("create_user_id"));
						list_values.put("create_date_time", column_data.getString("create_date_time"));
						list_values.put("write_date_time", column_data.getString("write_date_time"));
						list_values.put("write_user_id", column_data.getString("write_user_id"));
						db.insert("list", null, list_values);
						break;

					case "address":
						ContentValues address_values = new ContentValues();
						address_values.put("address_name", column_data.getString("address_name"));
						address_values.put("city_name", column_data.getString("city_name"));
						address_values.put("location_name", column_data.getString("location_name"));
						address_values.put("street", column_data.getString("street"));
						address_values.put("landmark", column_data.getString("landmark"));
						address_values.put("house", column_data.getString("house"));
						address_values.put("pincode", column_data.getString("pincode"));
						address_values.put("user_id", column_data.getString("user_id"));
						address_values.put("create_user_id", column_data.getString("create_user_id"));
						address_values.put("create_date_time", column_data.getString("create_date_time"));
						address_values.put("write_date_time", column_data.getString("write_date_time"));
						address_values.put("write_user_id", column_data.getString("write_user_id"));
						db.insert("address", null, address_values);
						break;

					case "alarm_settings":
						ContentValues alarm_values = new ContentValues();
						// Unlike the three cases above, the id is copied from the JSON with
						// getInt, which throws when the value is missing or not numeric.
						alarm_values.put("id", column_data.getInt("id"));
						alarm_values.put("daily_time_hour", column_data.getString("daily_time_hour"));
						alarm_values.put("daily_time_minute", column_data.getString("daily_time_minute"));
						alarm_values.put("weekly_day", column_data.getString("weekly_day"));
						alarm_values.put("weekly_time_minute", column_data.getString("weekly_time_minute"));
						alarm_values.put("weekly_time_hour", column_data.getString("weekly_time_hour"));
						alarm_values.put("monthly_date", column_data.getString("monthly_date"));
						alarm_values.put("alarm_tone", column_data.getString("alarm_tone"));
						alarm_values.put("alarm_enabled", column_data.getString("alarm_enabled"));
						alarm_values.put("monthly_time_hour", column_data.getString("monthly_time_hour"));
						alarm_values.put("monthly_time_minute", column_data.getString("monthly_time_minute"));
						db.insert("alarm_settings", null, alarm_values);
						break;

					case "notificationss":
						ContentValues notification_values = new ContentValues();
						// The _id is likewise copied from the incoming object, so the local row
						// keeps the source id.
						notification_values.put("_id", column_data.getInt("_id"));
						notification_values.put("_create_user_id", column_data.getString("_create_user_id"));
						notification_values.put("_write_user_id", column_data.getString("_write_user_id"));
						notification_values.put("_create_date_time", column_data.getString("_create_date_time"));
						notification_values.put("_write_date_time", column_data.getString("_write_date_time"));
						notification_values.put("_description", column_data.getString("_description"));
						notification_values.put("_action_id", column_data.getString("_action_id"));
						notification_values.put("_object_id", column_data.getString("_object_id"));
						notification_values.put("_read", column_data.getString("_read"));
						notification_values.put("_action_performed", column_data.getString("_action_performed"));
						notification_values.put("_viewed", column_data.getString("_viewed"));
						notification_values.put("_sender_id", column_data.getString("_sender_id"));
						notification_values.put("_sender_name", column_data.getString("_sender_name"));
						notification_values.put("_reference", column_data.getString("_reference"));
						notification_values.put("_notification_id", column_data.getString("_notification_id"));
						db.insert("notificationss", null, notification_values);
						break;
				}
			}
			// close only after all rows are inserted
			db.close();

		} catch (Exception e) {
			// Failures are only printed; the caller gets no result or exception and cannot tell
			// how many rows were stored.
			e.printStackTrace();
		}
	}
}
