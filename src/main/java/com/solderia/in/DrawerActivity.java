/*
 * Hosts the app's main screen: a drawer list whose rows map, by index, to screen types, and a
 * content frame that displayView fills with the fragment for a type. On create it builds today's
 * to-do list if the stored date differs from today. It then wires the drawer and shows the screen
 * chosen by the launching intent. Later intents arrive through onNewIntent and take the same path.
 * The logout type runs a server call instead of swapping fragments, and on any non-null answer
 * wipes the local user data and restarts at login.
 */
package com.solderia.in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solderia.in.alarm.AlarmList;
import com.solderia.in.db.DatabaseHandler;
import com.solderia.in.db.mylistDBHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.fragment.Friends;
import com.solderia.in.fragment.Home;
import com.solderia.in.fragment.MyList;
import com.solderia.in.fragment.ToDoPage;
import com.solderia.in.fragment.Wallet;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: a navigation drawer over the screen that the intent's "type" extra picks
 * (Constants *_FRAGMENT values). Today's to-do list is built here once a day.
 */
public class DrawerActivity extends FragmentActivity {
	/**
	 * Drawer labels, looked up by row position. TYPES is indexed by that same position, so both
	 * arrays must keep the same order and length (six each).
	 */
	static final String[] MENU = { "Home", "My List", "To Do", "Wallet", "Friends", "Logout" };
	static final int[] TYPES = { Constants.HOME_FRAGMENT, Constants.MY_LIST_FRAGMENT, Constants.TODO_FRAGMENT,
			Constants.WALLET_FRAGMENT, Constants.FRIENDS_FRAGMENT, Constants.LOGOUT };
	DrawerLayout drawerLayout;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);
		pref = getSharedPreferences(Constants.USER_PREF, MODE_PRIVATE);
		// Date key with a fixed pattern and US locale, so the stored string compares equal all
		// day: every launch on one day yields the same text, and only the first launch builds the
		// list.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		if (!today.equals(pref.getString("today_list_date", ""))) {
			// Runs before the date is saved, so if building fails the old date stays and the next
			// launch tries again.
			new mylistDBHandler(this).createTodayList();
			pref.edit().putString("today_list_date", today).commit();
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MENU));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(TYPES[position]);
				drawerLayout.closeDrawers();
			}
		});
		// Shows the screen the launching intent asks for; with no type extra that is Home.
		showIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one, not the launch intent.
		setIntent(intent);
		showIntent(intent);
	}

	private void showIntent(Intent intent) {
		int type = intent.getIntExtra(Constants.NOTIFICATION_TYPE, Constants.HOME_FRAGMENT);
		displayView(type);
		// An alarm notification carries its time, so the alarm's item list opens on top of To Do.
		// A missing minute is read as 0.
		if (type == Constants.TODO_FRAGMENT && intent.hasExtra("time_hour")) {
			Intent alarmList = new Intent(this, AlarmList.class);
			alarmList.putExtra("time_hour", intent.getIntExtra("time_hour", 0));
			alarmList.putExtra("time_minute", intent.getIntExtra("time_minute", 0));
			startActivity(alarmList);
		}
	}

	void displayView(int type) {
		Fragment fragment;
		switch (type) {
		case Constants.MY_LIST_FRAGMENT:
			fragment = new MyList();
			break;
		case Constants.TODO_FRAGMENT:
			fragment = new ToDoPage();
			break;
		case Constants.WALLET_FRAGMENT:
			fragment = new Wallet();
			break;
		case Constants.FRIENDS_FRAGMENT:
			fragment = new Friends();
			break;
		case Constants.LOGOUT:
			// Logout swaps no fragment and returns early, so the current screen stays under the
			// progress dialog while the request runs.
			new LogoutAsync().execute(new upgradeDBHandler(this).getServerInUse() + Constants.USER_LOGOUT_URL);
			return;
		// Home and any unknown type fall here.
		default:
			fragment = new Home();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/**
	 * Posts device id and mobile number to the logout URL; any non-null answer is taken as logged
	 * out, whatever it contains.
	 */
	private class LogoutAsync extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		private JSONObject json = new JSONObject();

		@Override
		protected void onPreExecute() {
			dialog = Util.getLoadingDialog(DrawerActivity.this, "Logging out...", false);
			dialog.show();
			try {
				json.put(Constants.DEVICE_ID, pref.getString(Constants.DEVICE_ID, ""));
				json.put(Constants.MOBILE_NO, pref.getString(Constants.MOBILE_NO, ""));
			} catch (JSONException e) {
			}
		}

		@Override
		protected String doInBackground(String... urls) {
			return Util.POST(urls[0], json);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// Null means the server could not be reached (see Util.POST); nothing local is cleared
			// then, so the user stays logged in.
			if (result == null) {
				Toast.makeText(DrawerActivity.this, Constants.SERVER_FAILURE_MESSEGE, Toast.LENGTH_SHORT).show();
				return;
			}
			new DatabaseHandler(DrawerActivity.this).deleteTable();
			// Drops the login keys; the device id is kept.
			pref.edit().remove(Constants.MOBILE_NO).remove(Constants.PASSWORD).remove(Constants.MOBILE_ID).commit();
			Intent login = new Intent(DrawerActivity.this, LoginActivity.class);
			// Clearing the task removes this activity from the back stack, so Back cannot return
			// to the drawer after logout.
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(login);
		}
	}
}
