/*
 * Copies each phone contact into the local contact table and shows the contacts still to invite.
 * It then posts the user's login and all stored contacts to the server. Each returned contact
 * updates one status column, and the list is refilled from the table, so contacts now marked drop
 * out. The local list appears before the server answers. A false status or a failed answer leaves
 * it as it was.
 */
package com.solderia.in.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.solderia.in.R;
import com.solderia.in.adapter.ContactListAdapter;
import com.solderia.in.dao.ContactList;
import com.solderia.in.db.contactDBHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friends' first tab. Reads the device's contacts into contact_list, asks the server which of them
 * are on the app, invited, asked or friends, and lists those still to invite.
 */
public class Invite extends Fragment {
	contactDBHandler dHandler;
	ContactListAdapter contactlistAdapter;
	ArrayList<ContactList> invitelist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_invite, container, false);
		dHandler = new contactDBHandler(rootView.getContext());
		// Reads name and number of each phone entry; a contact with several numbers gives one row
		// per number.
		Cursor c = getActivity().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				// Runs on the main thread before the request, once per phone number, each time the
				// view is created.
				dHandler.addContact(new ContactList(c.getString(0), c.getString(1)));
			}
			c.close();
		}
		invitelist = dHandler.getInviteList();
		contactlistAdapter = new ContactListAdapter(getActivity(), invitelist, "INV");
		((ListView) rootView.findViewById(R.id.invite_list)).setAdapter(contactlistAdapter);
		// Started after the adapter is set, so the list can be refreshed in place when the answer
		// comes.
		new GetContactsAsync().execute(new upgradeDBHandler(getActivity()).getServerInUse() + Constants.CONTACT_URL);
		return rootView;
	}

	private class GetContactsAsync extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		private JSONObject json = new JSONObject();

		@Override
		protected void onPreExecute() {
			dialog = Util.getLoadingDialog(getActivity(), "Loading contacts...", false);
			dialog.show();
			SharedPreferences pref = getActivity().getSharedPreferences(Constants.USER_PREF, Context.MODE_PRIVATE);
			try {
				json.put(Constants.MOBILE_NO, pref.getString(Constants.MOBILE_NO, ""));
				json.put(Constants.PASSWORD, pref.getString(Constants.PASSWORD, ""));
				// The whole table, including the contacts added above, goes in the body.
				json.put(Constants.CONTACTS, dHandler.getAllContacts());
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
			try {
				// A null result or a missing key throws and shows the failure toast.
				JSONObject answer = new JSONObject(result);
				if (!answer.getBoolean(Constants.STATUS))
					return;
				JSONArray data = answer.getJSONArray(Constants.DATA);
				for (int i = 0; i < data.length(); i++) {
					JSONObject contact = data.getJSONObject(i);
					String phone = contact.getString(Constants.PHONE);
					// The checks are exclusive, in this order: approved wins, then app installed
					// (storing its friend_request value), then invited. A contact with none of the
					// three flags changes nothing. E.g. approved 0, app_installed 1,
					// friend_request 2 stores 2 as the request value.
					if (contact.getInt("approved") == 1) {
						dHandler.updateApprovedIntoContactTable(phone, 1);
					} else if (contact.getInt("app_installed") == 1) {
						dHandler.updateRequestIntoContactTable(phone, contact.getInt("friend_request"));
					} else if (contact.getInt(Constants.INVITE) == 1) {
						dHandler.updateInviteIntoContactTable(phone, 1);
					}
				}
				// Refilled in place, so the ListView keeps the same adapter.
				contactlistAdapter.clear();
				contactlistAdapter.addAll(dHandler.getInviteList());
			} catch (Exception e) {
				Toast.makeText(getActivity(), Constants.SERVER_FAILURE_MESSEGE, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
