package com.solderia.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.solderia.in.R;
import com.solderia.in.dao.MyListItems;
import com.solderia.in.db.mylistDBHandler;
import com.solderia.in.view.CustomTextView;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<MyListItems> {
	CustomTextView productname;
	CustomTextView Qty;
	CustomTextView periodicity;
	CustomTextView uom;
	CustomTextView Time;
	CustomTextView update;
	String time;
	public ListAdapter(Context context, ArrayList<MyListItems> products) {
	   super(context, 0, products);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		MyListItems products = getItem(position);    
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
		   convertView = LayoutInflater.from(getContext()).inflate(R.layout.publiclist_layout, parent, false);
		  }
		// Lookup view for data population
		  productname = (CustomTextView) convertView.findViewById(R.id.tv_item);
		  Qty = (CustomTextView) convertView.findViewById(R.id.tv_qty);
		  periodicity = (CustomTextView) convertView.findViewById(R.id.tv_period);
		  uom = (CustomTextView) convertView.findViewById(R.id.tv_uom);

		  update = (CustomTextView) convertView.findViewById(R.id.tv_update);
		  Time = (CustomTextView) convertView.findViewById(R.id.tv_time);


		  mylistDBHandler db =new mylistDBHandler(convertView.getContext());
		  time=db.getTime(products.getAlarmId());

		// Populate the data into the template view using the data object
		  productname.setText(products.getProductName());
		  Qty.setText(products.getQty());
		  periodicity.setText(products.getPeriodicity());
		  uom.setText(products.getUOM());
		  update.setText(products.getSuggested_by_name());
		  Time.setText(time);
		// Return the completed view to render on screen
		  return convertView;
		 }
}
