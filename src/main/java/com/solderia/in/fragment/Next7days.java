/*
 * Lists the items returned by mylistDBHandler.getNext7DaysList through ListAdapter. They are read
 * once, each time the view is created.
 */
package com.solderia.in.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solderia.in.R;
import com.solderia.in.adapter.ListAdapter;
import com.solderia.in.db.mylistDBHandler;

/**
 * The active list items whose alarm falls due in the next seven days.
 */
public class Next7days extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_next7days, container, false);
		ListView list = (ListView) rootView.findViewById(R.id.next7_list);
		// The query runs on the main thread while the view is built.
		list.setAdapter(new ListAdapter(rootView.getContext(), new mylistDBHandler(rootView.getContext()).getNext7DaysList()));
		return rootView;
	}
}
