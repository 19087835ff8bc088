/*
 * Binds each to-do line item of an alarm to a row inflated from publiclist_layout, showing product
 * name, quantity, unit and who suggested it. Rows are reused through convertView.
 */
package com.solderia.in.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solderia.in.R;
import com.solderia.in.dao.ToDoListLineItem;

import java.util.ArrayList;

/**
 * Rows of AlarmList: the items due at one alarm time.
 */
public class AlarmListAdapter extends ArrayAdapter<ToDoListLineItem> {

	public AlarmListAdapter(Context context, ArrayList<ToDoListLineItem> items) {
		// getView inflates its own layout, so the 0 passed here is not used for rows.
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToDoListLineItem item = getItem(position);
		if (convertView == null) {
			// Inflated only when no row is recycled; a recycled row keeps its views and only its
			// texts are reset below.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.publiclist_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_item)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.tv_qty)).setText(item.getQty());
		((TextView) convertView.findViewById(R.id.tv_uom)).setText(item.getUOM());
		((TextView) convertView.findViewById(R.id.tv_update)).setText(item.getSuggested_by_name());
		return convertView;
	}
}
