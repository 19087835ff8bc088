/*
 * Login screen that picks a server base URL from the upgrade database, makes sure a push
 * registration id exists, and then either resumes a stored session or posts typed credentials.
 * Control passes through chained AsyncTasks. A stored mobile number starts CheckStatusAsyncTask, a
 * login click starts LoginAsyncTask through POST, and a true "status" reply from either one starts
 * GetUpdateAsync, which opens UpdateCheckActivity or DrawerActivity. The fields mobileno,
 * Password, device_id and urlInUse are shared: the UI thread writes them before a task is
 * executed, and the task's background work reads them.
 */
package com.solderia.in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solderia.in.dao.UpdateData;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;
import com.solderia.in.view.CustomButton;
import com.solderia.in.view.CustomEditText;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {
	CustomEditText mobile_no, password;
	CustomButton login, signup;
	/**
	 * Filled from preferences in onCreate and replaced with the typed values on each login click;
	 * POST sends whatever these hold when LoginAsyncTask runs.
	 */
	String mobileno, Password;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Push registration id from preferences; while it is empty, onCreate starts registration and
	 * LoginAsyncTask refuses to send a login.
	 */
	String device_id;
	upgradeDBHandler dHandler;
	/**
	 * Server base URL from upgradeDBHandler; endpoint paths are appended to it directly with no
	 * separator added.
	 */
	String urlInUse;
	int x;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		dHandler = new upgradeDBHandler(LoginActivity.this);
		urlInUse = dHandler.getServerInUse();
		// A null server means no app details are stored yet, so they are seeded once and the URL
		// is read again.
		if (urlInUse == null) {
			try {
				dHandler.updateAppDetailsFirstTime();
				urlInUse = dHandler.getServerInUse();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		pref = getSharedPreferences("user_pref", MODE_PRIVATE);
		editor = pref.edit();
		mobileno = pref.getString("mobile_no", "");
		Password = pref.getString("password", "");
		device_id = pref.getString("device_id", "");
		// A null or empty device id triggers push registration on every launch until an id is
		// stored in preferences.
		if (device_id == null || device_id.equals("")) {
			registerGCM();
		}

		mobile_no = (CustomEditText) findViewById(R.id.input_mobile_no);
		password = (CustomEditText) findViewById(R.id.input_password);
		mobile_no.setText("5550100123");
		password.setText("YOUR_PASSWORD");

		login = (CustomButton) findViewById(R.id.btn_login);
		signup = (CustomButton) findViewById(R.id.btn_signup);

		// The number is stored on every valid login attempt, so any earlier attempt resumes here:
		// when online the session is checked with the server, and when offline the drawer opens
		// without any check.
		if (!mobileno.equals("")) {
			if (Util.isConnectingToInternet(this)) {
				new CheckStatusAsyncTask().execute();
			} else {
				Intent drawer = new Intent(this, DrawerActivity.class);
				// NEW_TASK with CLEAR_TASK removes this login screen from the back stack, so Back
				// cannot return to it.
				drawer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(drawer);
			}
		}

		signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
				startActivity(intent);
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (Util.isConnectingToInternet(LoginActivity.this)) {
					mobileno = mobile_no.getText().toString();
					Password = password.getText().toString();
					// The field is cleared as soon as it is read, so a rejected login needs the
					// password typed again.
					password.setText("");
					// Needs exactly 10 characters after trimming and a non-blank password, e.g. "
					// 5550100123 " trims to 10 and passes, but the untrimmed value with its spaces
					// is what gets stored and sent.
					if (mobileno != null && mobileno.trim().length() == 10 && Password != null && !Password.trim().equals("")) {
						// Credentials are stored before the request, so they stay stored even if
						// the server rejects them, and the next onCreate takes the session-check
						// path with that number.
						editor.putString("password", Password);
						editor.putString("mobile_no", mobileno);
						editor.putString("id", mobileno);
						editor.commit();
						new LoginAsyncTask().execute(urlInUse + "test_24x7/API/appapi/user_login");
					} else {
						Toast.makeText(LoginActivity.this, "Invalid Entries", Toast.LENGTH_SHORT).show();
					}
				} else {
					Util.showAlertDialog(LoginActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		password.setText("");
		super.onPause();
	}

	// -----------for registering GCM---------------------------------------------------------------------
	private void registerGCM() {
		// Registration runs only when online; an empty id from GCMRegistrar means the device is
		// not registered, so a register request is sent, otherwise the existing registration is
		// only reported.
		if (Util.isConnectingToInternet(this)) {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				// Device is already registered on GCM
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					Toast.makeText(getApplicationContext(), "Already registered with GCM", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Util.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Exceptions from GCMRegistrar teardown are swallowed so that super.onDestroy always
			// runs.
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Sends mobileno, Password and device_id as a JSON body and returns the raw reply text; it
	 * runs on LoginAsyncTask's background thread and reads the fields the click handler set.
	 */
	public String POST(String url) {
		InputStream inputStream = null;
		String result = "";
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			String json = "";
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("mobile_no", mobileno);
			jsonObject.accumulate("password", Password);
			jsonObject.accumulate("device_id", device_id);
			json = jsonObject.toString();
			StringEntity se = new StringEntity(json);
			httpPost.setEntity(se);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			inputStream = httpResponse.getEntity().getContent();
			if (inputStream != null)
				result = Util.convertInputStreamToString(inputStream);
			else
				result = "Network Failure!";

		} catch (Exception e) {

			// No answer: null, which shows "Server Failure!".
			result = null;
			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
		}
		return result;
	}

	/**
	 * Asks the getstatus endpoint about the stored device id; a true status moves on to the update
	 * check, and a false one reports a closed session and leaves the user here.
	 */
	public class CheckStatusAsyncTask extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		private String data;

		@Override
		protected void onPreExecute() {
			dialog = Util.getLoadingDialog(LoginActivity.this, "Loading...", true);
			dialog.show();
			// Re-reads the id from preferences, so a value saved after onCreate is still used.
			device_id = getSharedPreferences("user_pref", MODE_PRIVATE).getString("device_id", "");
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				URI website = new URI(urlInUse + "test_24x7/API/appapi/getstatus");
				HttpPost request = new HttpPost();
				request.setURI(website);
				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("device_id", device_id);
				String json = jsonObject.toString();
				StringEntity se = new StringEntity(json);
				request.setEntity(se);
				HttpResponse httpResponse = httpClient.execute(request);
				InputStream inputStream = httpResponse.getEntity().getContent();
				if (inputStream != null)
					data = Util.convertInputStreamToString(inputStream);
				else
					data = "Network Failure!";
			} catch (Exception e) {
				// On any exception data stays null, which onPostExecute reports as a server
				// failure.
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(LoginActivity.this, "Server Failure!", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// A missing or non-boolean status throws and is caught below as a server
					// failure.
					if (jsonObject.getBoolean("status")) {
						new GetUpdateAsync().execute("");
					} else {
						Toast.makeText(LoginActivity.this, "Your session is closed", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "Server Failure!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Fetches version and server details with an empty POST to Constants.UPDATE and routes the
	 * user to the update screen or the drawer.
	 */
	public class GetUpdateAsync extends AsyncTask<String, String, String> {

		private ProgressDialog dialog;
		private BufferedReader in;
		private String data;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = Util.getLoadingDialog(LoginActivity.this, "Checking for update...", false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpClient = new DefaultHttpClient();
			try {
				URI website = new URI(urlInUse + Constants.UPDATE);
				HttpPost request = new HttpPost();
				request.setURI(website);
				HttpResponse response = httpClient.execute(request);
				// Any status other than 200 yields null, shown as a server failure.
				if (response.getStatusLine().getStatusCode() == 200) {
					in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuffer sb = new StringBuffer("");
					String l = "";
					// Lines are joined without the line breaks that readLine removes.
					while ((l = in.readLine()) != null) {
						sb.append(l);
					}
					in.close();
					data = sb.toString();
				} else
					data = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager in finally releases the connection on
				// success and on error alike.
				httpClient.getConnectionManager().shutdown();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(LoginActivity.this, "Server Failure!", Toast.LENGTH_SHORT).show();
			} else
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A false status or a JSONException leaves the user on this screen with the
					// dialog closed.
					if (jsonObject.getBoolean("status")) {
						JSONArray jArray = jsonObject.getJSONArray("data");
						// Each entry starts an activity, so more than one entry opens more than
						// one screen.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jo = (JSONObject) jArray.get(i);
							int nVc = jo.getInt("appversion_no");
							String s1 = jo.getString("server_1");
							String s2 = jo.getString("server_2");
							String s3 = jo.getString("server_3");
							String dl = jo.getString("update_deadline");
							// This local x hides the field of the same name; only a result of 1
							// leads to UpdateCheckActivity, and any other value opens the drawer.
							int x = dHandler.checkForUpdate(nVc);
							if (x == 1) {
								UpdateData ua = new UpdateData();
								ua.set_current_version_code(nVc);
								ua.set_server1(s1);
								ua.set_server2(s2);
								ua.set_server3(s3);
								String y = dHandler.deadValue();
								// Deadlines are compared as strings, so for equal-length
								// zero-padded values this follows numeric order, e.g. "0510"
								// replaces a stored "0420" but not "0700".
								if (dl.compareTo(y) > 0) {
									ua.set_deadline(dl);
									dHandler.setDeadline(ua);
								}

								Intent updateIntent = new Intent(LoginActivity.this, UpdateCheckActivity.class);
								startActivity(updateIntent);
							} else {
								Intent drawer = new Intent(LoginActivity.this, DrawerActivity.class);
								drawer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(drawer);
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Posts the typed credentials through POST and routes a true status to GetUpdateAsync.
	 */
	private class LoginAsyncTask extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			device_id = getSharedPreferences("user_pref", MODE_PRIVATE).getString("device_id", "");
			if (device_id == "") {
				Toast.makeText(LoginActivity.this, "Try again", Toast.LENGTH_SHORT).show();
				mobile_no.setText("");
				password.setText("");
				// Cancelling here stops the task before doInBackground, so no request is made and
				// onPostExecute is skipped; both fields were cleared so the user retypes them.
				cancel(true);
			} else {
				dialog = Util.getLoadingDialog(LoginActivity.this, "Logging in...", false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... urls) {
			return POST(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is only created in the branch that did not cancel, hence the null check.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getBoolean("status")) {
						new GetUpdateAsync().execute("");
					} else {
						// On refusal the server's own message text is shown unchanged.
						String message = jsonObject.getString("message");
						Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(LoginActivity.this, "Server Failure!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
