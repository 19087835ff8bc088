/*
 * Backs an expandable list where groupItem holds category names and childItem holds, at the same
 * index, an ArrayList of ProductState for that group. Each child row is a checkbox bound to one
 * product. Toggling it updates the product object and writes the new state through mylistDBHandler
 * at once. The two lists must stay the same length and order, since both are looked up by group
 * position.
 */
package com.solderia.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solderia.in.dao.ProductState;
import com.solderia.in.db.mylistDBHandler;

import java.util.ArrayList;

/**
 * Today's list: each category with its products; ticking a product stores its state.
 */
public class SimpleAdapter extends BaseExpandableListAdapter {
	Context context;
	ArrayList<String> groupItem;
	/**
	 * Held as Object and cast to ArrayList<ProductState> on each read; any other element type
	 * fails there with a ClassCastException.
	 */
	ArrayList<Object> childItem;
	mylistDBHandler db;

	public SimpleAdapter(Context context, ArrayList<String> groupItem, ArrayList<Object> childItem) {
		this.context = context;
		this.groupItem = groupItem;
		this.childItem = childItem;
		db = new mylistDBHandler(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ProductState getChild(int groupPosition, int childPosition) {
		return ((ArrayList<ProductState>) childItem.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds is false, so an id changes when rows move.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ProductState product = getChild(groupPosition, childPosition);
		// Reuses a recycled checkbox; any other view, or null, gets a new one.
		CheckBox check = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
		// Cleared before setChecked, so binding a recycled box does not fire the previous
		// product's listener and write its state.
		check.setOnCheckedChangeListener(null);
		check.setText(product.getProduct());
		check.setChecked(product.getState());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				product.setState(isChecked);
				// Stores by product name and line id on every toggle.
				db.setLineState(product.getProduct(), product.getId(), isChecked);
			}
		});
		return check;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList<ProductState>) childItem.get(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupItem.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
