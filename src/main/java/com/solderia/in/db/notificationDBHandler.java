/*
 * Keeps received notifications in the notificationss table, where each row is identified by an _id
 * that addnoti does not supply. Three 0/1 flags track its state: _read, _viewed and
 * _action_performed, all inserted as 0. The maintenance methods probe ids one query at a time,
 * from 1 up to getMaxId or from the maximum down, so ids left empty by deletions are passed over;
 * noOfRows gates these walks on an empty table. getAllNotifications returns full rows newest-id
 * first, leaving out those whose action was performed. Each *DBtoString method dumps one column as
 * comma-separated text, and the single-field getters read one value by id.
 */
package com.solderia.in.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderia.in.dao.NotificationTab;

import java.util.ArrayList;

public class notificationDBHandler extends DatabaseHandler{
	
	public notificationDBHandler(Context context) {
		super(context);
	}
	
	/**
	 * The seven bound values are passed as strings, and the three flags start at 0.
	 * _notification_id is written into the SQL text as a literal.
	 */
	public  void addnoti(NotificationTab noti) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into notificationss (_description,_action_id , _sender_name,_write_date_time,_read,_action_performed,_viewed,_sender_id,_image,_thumb,_notification_id) VALUES(?,?,?,?,0,0,0,?,?,?,"+noti.get_notification_id()+" );",
				new Object[] { String.valueOf(noti.get_description()), String.valueOf(noti.get_action_id()), String.valueOf(noti.get_sender_name()), String.valueOf(noti.get_write_date_time()),
						String.valueOf(noti.get_sender_id()), String.valueOf(noti.get_image()), String.valueOf(noti.get_thumb()) });
		
	}
	
	/**
	 * Removes every notification from sender x; it does nothing if that sender has none.
	 */
	public void delnoti(String x) {
		
	
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("Delete from notificationss where _sender_id = ?;", new Object[] { String.valueOf(x) });
		
	}
	
	/**
	 * Returns the total row count, or 0 when the cursor is empty or the text does not parse.
	 */
	public int noOfRows() {
		int numOfRows = 0;
		{
			SQLiteDatabase db = this.getReadableDatabase();
			String query = "Select count(*) from notificationss;";
			Cursor c = db.rawQuery(query, null);
			c.moveToFirst();
			if (c.moveToFirst()) {
				c.moveToFirst();

				try {
					numOfRows = Integer.parseInt(c.getString(0));
				} catch (NumberFormatException e) {

				}

				c.close();
			}
			else {
				numOfRows = 0;
			}
		}
		return numOfRows;
	}
	
	/**
	 * Marks every existing notification read by probing each id from 1 to max(_id). Nothing runs
	 * on an empty table, because maxId stays 0.
	 */
	public void makeRead1(){
		int maxId = 0;
		int flag = 0;
		int numOfRows = noOfRows();
		if (numOfRows > 0){
		{
			SQLiteDatabase db = this.getReadableDatabase();
			String query = "Select max(_id) from notificationss;";
			Cursor c = db.rawQuery(query, null);
			c.moveToFirst();
			if (c.moveToFirst()) {
				c.moveToFirst();

				try {
					maxId = Integer.parseInt(c.getString(0));
				} catch (NumberFormatException e) {

				}

				c.close();
			}
			else {
				maxId = 0;
			}}
		
		
		for (int count = 1 ; count <= maxId ; count++){
			
		{
			SQLiteDatabase db1 = this.getReadableDatabase();
			String query1 = "Select _read from notificationss where _id = "+ count + " ;";
			Cursor c1 = db1.rawQuery(query1, null);
			c1.moveToFirst();
			if (c1.moveToFirst()) {
				c1.moveToFirst();

				try {
					flag = Integer.parseInt(c1.getString(0));
				} catch (NumberFormatException e) {

				}

				c1.close();
			}
			else {
				flag = 0;
				c1.close();
			}}
		
			// An UPDATE is issued only for rows not already marked read.
			if(flag != 1){
				SQLiteDatabase db3 = this.getWritableDatabase();
				db3.execSQL("UPDATE notificationss set _read = 1 WHERE _id = " + count + " ;");	
		}
				}
		}
	}
	
	// Counts read notifications with a performed action, then deletes the
	// oldest ones until at most five of them remain.
	public void deleteReadNotification(){
		int maxId = 0;
		int count1 = 0;
		int flag1 = 0;
		int flag2 = 0;
		int numOfRows = noOfRows();
		if (numOfRows > 0){
		{
			SQLiteDatabase db5 = this.getReadableDatabase();
			String query5 = "Select max(_id) from notificationss;";
			Cursor c5 = db5.rawQuery(query5, null);
			if (c5.moveToFirst()) {
				c5.moveToFirst();

				try {
					maxId = Integer.parseInt(c5.getString(0));
				} catch (NumberFormatException e) {

				}

				c5.close();
			}
			else {
				maxId = 0;
			}}
		
		
		// First pass: counts rows that are both read and action-performed.
		for (int count = 1 ; count <= maxId ; count++){
		
			SQLiteDatabase db2 = this.getReadableDatabase();
			String query2 = "Select _read,_action_performed from notificationss where _id = "+ count + " ;";
			Cursor c2 = db2.rawQuery(query2, null);
			c2.moveToFirst();
			if (c2.moveToFirst()) {
				c2.moveToFirst();

				try {
					flag1 = Integer.parseInt(c2.getString(0));
					flag2 = Integer.parseInt(c2.getString(1));
				} catch (NumberFormatException e) {

				}

				c2.close();
			}
			else {
				flag1 = 0;
				flag2 = 0;
				c2.close();
			}
		
			if(flag1 == 1 && flag2 == 1){
				count1 = count1 + 1;
			}
		
		
		}
		// Second pass, from id 1 upward. count3 advances whether or not a row was deleted, and the
		// loop stops as soon as count1 reaches 5. Example: if qualifying ids are 2, 4, 6, 7, 9, 10
		// and 11, count1 starts at 7; ids 2 and 4 are deleted and the walk stops there.
		int count3  = 1;
		while(count1 > 5){
			
			SQLiteDatabase db3 = this.getReadableDatabase();
			String query3 = "Select _read,_action_performed from notificationss where _id = "+ count3 + " ;";
			Cursor c3 = db3.rawQuery(query3, null);
			c3.moveToFirst();
			if (c3.moveToFirst()) {
				c3.moveToFirst();

				try {
					flag1 = Integer.parseInt(c3.getString(0));
					flag2 = Integer.parseInt(c3.getString(1));
				} catch (NumberFormatException e) {

				}

				c3.close();
			}
			else {
				flag1 = 0;
				flag2 = 0;
				c3.close();
			}
		
			if(flag1 == 1 && flag2 != 0){
				SQLiteDatabase db4 = this.getWritableDatabase();
				String query4 = " Delete from notificationss where _id = " + count3 + " ;";
				db4.execSQL(query4);
				count1 = count1 - 1;
		}
			count3++;
			}
		
		
		}
	}
	
	
	/**
	 * Concatenates each non-null _id followed by a comma, starting from a single space. Ids 3 and
	 * 5 give " 3,5,", and an empty table gives " ".
	 */
	public String idDBtoString(){
		String dbString = " ";
		String query = "Select _id from notificationss;" ;
		SQLiteDatabase db5 = this.getWritableDatabase();
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(c.getString(c.getColumnIndex("_id"))!=null){
				dbString+= c.getString(c.getColumnIndex("_id"));
				dbString+= ",";
			}
			c.moveToNext();
		}
		c.close();
		db5.close();
		return dbString;
	}
	
	/**
	 * Same format as idDBtoString, for the _action_performed column.
	 */
	public String actDBtoString(){
		String dbString = " ";
		String query = "Select _action_performed from notificationss;" ;
		SQLiteDatabase db5 = this.getWritableDatabase();
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(c.getString(c.getColumnIndex("_action_performed"))!=null){
				dbString+= c.getString(c.getColumnIndex("_action_performed"));
				dbString+= ",";
			}
			c.moveToNext();
		}
		c.close();
		db5.close();
		return dbString;
	}

	/**
	 * Reads the _read column, so its text equals readDBtoString's.
	 */
	public String desDBtoString(){
		String dbString = " ";
		String query = "Select _read from notificationss;" ;
		SQLiteDatabase db5 = this.getWritableDatabase();
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(c.getString(c.getColumnIndex("_read"))!=null){
				dbString+= c.getString(c.getColumnIndex("_read"));
				dbString+= ",";
			}
			c.moveToNext();
		}
		c.close();
		db5.close();
		return dbString;
	}
	
	/**
	 * Same format as idDBtoString, for the _viewed column.
	 */
	public String objDBtoString(){
		String dbString = " ";
		String query = "Select _viewed from notificationss;" ;
		SQLiteDatabase db5 = this.getWritableDatabase();
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(c.getString(c.getColumnIndex("_viewed"))!=null){
				dbString+= c.getString(c.getColumnIndex("_viewed"));
				dbString+= ",";
			}
			c.moveToNext();
		}
		c.close();
		db5.close();
		return dbString;
	}
	
	/**
	 * Same format as idDBtoString, for the _sender_id column.
	 */
	public String senidDBtoString(){
		String dbString = " ";
		String query = "Select _sender_id from notificationss;" ;
		SQLiteDatabase db5 = this.getWritableDatabase();
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(c.getString(c.getColumnIndex("_sender_id"))!=null){
				dbString+= c.getString(c.getColumnIndex("_sender_id"));
				dbString+= ",";



			}

			c.moveToNext();
		}
		c.close();
		return dbString;
	}
	
	/**
	 * Same format as idDBtoString, for the _sender_name column.
	 */
	public String sennameDBtoString(){
		String dbString = " ";
		String query = "Select _sender_name from notificationss;" ;
		SQLiteDatabase db5 = this.getWritableDatabase();
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(c.getString(c.getColumnIndex("_sender_name"))!=null){
				dbString+= c.getString(c.getColumnIndex("_sender_name"));
				dbString+= ",";
			}
			c.moveToNext();
		}
		c.close();
		db5.close();
		return dbString;
	}
	
	public String readDBtoString(){
		String dbString = " ";
		String query = "Select _read from notificationss;" ;
		SQLiteDatabase db5 = this.getWritableDatabase();
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(c.getString(c.getColumnIndex("_read"))!=null){
				dbString+= c.getString(c.getColumnIndex("_read"));
				dbString += ",";
			}
			c.moveToNext();
		}
		c.close();
		db5.close();
		return dbString;
	}
	
	public int getFlag(int count){		
		int flag = 0;
		return flag;
	}
	
	/**
	 * Returns count when the row with that id has _viewed 0, or when no such row exists, since i
	 * stays 0. It returns -1 when the table is empty or the row's _viewed is not 0.
	 */
	public int getI(int count){
		int maxId = 0 , i = 0;
		this.getReadableDatabase();
		int numOfRows = noOfRows();
		if (numOfRows > 0){
			SQLiteDatabase db4 = this.getReadableDatabase();
			maxId = getMaxId();
			int j;
			if (maxId > 0){
			j = maxId - count;
			}
			
			String query = "SELECT _viewed FROM notificationss WHERE _id = " + count + ";";
			Cursor c = db4.rawQuery(query, null);
			c.moveToFirst();
			if (c.moveToFirst()) {
				c.moveToFirst();
				i = Integer.parseInt(c.getString(0));
			} 
			c.close();
			 if (i == 0 ){
				 return count;
			 }
		}
			   return -1;
	}
	
	/**
	 * Sets _viewed to 1 for id x; it affects nothing if the id is absent.
	 */
	public void makeVeiw1(int x){
		SQLiteDatabase db5 = this.getWritableDatabase();
		db5.execSQL("update notificationss set _viewed = 1 WHERE _id = " + x + " ;");
		}
	
	/**
	 * Setting _action_performed to 1 hides the row from getAllNotifications. Once the row is also
	 * read, deleteReadNotification counts it.
	 */
	public void makeActionPerformed1(int x){
		SQLiteDatabase db5 = this.getWritableDatabase();
		db5.execSQL("update notificationss set _action_performed = 1 WHERE _id = " + x + " ;");
	}
	
	/**
	 * Returns 0 for an empty table; otherwise it parses max(_id).
	 */
	public int getMaxId(){
		int maxId = 0;
		int numOfRows = noOfRows();
		if (numOfRows > 0){
		{
			SQLiteDatabase db = this.getReadableDatabase();
			String query = "Select max(_id) from notificationss;";
			Cursor c = db.rawQuery(query, null);
			if (c.moveToFirst()) {
				c.moveToFirst();

				try {
					maxId = Integer.parseInt(c.getString(0));
				} catch (NumberFormatException e) {

				}

				c.close();
			}
			else {
				maxId = 0;
			}}
		}
		return maxId;
	}
	
	/**
	 * Returns null when no row has id x.
	 */
	public String getSenderName(int x){
		String dbString = null;
		SQLiteDatabase db5 = this.getWritableDatabase();
		String query = "SELECT _sender_name FROM notificationss WHERE _id = " + x + " ;";
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		if(c.moveToFirst()){
		c.moveToFirst();
		dbString = c.getString(0);
		}
		else {
			dbString = null;
		}
		c.close();
		return dbString;
		}
		
	
	/**
	 * Returns null when no row has id x.
	 */
	public String getActionId(int x){
		String dbString = null;
		SQLiteDatabase db5 = this.getWritableDatabase();
		String query = "SELECT _action_id FROM notificationss WHERE _id = " + x + " ;" ;
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		if(c.moveToFirst()){
	    c.moveToFirst();
		dbString = c.getString(0);
		}
		else {
			dbString = null;
		}
		c.close();
		return dbString;
		}
	
	/**
	 * Returns null when no row has id x.
	 */
	public String getDescription(int x){
		String dbString = null;
		SQLiteDatabase db5 = this.getWritableDatabase();
		String query = "SELECT _description FROM notificationss WHERE _id = " + x + " ;" ;
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		if(c.moveToFirst()){
	    c.moveToFirst();
		dbString = c.getString(0);
		}
		else {
			dbString = null;
		}
		c.close();
		return dbString;
		}
	
	/**
	 * Returns null when no row has id x.
	 */
	public String getObjectId(int x){
		String dbString = null;
		SQLiteDatabase db5 = this.getWritableDatabase();
		String query = "SELECT _object_id FROM notificationss WHERE _id = " + x + " ;" ;
		Cursor c = db5.rawQuery(query, null);
		c.moveToFirst();
		if(c.moveToFirst()){
	    c.moveToFirst();
		dbString = c.getString(0);
		}
		c.close();
		return dbString;
		}
	
	/**
	 * Walks ids from getMaxId down to 1, so the list is ordered newest-id first. For each id it
	 * checks _action_performed and loads the full row only when that value is not 1.
	 */
	public ArrayList<NotificationTab> getAllNotifications() {
		ArrayList<NotificationTab> notiList = new ArrayList<NotificationTab>();
		int count = getMaxId();
		int flag = 1;
		for(int l=count ; l > 0 ; l--){
			String selectQuery = "select _action_performed from notificationss where _id = "+ l +" ;";
			
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery(selectQuery, null);
			c.moveToFirst();
			if (c.moveToFirst()) {
				c.moveToFirst();

				try {
					flag = Integer.parseInt(c.getString(0));
				} catch (NumberFormatException e) {

				}

				c.close();
			}
			else {
				// A missing id is treated as performed, so the full-row query is skipped.
				flag = 1;
				c.close();
			}
			
			if(flag != 1){

		// Copies every column except the three state flags into a NotificationTab.
		selectQuery = "SELECT  * FROM notificationss WHERE _id = " + l + " ;";
		c = this.getReadableDatabase().rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			c.moveToFirst();

			NotificationTab noti = new NotificationTab();
			noti.set_id((c.getInt(c.getColumnIndex("_id"))));
			noti.set_sender_name(c.getString(c.getColumnIndex("_sender_name")));
			noti.set_description(c.getString(c.getColumnIndex("_description")));
			noti.set_write_date_time(c.getString(c.getColumnIndex("_write_date_time")));
			noti.set_sender_id(c.getString(c.getColumnIndex("_sender_id")));
			noti.set_image(c.getString(c.getColumnIndex("_image")));
			noti.set_thumb(c.getString(c.getColumnIndex("_thumb")));
			noti.set_action_id(c.getString(c.getColumnIndex("_action_id")));
			noti.set_notification_id((c.getInt(c.getColumnIndex("_notification_id"))));
			notiList.add(noti);
}
			
		
		c.close();
			}
	}
		return notiList;
}
}
