/*
 * Shows product categories from mylistDBHandler as the groups of an expandable list, with each
 * category's products as its children, and keeps at most one group open. onCreateView finds the
 * list and opens the database. onActivityCreated runs after it, sets up the expand listener, loads
 * the data and attaches the adapter, so db exists before it is used.
 */
package com.solderia.in.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.solderia.in.R;
import com.solderia.in.adapter.SimpleAdapter;
import com.solderia.in.dao.ProductState;
import com.solderia.in.db.mylistDBHandler;

import java.util.ArrayList;

public class Today extends Fragment{

View rootView;
ExpandableListView List;
ArrayList<String> groupItem = new ArrayList<String>();
ArrayList<Object> childItem = new ArrayList<Object>();
LayoutInflater inflater;
mylistDBHandler db;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_today, container, false);

        List = (ExpandableListView) rootView.findViewById(R.id.today_list);
        db=new mylistDBHandler(rootView.getContext());

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        List.setDividerHeight(2);

        List.setClickable(true);
        // keep only one group expanded at a time
        List.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

     int      previousGroup=-1;

            // Example: expanding group 2 then group 5 collapses 2 and stores 5; expanding 5 again
            // collapses nothing.
            public void onGroupExpand(int groupPosition) {

                if(groupPosition != previousGroup)
                    List.collapseGroup(previousGroup);
                previousGroup = groupPosition;

            };
        });

        setData();

        // The adapter must be built after setData, because setData assigns new list objects to
        // groupItem and childItem instead of filling the old ones.
        SimpleAdapter NewAdapter = new SimpleAdapter(getActivity(), groupItem, childItem);

        List.setAdapter(NewAdapter);
    }

    public void setData() {

        groupItem=  db.getCategory();
        // The children are rebuilt with the groups, so each group keeps its own products.
        childItem = new ArrayList<Object>();

        // childItem is filled in the same order as groupItem, so index i of both lists belongs to
        // the same category.
        for (int i = 0; i < groupItem.size(); i++) {

            String category_name= groupItem.get(i);
            ArrayList<ProductState> child = db.getProduct(category_name);
            childItem.add(child);
        }
    }

    }
