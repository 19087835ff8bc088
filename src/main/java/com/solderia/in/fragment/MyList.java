/*
 * Switches a child frame between PublicList and PrivateList with two buttons, starting on public.
 * A click resets every button in the clicked button's parent layout to the normal colours,
 * highlights the clicked one and replaces the child fragment.
 */
package com.solderia.in.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solderia.in.R;
import com.solderia.in.view.CustomButton;

/**
 * My List: the public and private lists as two tabs, like Friends and ToDoPage.
 */
public class MyList extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_list, container, false);
		rootView.findViewById(R.id.btn_public).setOnClickListener(this);
		rootView.findViewById(R.id.btn_private).setOnClickListener(this);
		getChildFragmentManager().beginTransaction().replace(R.id.frame_container, new PublicList()).commit();
		select((CustomButton) rootView.findViewById(R.id.btn_public));
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Every child of the clicked button's parent must be a CustomButton; any other view there
		// fails the cast below.
		LinearLayout clickedLayout = (LinearLayout) v.getParent();
		for (int i = 0; i < clickedLayout.getChildCount(); i++) {
			((CustomButton) clickedLayout.getChildAt(i)).setBackgroundColor(getResources().getColor(R.color.list_button_bg_normal));
			((CustomButton) clickedLayout.getChildAt(i)).setTextColor(Color.BLACK);
		}
		select((CustomButton) v);
		// Any view other than the private button, including the public one, selects the public
		// list.
		Fragment fragment = v.getId() == R.id.btn_private ? new PrivateList() : new PublicList();
		getChildFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}

	private void select(CustomButton button) {
		button.setBackgroundColor(getResources().getColor(R.color.menu_item_selected_bg));
		button.setTextColor(Color.WHITE);
	}
}
