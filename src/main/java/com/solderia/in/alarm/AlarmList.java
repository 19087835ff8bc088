/*
 * Lists the line items due at one alarm time, and lets the user swipe an item and tap Done.
 * onCreate reads the hour and minute extras (0 when missing), loads the matching items with
 * getAlarmList, and binds them through AlarmListAdapter. The click listener then updates the
 * database and removes the row from the same list that the adapter shows.
 */
package com.solderia.in.alarm;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solderia.in.R;
import com.solderia.in.dao.ToDoListLineItem;
import com.solderia.in.db.mylistDBHandler;

import java.util.ArrayList;

public class AlarmList extends Activity
      {
	
SwipeMenuListView listView;
AlarmListAdapter alarmlistAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_list);
		listView = (SwipeMenuListView) findViewById(R.id.alarm_list);
		int timeHour = this.getIntent().getIntExtra("time_hour", 0);
		int timeMinute = this.getIntent().getIntExtra("time_minute", 0);
		
		final mylistDBHandler db = new mylistDBHandler(this);
		final ArrayList<ToDoListLineItem> alarmlist;
		
		alarmlist= db.getAlarmList(timeHour,timeMinute);
		
		alarmlistAdapter = new AlarmListAdapter(this,alarmlist);
		listView.setAdapter(alarmlistAdapter);
		
		SwipeMenuCreator creator = new SwipeMenuCreator(){
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(AlarmList.this);

				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				// dp2px scales by screen density: at density 2.0, 90 dp becomes 180 px.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("Done");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

			}
			
			private int dp2px(int dp){
				return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						dp, getResources().getDisplayMetrics());
			}
		};
		
		// set creator
		listView.setMenuCreator(creator);

		// listen for menu item clicks
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The creator adds a single item, so index 0 is Done. position indexes alarmlist
				// directly because the adapter was built on that same list.
				switch (index) {
					
				case 0:
                     // Done ticks the item on today's list, as ticking it in Today does.
                     db.setLineState(alarmlist.get(position).getProductName(), alarmlist.get(position).getId(), true);
                     // Removing from the backing list and then notifying keeps the later positions
                     // in step with the rows on screen.
                     alarmlist.remove(position);
                     alarmlistAdapter.notifyDataSetChanged();
                     break;
				}
				// Returning false lets the swipe list close the open menu after the click.
				return false;
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}
}
