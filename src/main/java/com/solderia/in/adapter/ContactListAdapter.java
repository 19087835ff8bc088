/*
 * Shows a list of phone contacts and, depending on the flag given at construction, attaches an
 * "Add frnd" or "Invite" button to each row, or hides it. getView binds each row's name, number
 * and a locally stored photo. A button tap finds the tapped contact and starts RequestContactAsync
 * or InviteContactAsync. Each task posts the user's number, the contact's phone and the saved
 * password as JSON to the server address read at construction. On a "status": true reply, the task
 * marks the contact in the local contact table, removes it from the adapter and refreshes the
 * list.
 */
package com.solderia.in.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderia.in.R;
import com.solderia.in.dao.ContactList;
import com.solderia.in.db.contactDBHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * This adapter class handles the display of user friends on Add Freind pages.
 */
public class ContactListAdapter extends ArrayAdapter<ContactList> {
	/**
	 * Contact table handler; the tasks write the invite or request mark into it only after the
	 * server confirms.
	 */
	contactDBHandler dHandler;
    /**
     * Shared cursor over the data: each getView and each button tap overwrites it, so the tasks
     * copy it into their own field when they are constructed.
     */
    ContactList contacts;
	/**
	 * Read once in the constructor; it stays null if no "mobile_no" was ever saved in "user_pref".
	 */
	String user_number;
	TextView contact_name;
	TextView phone_no;
	ImageView contactImage; 
	
	// flag argument has store the context of return of this adapter
	private final String flag; //INV : for invite friend REQ : for add friend 
	/**
	 * Read once here, so every task this adapter starts posts to the server address stored when
	 * the adapter was built.
	 */
	String urlInUse;
	upgradeDBHandler dbHandler;
	String imagepath;
	// Pass context and data to the custom adapter
	public ContactListAdapter(Context context, ArrayList<ContactList> contacts,String flag) {
		super(context, 0, contacts);
		SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		 user_number=prefs.getString("mobile_no", null);
		dHandler= new contactDBHandler(getContext());
		dbHandler=new upgradeDBHandler(getContext());
		// The address is joined to each API path with no separator, so it must end in a slash.
		urlInUse=dbHandler.getServerInUse();
		this.flag = flag;
	}

	// Translates a particular `ContactList` given a integer `position`
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Writes the shared field that the rest of this method reads for the row's text and photo.
		contacts = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			// Passing false for attachToRoot lets the ListView add the row itself while still
			// using the parent's layout params.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_contacts, parent, false);
		}

		// Lookup view for data population
		if(flag.equals("REQ")){
			((Button) convertView.findViewById(R.id.btn_contact_item)).setText("Add frnd");
			((Button) convertView.findViewById(R.id.btn_contact_item)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button's parent is the row and the row's parent is the ListView, so the
					// position is looked up at tap time rather than captured at bind time, when a
					// recycled row may hold an older position.
					View parentRow = (View) v.getParent();
					ListView listView = (ListView) parentRow.getParent();
					final int position = listView.getPositionForView(parentRow);
					contacts = (ContactList) listView.getAdapter().getItem(position);
					// The shared field is set just above, before the task is constructed, because
					// the task copies it in a field initializer.
					new RequestContactAsync().execute(contacts.getPhoneNo());
				}
			});
		}else if(flag.equals("INV")){
			((Button) convertView.findViewById(R.id.btn_contact_item)).setText("Invite");
			((Button) convertView.findViewById(R.id.btn_contact_item)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View parentRow = (View) v.getParent();
					ListView listView = (ListView) parentRow.getParent();
					final int position = listView.getPositionForView(parentRow);
					contacts = (ContactList) listView.getAdapter().getItem(position);
					new InviteContactAsync().execute(contacts.getPhoneNo());
				}
			});
		}else {
			// INVISIBLE keeps the button's space in the layout, so rows line up the same in every
			// mode.
			convertView.findViewById(R.id.btn_contact_item).setVisibility(View.INVISIBLE);
		}
		  contact_name = (TextView) convertView.findViewById(R.id.tv_contactname);
		  phone_no = (TextView) convertView.findViewById(R.id.tv_contactno);
		  contactImage = (ImageView) convertView.findViewById(R.id.contact_image); 
		 // Photos are looked up by phone number under this folder on external storage.
		 String PATH = Environment.getExternalStorageDirectory() + "/24x7fresh_pics/";
		// Populate the data into the template view using the data object
		contact_name.setText(contacts.contact_name);
		phone_no.setText(contacts.phone_no);
		if(contacts.phone_no!=null){
		 // A contact with phone_no "12345" looks for "12345.jpg" in that folder; a missing file
		 // falls back to the dummy image.
		 imagepath = PATH + contacts.phone_no + ".jpg";
		  File contactImageFile = new File(imagepath);
			if(contactImageFile.exists()){
			Bitmap myBitmap = BitmapFactory.decodeFile(contactImageFile.getAbsolutePath());
			 Drawable d = new BitmapDrawable(myBitmap);
	         contactImage.setImageDrawable(d);
			}else{
				contactImage.setImageResource(R.drawable.dummy);
			}
		}else{
			contactImage.setImageResource(R.drawable.dummy);
		}
		
		// Return the completed view to render on screen
		return convertView;
	}

	// class to invite friends from phone contacts
	public class InviteContactAsync extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		private String data;
		private JSONStringer json;
		private BufferedReader in;
		private String password;
		// The contact tapped, kept apart from the field that each row's binding overwrites.
		private final ContactList contact = contacts;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up until onPostExecute dismisses it, on success and on failure
			// alike.
			dialog = Util.getLoadingDialog(getContext(), "Loading...", false);
			dialog.show();

			// A missing password is sent as an empty string, not as null.
			password=getContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("password", "");
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				URI website = new URI(urlInUse+"test_24x7/API/invite_api/send_invitation");
				HttpPost request = new HttpPost();
				request.setURI(website);
				// Body is a single JSON object with the keys mobile_no, phone and password;
				// params[0] is the tapped contact's phone.
				json = new JSONStringer().object().key("mobile_no").value(user_number).key("phone").value(params[0]).key("password").value(password).endObject();
				StringEntity entity = new StringEntity(json.toString());
				entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				request.setEntity(entity);
				HttpResponse response = httpClient.execute(request);
				// Any status other than 200 yields null, which onPostExecute reports as a server
				// failure.
				if (response.getStatusLine().getStatusCode() == 200) {
					in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuffer sb = new StringBuffer("");
					String l;
					// readLine drops line breaks, so the body is joined into one line; JSON
					// parsing is unaffected.
					while ((l = in.readLine()) != null) {
						sb.append(l);
					}
					in.close();
					data = sb.toString();
				} else {
					data = null;
				}
			} catch (Exception e) {
				// On any exception data keeps its last value, null on a first run, so the caller
				// sees a failure.
				e.printStackTrace();
			} finally {
				// Runs on every path and releases the connections of this one-off client.
				httpClient.getConnectionManager().shutdown();
			}
			return data;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(getContext(), "Server Failure!", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jObj=new JSONObject(result);
					// getBoolean throws JSONException when "status" is absent, which the catch
					// below swallows; a false status shows nothing.
					if(jObj.getBoolean("status")){
						// Marks the contact as invited (1) by phone, then drops it from this list
						// so it cannot be invited twice from the same screen.
						dHandler.updateInviteIntoContactTable(contact.getPhoneNo(), 1);
						remove(contact);
						notifyDataSetChanged();
						Toast.makeText(getContext(), "Invite sent successfully", Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	//class to add friend from contact list
	public class RequestContactAsync extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		private String data;
		private JSONStringer json;
		private BufferedReader in;
		private String password;
		// The contact tapped, kept apart from the field that each row's binding overwrites.
		private final ContactList contact = contacts;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = Util.getLoadingDialog(getContext(), "Loading...", false);
			dialog.show();

			password=getContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("password", "");
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// Same flow as the invite task, posted to the friend-request path.
				URI website = new URI(urlInUse+"test_24x7/API/invite_api/send_friend_request");
				HttpPost request = new HttpPost();
				request.setURI(website);
				json = new JSONStringer().object().key("mobile_no").value(user_number).key("phone").value(params[0]).key("password").value(password).endObject();
				StringEntity entity = new StringEntity(json.toString());
				entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				request.setEntity(entity);
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuffer sb = new StringBuffer("");
					String l;
					while ((l = in.readLine()) != null) {
						sb.append(l);
					}
					in.close();
					data = sb.toString();
				} else {
					data = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return data;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(getContext(), "Server Failure!", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jObj=new JSONObject(result);
					if(jObj.getBoolean("status")){
						// Marks the contact as requested (1) and removes it from the list, as the
						// invite task does.
						dHandler.updateRequestIntoContactTable(contact.getPhoneNo(), 1);
						remove(contact);
						notifyDataSetChanged();
						Toast.makeText(getContext(), "friend request sent", Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
