/*
 * Lists deactivated items and lets the user swipe a row to reveal a single "Put Back" button. When
 * the view is built, it reads the deactivated items from the list database handler and shows them
 * through a ListAdapter. Pressing the button restores that item in the database and also updates
 * today's list when the item is public. It then re-reads the deactivated items and binds a fresh
 * adapter, so the rows match the database after the change.
 */
package com.solderia.in.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solderia.in.R;
import com.solderia.in.adapter.ListAdapter;
import com.solderia.in.dao.MyListItems;
import com.solderia.in.db.mylistDBHandler;

import java.util.ArrayList;

public class DeactivatedList extends Fragment {
	mylistDBHandler db;
	SwipeMenuListView listView;
	ListAdapter deactivatedAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Declared final because the click listener below needs its context long after this method
		// returns.
		final View rootView = inflater.inflate(R.layout.activity_deactivated_list,
				container, false);
		
		listView = (SwipeMenuListView) rootView.findViewById(R.id.deactivated_list);
		db=new mylistDBHandler(rootView.getContext());
		ArrayList<MyListItems> deactivatedlist=db.getDeactivatedList();
		deactivatedAdapter=new ListAdapter(rootView.getContext(), deactivatedlist);
		listView.setAdapter(deactivatedAdapter);

		// create a SwipeMenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
						0xC9, 0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("Put Back");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

			}
			// Converts density-independent pixels to whole pixels for this screen. For example, 90
			// dp on a display with density 2.0 gives 180 px, and the cast drops any fraction.
			private int dp2px(int dp) {
		        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		                dp, getResources().getDisplayMetrics());
		    }
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Reads from whatever adapter the list holds now. After a put back that is the
				// newly built adapter, so positions line up with the latest data.
				MyListItems item = (MyListItems) listView.getAdapter().getItem(position);
				int id = 0;
				// The index is the button's position in the swipe menu. The creator adds only one
				// button, so 0 is the only handled case and any other index changes nothing.
				switch (index) {
				case 0:
					// put back
					id=item.getId();
					db.putbackDeactivated(id);
					// Only items flagged public are also written back into today's list after
					// being restored.
					boolean flag=item.getPublic();
					if(flag){
						db.updateTodayList(id);
					}
					// Re-reads the deactivated items instead of editing the old list, so the rows
					// come straight from the database. A new adapter is set rather than notifying
					// the old one.
					ArrayList<MyListItems> deactivatedlist=db.getDeactivatedList();
					deactivatedAdapter=new ListAdapter(rootView.getContext(), deactivatedlist);
					listView.setAdapter(deactivatedAdapter);
					break;
				
				}
				return false;
			}
		});
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}
			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		
		
		
		return rootView;
	}
	
	
}
