/*
 * Confirms a one-time code: the mobile number and password come from stored preferences, and the
 * typed code is posted with the device id to the validate endpoint. A true status stores the
 * number through DatabaseHandler and opens UserDetailsActivity with both credentials as extras; a
 * false one shows the server message after "OTP is ". OtpAsyncTask reads the fields that onCreate
 * and the click handler set.
 */
package com.solderia.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solderia.in.dao.Otp;
import com.solderia.in.db.DatabaseHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Util;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends Activity {
	String mobile_no, password, enter_otp, device_id, message;
	Button confirm_otp;
	EditText write_otp;
	String urlInUse;
	upgradeDBHandler dHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otp);
		dHandler = new upgradeDBHandler(OtpActivity.this);
		urlInUse = dHandler.getServerInUse();
		// The default here is a single space, unlike LoginActivity's empty string, so a missing id
		// is sent as " ".
		device_id = getSharedPreferences("user_pref", MODE_PRIVATE).getString("device_id", " ");
		confirm_otp = (Button) findViewById(R.id.confirm);
		mobile_no = getSharedPreferences("user_pref", MODE_PRIVATE).getString("mobile_no", "");
		password = getSharedPreferences("user_pref", MODE_PRIVATE).getString("password", "");
		confirm_otp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read on each click, so the latest typed code is sent.
				write_otp = (EditText) findViewById(R.id.otp);
				enter_otp = write_otp.getText().toString();
				new OtpAsyncTask().execute(urlInUse + "test_24x7/API/otp/validate");
			}
		});
	}

	/**
	 * Builds the JSON from the Otp object plus the device_id field; on an exception result stays
	 * "", so onPostExecute's JSON parse fails and shows "Server Failure!", the same as for the
	 * "Network Error!" text.
	 */
	public String POST(String url, Otp otp) {
		InputStream inputStream = null;
		String result = "";
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			String json = "";
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("mobile_no", otp.getMobileNo());
			jsonObject.accumulate("otp", otp.getOtp());
			jsonObject.accumulate("password", otp.getPassword());
			jsonObject.accumulate("device_id", device_id);
			json = jsonObject.toString();
			StringEntity se = new StringEntity(json);
			httpPost.setEntity(se);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			inputStream = httpResponse.getEntity().getContent();
			if (inputStream != null)
				result = Util.convertInputStreamToString(inputStream);
			else
				result = "Network Error!";

		} catch (Exception e) {

			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));

		}
		return result;
	}

	private class OtpAsyncTask extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = Util.getLoadingDialog(OtpActivity.this, "Validating OTP...", false);
			dialog.show();
			// Re-read just before the request, so an id stored after onCreate is used.
			device_id = getSharedPreferences("user_pref", MODE_PRIVATE).getString("device_id", " ");
		}

		@Override
		protected String doInBackground(String... urls) {
			Otp otp = new Otp();
			otp.setMobileNo(mobile_no);
			otp.setOtp(enter_otp);
			otp.setPassword(password);
			return POST(urls[0], otp);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getBoolean("status")) {
						DatabaseHandler dbHandler = new DatabaseHandler(OtpActivity.this);
						dbHandler.setUserMobileNum(mobile_no);
						Intent intent = new Intent(getBaseContext(), UserDetailsActivity.class);
						intent.putExtra("mobile_no", mobile_no);
						intent.putExtra("password", password);
						startActivity(intent);
					} else {
						message = jsonObject.getString("message");
						// The server message is appended as is, e.g. a message "expired" shows
						// "OTP is expired".
						Toast.makeText(getApplicationContext(), "OTP is " + message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(OtpActivity.this, "Server Failure!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OtpActivity.this, "Server Failure!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
