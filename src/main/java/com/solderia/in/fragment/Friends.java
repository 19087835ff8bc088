/*
 * Hosts three tabs, approved, request and invite, as buttons above a frame whose child fragment is
 * swapped on each click. When the view is built, the invite fragment is placed in the frame and
 * its button is highlighted. Each click first resets the button colours and highlights the clicked
 * button. It then replaces the frame's content with a new fragment for that button, using the
 * child fragment manager so the tabs live inside this fragment.
 */
package com.solderia.in.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solderia.in.R;
import com.solderia.in.view.CustomButton;

public class Friends extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_friends, container,
				false);

		CustomButton btn_approved=(CustomButton)rootView.findViewById(R.id.btn_approved);
		btn_approved.setOnClickListener(this);
		CustomButton btn_request=(CustomButton)rootView.findViewById(R.id.btn_request);
		btn_request.setOnClickListener(this);
		CustomButton btn_invite=(CustomButton)rootView.findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(this);
		// Runs after the listeners are attached. The highlight it sets is cleared by
		// resetButtonsInLayout on the first click.
		setFirstFragmentView(rootView);
	
		return rootView;
	}
	
	/**
	 * Invite opens first, and its button is highlighted to match.
	 */
	private void setFirstFragmentView(View rootView) {
		getChildFragmentManager().beginTransaction()
				.replace(R.id.frame_container, new Invite()).commit();
		CustomButton btn_invite=(CustomButton)rootView.findViewById(R.id.btn_invite);
		btn_invite.setBackgroundColor(getResources().getColor(R.color.menu_item_selected_bg));
		btn_invite.setTextColor(Color.WHITE);

	}
	
	@Override
	public void onClick(View v) {

		Fragment fragment = null;
		// Colours are reset before the switch, so any view passed here gets the selected look even
		// if its id matches no case.
		resetButtonsInLayout(v);
		switch (v.getId()) {
		case R.id.btn_approved:
			fragment = new Approved();
			break;
		case R.id.btn_request:
			fragment = new Request();
			break;
		case R.id.btn_invite:
			fragment = new Invite();
			break;
		default:
			break;
		}

		// Stays null for an unknown id, and in that case the frame keeps its current fragment.
		if (fragment != null) {
			FragmentManager fragmentManager = getChildFragmentManager();
			// A new instance is made on every click, so clicking the current tab again rebuilds
			// its view.
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
		} 
	}
	
	private void resetButtonsInLayout(View v) {
		LinearLayout clickedLayout = (LinearLayout) v.getParent();
		// Siblings are reset to the normal colours only when the parent is the button row. The
		// clicked button is highlighted either way.
		if (clickedLayout.getId() == R.id.btnlayout) {
			for (int i = 0; i < clickedLayout.getChildCount(); i++) {
				((CustomButton) clickedLayout.getChildAt(i))
						.setBackgroundColor(getResources().getColor(
								R.color.list_button_bg_normal));
				((CustomButton) clickedLayout.getChildAt(i)).setTextColor(Color.BLACK);
			}
		}
		((CustomButton) v).setBackgroundColor(getResources().getColor(
				(R.color.menu_item_selected_bg)));
		((CustomButton) v).setTextColor(Color.WHITE);
	}

}
