/*
 * Hosts a to-do screen with three tab buttons, each swapping a different child fragment into one
 * frame container: Today, Next7days or DeactivatedList. onCreateView wires all three buttons to
 * this fragment's onClick, shows Today first and paints its button as selected. Each later click
 * repaints the button row so only the clicked button looks selected, then replaces the child.
 * Children go through getChildFragmentManager, so they are tied to this page.
 */
package com.solderia.in.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solderia.in.R;
import com.solderia.in.db.DatabaseHandler;
import com.solderia.in.view.CustomButton;

public class ToDoPage extends Fragment implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_to_do, container, false);

        rootView.findViewById(R.id.btn_today).setOnClickListener(this);
        rootView.findViewById(R.id.btn_nextweek).setOnClickListener(this);
        rootView.findViewById(R.id.btn_archive).setOnClickListener(this);

        // Using replace rather than add keeps a single child in frame_container, so this first
        // Today and later clicks never stack fragments.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_container, new Today()).commit();

        ((CustomButton) rootView.findViewById(R.id.btn_today)).setBackgroundColor(getResources().getColor(R.color.menu_item_selected_bg));
        ((CustomButton) rootView.findViewById(R.id.btn_today)).setTextColor(Color.WHITE);
        new DatabaseHandler(rootView.getContext());

        return rootView;
    }

    @Override
    public void onClick(View v) {

        Fragment fragment = null;
        // Repainting comes before the switch, so even an unknown id leaves the clicked button
        // highlighted.
        resetButtonsInLayout(v);

        switch(v.getId()) {

            case R.id.btn_today:
                fragment = new Today();
                break;

            case R.id.btn_nextweek:
                fragment = new Next7days();
                break;

            case R.id.btn_archive:
                fragment = new DeactivatedList();
                break;

        }

        if (fragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();

            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

        } else {
            // error in creating fragment
            Log.e("response-", "Error in creating fragment");
        }

    }

    /**
     * Example: tapping Next week while Today is selected turns every button in btnlayout to the
     * normal background with black text, then gives Next week the selected background and white
     * text. Each child of btnlayout is cast to CustomButton, so any other kind of child there
     * throws ClassCastException.
     */
    private void resetButtonsInLayout(View v){

        LinearLayout clickedLayout = (LinearLayout)v.getParent();

        // A button whose parent is another layout skips the reset, so other buttons keep their
        // colors.
        if(clickedLayout.getId() == R.id.btnlayout){
            for(int i=0; i<clickedLayout.getChildCount(); i++){
                ((CustomButton)clickedLayout.getChildAt(i)).setBackgroundColor(getResources().getColor(R.color.list_button_bg_normal));
                ((CustomButton)clickedLayout.getChildAt(i)).setTextColor(Color.BLACK);
            }
        }

        ((CustomButton) v).setBackgroundColor(getResources().getColor(R.color.menu_item_selected_bg));
        ((CustomButton) v).setTextColor(Color.WHITE);

    }

}
