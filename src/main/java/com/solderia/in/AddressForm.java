/*
 * Collects a delivery address from a form, requires a non-blank city, saves the address to the
 * local database and then posts it as JSON to the server chosen by upgradeDBHandler. The click
 * handler copies the field texts into instance fields, which AddressAsyncTask reads later on its
 * background thread. The mobile number and password are static fields because the static POST
 * method reads them to build the request body. A reply whose "status" is true replaces the whole
 * task with DrawerActivity, while a missing or unparsable reply shows "Server Failure!".
 */
package com.solderia.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solderia.in.dao.Address;
import com.solderia.in.db.DatabaseHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Util;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class AddressForm extends Activity {

	EditText Add_name;
	EditText Street;
	EditText House;
	EditText Landmark;
	AutoCompleteTextView City;
	AutoCompleteTextView Locality;
	EditText Pincode;

	Button save_add;

	String add_name;
	String street;
	String house;
	String landmark;
	String city;
	String locality;
	String pincode;

	DatabaseHandler db = new DatabaseHandler(this);

	Context context;
	/**
	 * Static so that the static POST can put them in the request; onCreate fills them from
	 * preferences, and the task's onPreExecute overwrites them before each upload.
	 */
	static String mobile_no;
	static String Password;

	upgradeDBHandler dHandler;
	/**
	 * Base server URL, read once in onCreate; the address endpoint path is appended to it on each
	 * save.
	 */
	String urlInUse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_form);
		context = this;
		dHandler = new upgradeDBHandler(this);
		urlInUse = dHandler.getServerInUse();
		Add_name = (EditText) findViewById(R.id.add_name);
		Street = (EditText) findViewById(R.id.street);
		House = (EditText) findViewById(R.id.house);
		Landmark = (EditText) findViewById(R.id.landmark);
		City = (AutoCompleteTextView) findViewById(R.id.city);
		Locality = (AutoCompleteTextView) findViewById(R.id.locality);
		Pincode = (EditText) findViewById(R.id.pincode);
		save_add = (Button) findViewById(R.id.save_add);
		mobile_no = getSharedPreferences("user_pref", MODE_PRIVATE).getString(
				"mobile_no", "");
		Password = getSharedPreferences("user_pref", MODE_PRIVATE).getString("password",
				"");
		save_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				add_name = Add_name.getText().toString();
				street = Street.getText().toString();
				house = House.getText().toString();
				city = City.getText().toString();
				locality = Locality.getText().toString();
				landmark = Landmark.getText().toString();
				pincode = Pincode.getText().toString();					
			    // The mobile number from the launching intent replaces the preference value and
			    // becomes the owner of the locally stored address.
			    mobile_no = getIntent().getExtras().getString("mobile_no");
				
				// Only the city is checked: a blank or whitespace-only city shows a toast and
				// nothing is saved or sent, while every other field may be empty.
				if (city==null||city.trim().equals("")){
					Toast.makeText(getApplicationContext(), "You must enter city", Toast.LENGTH_SHORT).show();
				}else{
					
					// The local save happens before the upload and stays in place if the upload
					// fails.
					db.addAddress(new Address(mobile_no, add_name, city, locality,
						street, house, landmark, pincode));
					new AddressAsyncTask().execute(urlInUse + "test_24x7/API/otp/address");
				}
			}

		});

	}

	/**
	 * Shows a progress dialog while the address is posted off the UI thread, then handles the
	 * reply back on the UI thread.
	 */
	private class AddressAsyncTask extends AsyncTask<String, String, String> {
		private ProgressDialog dialog = new ProgressDialog(AddressForm.this);

		public AddressAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("Loading...");
			dialog.setCancelable(true);
			dialog.show();
			// This runs on the UI thread before doInBackground, so the user id sent is the
			// preference stored under "id", not the intent's mobile number; the "mobile_no" and
			// "user_id" keys in the body both carry this value.
			mobile_no = context.getSharedPreferences(
					"user_pref", MODE_PRIVATE).getString("id", "");
			Password = context.getSharedPreferences("user_pref", MODE_PRIVATE).getString(
					"password", "");
		}

		@Override
		protected String doInBackground(String... urls) {
			
			// Reads the fields set by the last click; they are not copied when the task starts.
			Address address=new Address();
			address.setUserId(mobile_no);
			address.setAddressName(add_name);
			address.setCityName(city);
			address.setLocationName(locality);
			address.setStreet(street);
			address.setHouse(house);
			address.setLandmark(landmark);
			address.setPincode(pincode);

			
			return POST(urls[0],address);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// A null result means POST hit an exception.
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					// A false status leaves the user on the form with no message; a reply that is
					// not JSON or lacks "status", such as the "Network Error!" text, throws and
					// shows the failure toast.
					if (json.getBoolean("status") == true) {

						Intent intent = new Intent(AddressForm.this,DrawerActivity.class);
						// Clearing the task means Back cannot return to this form.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

					}
				} catch (Exception e) {
					Toast.makeText(AddressForm.this, "Server Failure!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddressForm.this, "Server Failure!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Builds a JSON body from the static credentials and the address, posts it and returns the
	 * response body as text; it returns "Network Error!" when the response has no content stream.
	 */
	public static String POST(String url,Address adr) {
		InputStream in = null;
		String result = "";

		// Create a new HttpClient and Post Header

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			// Add your data
			JSONObject object = new JSONObject();
			object.accumulate("mobile_no", mobile_no);
			object.accumulate("password", Password);
			object.accumulate("user_id",  adr.getUserId());
			object.accumulate("address_name", adr.getAddressName());
			object.accumulate("city_name", adr.getCityName());
			object.accumulate("location_name", adr.getLocationName());
			object.accumulate("street", adr.getStreet());
			object.accumulate("house", adr.getHouse());
			object.accumulate("landmark", adr.getLandmark());
			object.accumulate("pincode", adr.getPincode());

			String joString = object.toString();
			StringEntity se = new StringEntity(joString);
			httppost.setEntity(se);

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();

			in = entity.getContent();

			if (in != null) {
				result = Util.convertInputStreamToString(in);
			} else {
				result = "Network Error!";
			}

		} catch (Exception e) {
			// No answer: null, which shows "Server Failure!".
			result = null;
			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
		}
		return result;
	}

}
