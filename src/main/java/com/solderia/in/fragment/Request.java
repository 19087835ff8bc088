/*
 * Shows stored contact requests in a list: each time the view is created, it reads them from
 * contactDBHandler and binds them through ContactListAdapter, passing the string "REQ".
 */
package com.solderia.in.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solderia.in.R;
import com.solderia.in.adapter.ContactListAdapter;
import com.solderia.in.dao.ContactList;
import com.solderia.in.db.contactDBHandler;

import java.util.ArrayList;

public class Request extends Fragment{
	
	ListView contactlist;
	ContactList contacts;
	ContactListAdapter contactlistAdapter;
	contactDBHandler dHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_request, container, false);
		contacts = new ContactList();
		contactlist = (ListView) rootView.findViewById(R.id.request_list);
		dHandler = new contactDBHandler(rootView.getContext());
		// Read once per view creation, so later database changes appear only when the view is
		// rebuilt.
		ArrayList<ContactList> requestlist = dHandler.getRequestList();
		
		contactlistAdapter = new ContactListAdapter(rootView
				.getContext(), requestlist, "REQ");
		contactlist.setAdapter(contactlistAdapter);
		contactlistAdapter.notifyDataSetChanged();

		return rootView;
	}
}
