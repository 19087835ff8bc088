/*
 * Collects a mobile number, password and name, checks connectivity and the input, then posts them
 * with the stored device id to the server in use. Only when the server answers with a true status
 * are the details written to the local database and the preferences, and the OTP screen opened.
 * Otherwise the server's message or a failure toast is shown. The base URL is read once in
 * onCreate. The click handler fills the fields that the background task later reads.
 */
package com.solderia.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solderia.in.dao.UserDetails;
import com.solderia.in.db.DatabaseHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;
import com.solderia.in.view.CustomButton;
import com.solderia.in.view.CustomEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up: number, password and name are kept locally and sent to the server, which sends an OTP.
 */
public class RegistrationActivity extends Activity {
	CustomEditText mobile_no, password, name;
	CustomButton register;
	/**
	 * Set by the click handler just before the task starts, and read by the task's background and
	 * post steps.
	 */
	String mobileno, Password, username, urlInUse;
	upgradeDBHandler dHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		dHandler = new upgradeDBHandler(this);
		// Read once here, so a later change of server is not seen by this screen.
		urlInUse = dHandler.getServerInUse();
		mobile_no = (CustomEditText) findViewById(R.id.reg_mobile_no);
		password = (CustomEditText) findViewById(R.id.reg_password);
		name = (CustomEditText) findViewById(R.id.reg_name);
		register = (CustomButton) findViewById(R.id.btn_register);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked first, so no field is read and no task starts while offline.
				if (!Util.isConnectingToInternet(RegistrationActivity.this)) {
					Util.showAlertDialog(RegistrationActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
					return;
				}
				mobileno = mobile_no.getText().toString();
				Password = password.getText().toString();
				username = name.getText().toString();
				// Needs exactly ten characters after trimming, e.g. " 9876543210 " passes. The
				// name may be empty. Trimming only serves the test; the untrimmed text is what
				// gets sent.
				if (mobileno.trim().length() == 10 && !Password.trim().equals("")) {
					new RegistrationAsyncTask().execute(urlInUse + Constants.REGISTRATION_URL);
				} else {
					Toast.makeText(RegistrationActivity.this, "Invalid Entries", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class RegistrationAsyncTask extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		private String device_id;

		@Override
		protected void onPreExecute() {
			dialog = Util.getLoadingDialog(RegistrationActivity.this, "Registering...", false);
			dialog.show();
			// Read on the main thread before the background step, which puts it in the body; an
			// empty string if none is stored.
			device_id = getSharedPreferences(Constants.USER_PREF, MODE_PRIVATE).getString(Constants.DEVICE_ID, "");
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				JSONObject json = new JSONObject();
				json.put(Constants.MOBILE_NO, mobileno);
				json.put(Constants.PASSWORD, Password);
				json.put("username", username);
				json.put(Constants.DEVICE_ID, device_id);
				return Util.POST(urls[0], json);
			} catch (JSONException e) {
				// Null here takes the same failure path in onPostExecute as an unreachable server.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			try {
				// A null or non-JSON result, or a missing status, throws and ends in the catch
				// below with the failure toast.
				JSONObject json = new JSONObject(result);
				if (json.getBoolean(Constants.STATUS)) {
					new DatabaseHandler(RegistrationActivity.this).addRegistrationDetails(new UserDetails(mobileno, Password, username));
					SharedPreferences.Editor editor = getSharedPreferences(Constants.USER_PREF, MODE_PRIVATE).edit();
					editor.putString(Constants.MOBILE_NO, mobileno);
					editor.putString(Constants.PASSWORD, Password);
					// The mobile number is also stored as the MOBILE_ID value.
					editor.putString(Constants.MOBILE_ID, mobileno);
					editor.commit();
					startActivity(new Intent(RegistrationActivity.this, OtpActivity.class));
				} else {
					Toast.makeText(RegistrationActivity.this, json.getString(Constants.MESSAGE), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(RegistrationActivity.this, Constants.SERVER_FAILURE_MESSEGE, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
