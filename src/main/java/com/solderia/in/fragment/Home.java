/*
 * Shows the notifications read from notificationDBHandler in a swipe-menu list through
 * NotiListAdapter. The read runs on the main thread each time the view is created, so the list
 * reflects the table at that moment.
 */
package com.solderia.in.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solderia.in.R;
import com.solderia.in.adapter.NotiListAdapter;
import com.solderia.in.db.notificationDBHandler;

/**
 * The home screen: the stored notifications, newest first.
 */
public class Home extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		SwipeMenuListView listView = (SwipeMenuListView) rootView.findViewById(R.id.noti_list);
		listView.setAdapter(new NotiListAdapter(getActivity(), new notificationDBHandler(getActivity()).getAllNotifications()));
		return rootView;
	}
}
