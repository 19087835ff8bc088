/*
 * Gathers first and last name, sex and email for the number passed in by the intent. It writes
 * them to the local user record at once, then posts them with the passed password to the server.
 * On a true status it opens the address form with the same number; otherwise it shows the server's
 * message or a failure toast. The local write happens on click, before the server answers and
 * whatever it answers.
 */
package com.solderia.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
 * After the OTP: the user's names, sex and email, kept locally and sent to the server; then the
 * address form.
 */
public class UserDetailsActivity extends Activity {
	CustomEditText first_name, last_name, sex, email;
	CustomButton save;
	String mobile_no, password, urlInUse;
	/**
	 * Built on each click; the background task reads its fields when it runs.
	 */
	UserDetails details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_details);
		urlInUse = new upgradeDBHandler(this).getServerInUse();
		// Both come from the launching intent; either is null if the extra is missing.
		mobile_no = getIntent().getStringExtra(Constants.MOBILE_NO);
		password = getIntent().getStringExtra(Constants.PASSWORD);
		first_name = (CustomEditText) findViewById(R.id.first_name);
		last_name = (CustomEditText) findViewById(R.id.last_name);
		sex = (CustomEditText) findViewById(R.id.sex);
		email = (CustomEditText) findViewById(R.id.email);
		save = (CustomButton) findViewById(R.id.btn_save_details);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				details = new UserDetails(mobile_no, first_name.getText().toString(), last_name.getText().toString(),
						sex.getText().toString(), email.getText().toString());
				// Stored locally before the request, so the profile is kept even if the server
				// call fails.
				new DatabaseHandler(UserDetailsActivity.this).updateUserDetails(details);
				new UserDetailsAsyncTask().execute(urlInUse + Constants.USER_DETAILS_URL);
			}
		});
	}

	private class UserDetailsAsyncTask extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = Util.getLoadingDialog(UserDetailsActivity.this, "Saving...", false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				JSONObject json = new JSONObject();
				json.put(Constants.MOBILE_NO, mobile_no);
				json.put(Constants.PASSWORD, password);
				json.put(Constants.FIRST_NAME, details.getFirstname());
				json.put(Constants.LAST_NAME, details.getLastname());
				json.put(Constants.SEX, details.getSex());
				json.put(Constants.EMAIL, details.getEmail());
				return Util.POST(urls[0], json);
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			try {
				// A null result, from an unreachable server or a JSON error in the background
				// step, makes parsing throw, so it ends in the failure toast.
				JSONObject json = new JSONObject(result);
				if (json.getBoolean(Constants.STATUS)) {
					Intent intent = new Intent(UserDetailsActivity.this, AddressForm.class);
					// Only the number goes on; the password is not passed to the address form.
					intent.putExtra(Constants.MOBILE_NO, mobile_no);
					startActivity(intent);
				} else {
					Toast.makeText(UserDetailsActivity.this, json.getString(Constants.MESSAGE), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(UserDetailsActivity.this, Constants.SERVER_FAILURE_MESSEGE, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
