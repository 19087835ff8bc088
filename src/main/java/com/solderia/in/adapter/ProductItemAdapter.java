package com.solderia.in.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solderia.in.dao.ProductItem;

import java.util.ArrayList;

/**
 * Product suggestions for the search box, one name per row.
 */
public class ProductItemAdapter extends ArrayAdapter<ProductItem> {

	public ProductItemAdapter(Context context, ArrayList<ProductItem> products) {
		super(context, android.R.layout.simple_dropdown_item_1line, products);
	}
}
