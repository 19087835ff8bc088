/*
 * Shows the approved contacts in a list. When its view is built, it reads the approved entries
 * once from the contact database handler and binds them through a ContactListAdapter created with
 * the "APP" tag.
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

public class Approved extends Fragment {
	
	contactDBHandler dHandler;
	ContactListAdapter contactlistAdapter;
	ListView contactlist;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_approved,
				container, false);
		
		contactlist=(ListView)rootView.findViewById(R.id.approved_list);
		dHandler=new contactDBHandler(rootView.getContext());
		// The list is read only here, so changes made elsewhere show up only when this view is
		// created again.
		ArrayList<ContactList> approvedlist=dHandler.getApprovedList();
		contactlistAdapter=new ContactListAdapter(getActivity(), approvedlist, "APP");
		contactlist.setAdapter(contactlistAdapter);
		contactlistAdapter.notifyDataSetChanged();
		
		return rootView;
	}
	
}
