/*
 * Maintains the updates table row addressed by _id1 = 1, which holds the installed version code
 * and name, three server URLs, the server in use, a counter and a deadline. On first launch that
 * row is inserted with every server set to Constants.HOST_URL. After an app update it is rewritten
 * only once a background probe through checkServer finds a reachable server. The other methods
 * read values back, compare the deadline with today and raise the counter.
 */
package com.solderia.in.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderia.in.CheckServerConnectivity;
import com.solderia.in.dao.UpdateData;
import com.solderia.in.util.Constants;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class upgradeDBHandler extends DatabaseHandler {

	Context _context;

	//constructor
	public upgradeDBHandler(Context context) {
		super(context);
		_context = context;
	}

	//first updation in updates table when app is launched for the first time
	public void updateAppDetailsFirstTime( ) throws PackageManager.NameNotFoundException
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// A missing package surfaces as NameNotFoundException, which is passed on to the caller.
		int appNo = _context.getPackageManager().getPackageInfo( _context.getPackageName(), 0).versionCode;
		String appName = _context.getPackageManager().getPackageInfo( _context.getPackageName(), 0).versionName;
		String srvr1 = Constants.HOST_URL;
		String srvr2 = Constants.HOST_URL;
		String srvr3 = Constants.HOST_URL;
		String srvr = Constants.HOST_URL;
		String dln="";
		int counter=0;
		// The row starts with counter 0 and an empty deadline, which checkDeadline treats the same
		// as no deadline.
		db.execSQL("insert into updates(_current_version_no,_current_version_name,_server1,_server2,_server3,_server_in_use,_counter,_deadline) VALUES(" + appNo + ",'" + appName + "','" + srvr1 + "','" + srvr2 + "','" + srvr3 + "','" + srvr + "'," + counter + ",'" + dln + "');");
	}

	//when the updation is available and the version number is less
	public int checkForUpdate(int nVc)
	{

		SQLiteDatabase db=this.getReadableDatabase();
		String query = "Select _current_version_no from updates;";
		Cursor c=db.rawQuery(query, null);
		c.moveToFirst();
		int i=0;

		// Gives 1 only when the stored version is lower than nVc: stored 3 with nVc 5 gives 1,
		// while 5 with 5 gives 0, and an empty table also gives 0.
		if(c.moveToFirst()==true )
		{
			c.moveToFirst();
			try{
				int count = c.getInt(0);
				if(count<nVc) i = 1;
			}
			catch(NumberFormatException e)
			{
			}
		}
		c.close();

		return i;
	}



    //update details when user updates his app

	public void updateAppDetailsOnUpdate( UpdateData ua ) throws PackageManager.NameNotFoundException
	{
		SQLiteDatabase db = this.getWritableDatabase();
		int appNo = _context.getPackageManager().getPackageInfo( _context.getPackageName(), 0).versionCode;
		String appName = _context.getPackageManager().getPackageInfo( _context.getPackageName(), 0).versionName;


		String srvr1 = ua.get_server1();
		String srvr2 = ua.get_server2();
		String srvr3 = ua.get_server3();
		srvrInUse = null;

		String dln= ua.get_deadline();


		// Probing runs on a new thread, so this method returns before the row changes; the write,
		// if any, happens on that thread with the database opened here.
		new Thread(new Runnable() {

			public void run() {
				checkServer(ua,new CheckServerConnectivity() {
					@Override
					public void onSuccess(String data) {
						srvrInUse = data;
						ua.set_server_in_use(srvrInUse);
						// Only a reachable server leads to this write, which also resets _counter
						// to 0; on failure the stored row keeps its old values.
						db.execSQL(" update updates set _current_version_no = ? , _current_version_name =?, _server1 =?,_server2=?,_server3 =?,_server_in_use=?,_counter=0,_deadline=? where _id1= 1;",
								new Object[]{appNo, appName, srvr1, srvr2, srvr3, srvrInUse, dln});

					}
					@Override
					public void onFailed(String data) {
						srvrInUse = null;
					}
				});
			}
		}).start();
	}


	//a function to check if the app is connected to internet with a specified check time
	public boolean isConnectedToServer(String url, int timeout) {
		// Gives true only when connect finishes within timeout milliseconds; any exception,
		// including a malformed or null URL, yields false.
		boolean ans = false;
		try{
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout);
			connection.connect();
			ans = true;
		}catch (Exception e) {
			ans = false;
		}
		return ans;
	}


	//a function that checks the servers if they are running

	public void checkServer(UpdateData ua,CheckServerConnectivity listner) {

		// Servers are tried in the order 1, 2, 3 with 2000 ms each, and the first one that
		// connects ends the loop through onSuccess. Each round in which all three fail calls
		// onFailed and adds one to checkServerCounter. After three such rounds, up to about 18
		// seconds of connect timeouts, the loop stops.
		while( checkServerCounter < 3) {

			String server1 = ua.get_server1();
			boolean urlToBeUsed = isConnectedToServer(server1, 2000);

			if (urlToBeUsed) {
				listner.onSuccess(server1);
				break;
			} else {
				String server2 = ua.get_server2();
				if (isConnectedToServer(server2, 2000)) {
					listner.onSuccess(server2);
					break;
				} else {
					String server3 = ua.get_server3();
					if (isConnectedToServer(server3, 2000)) {
						listner.onSuccess(server3);
						break;
					} else {
						listner.onFailed("failed");
						checkServerCounter++;
					}
				}

			}
		}
	}


	// get the url in use from updates table
	public String getServerInUse() {
		String serverUrl = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "Select _server_in_use from updates where _id1 = 1 ;";
		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();

		if (c.moveToFirst() == true) {
			c.moveToFirst();
			try {
				serverUrl = c.getString(0);
			} catch (NumberFormatException e) {
			}
			c.close();
		} else {
			serverUrl = null;
			c.close();
		}
		return serverUrl;
	}

	//get counter value from db
	public int counterValue(){

		SQLiteDatabase db = this.getReadableDatabase();
		String query = "Select _counter from updates where _id1 = 1 ;";
		Cursor c = db.rawQuery(query, null);
		int count =0;
		c.moveToFirst();

		if (c.moveToFirst() == true) {
			c.moveToFirst();
			try {
				// The counter is read as text and parsed; a NULL or non-numeric value throws
				// NumberFormatException and leaves the result at 0.
				int counter = Integer.parseInt(c.getString(0));
				count =counter;

			} catch (NumberFormatException e) {
			}
			c.close();
		}
		else {
			count =0;
			c.close();
		}
		return count;

	}


	//get deadline value from db
	public String deadValue(){
		String dead=null;

		SQLiteDatabase db = this.getReadableDatabase();
		// Unlike the other readers, this query has no _id1 filter and takes whichever row comes
		// first.
		String query = "Select _deadline from updates;";
		Cursor c=db.rawQuery(query, null);
		c.moveToFirst();
		if (c.moveToFirst() == true) {
			c.moveToFirst();
			try{
				dead = c.getString(0);
			}
			catch(NumberFormatException e)
			{
			}
			c.close();
		}
		else {
			dead = null;
			c.close();
		}
		return dead;

	}


	//to get today's date and return it in form of string
	private String getDate(){
		// The yyyy-MM-dd pattern makes plain string comparison follow date order, provided the
		// stored deadline uses the same pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = new Date();
		String newDate = dateFormat.format(date);
		return newDate;
	}


	//to check deadline
	public int checkDeadline(){
		String chkded = deadValue();
		String curntDate = getDate();
		int checking;
		// Gives 1 once today is past the deadline and 0 on the deadline day itself, because the
		// second test is reached only when compareTo is not positive. It gives -1 before the
		// deadline or when none is stored.
		if(chkded == null||chkded.trim().equals("")){
			checking = -1;
		}
		else{
			if(curntDate.compareTo(chkded)>0)
			{
				checking = 1;
			}
			else if(curntDate.compareTo(chkded)>=0)
			{
				//the case when the whole day is remaining
				checking = 0;
			}
			else checking= -1;
		}
		return checking;
	}


	//add the update counter to the db on basis of the object counter.
	public void addUpdateCounter(UpdateData upd){
		int currentValue = upd.get_counter();
		int dbCounter= counterValue();
		// Writes only an increase that stays within 5: with 2 stored, an object counter of 3 is
		// saved, while 2 or 6 leave the row unchanged.
		if ((currentValue > dbCounter) &&( currentValue <=5))
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(" update updates set _counter = " + currentValue + " where _id1 = 1; ");
		}
	}


	//this function sets deadline to the database table.
	public void setDeadline(UpdateData ua){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL( "update updates set _deadline = ? where _deadline = " + null + " ;", new Object[]{ua.get_deadline()} );
	}

}
