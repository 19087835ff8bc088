package com.solderia.in;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solderia.in.dao.UpdateData;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.view.CustomButton;

/**
 * Shown when the server has a newer version. Update opens the store page; Later counts the refusal
 * and goes on while the refusals stay under the limit and the deadline has not passed.
 */
public class UpdateCheckActivity extends Activity {
	upgradeDBHandler dHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_check);
		dHandler = new upgradeDBHandler(this);
		((CustomButton) findViewById(R.id.btn_update)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
		});
		((CustomButton) findViewById(R.id.btn_later)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dHandler.addUpdateCounter(new UpdateData(dHandler.counterValue() + 1));
				if (dHandler.counterValue() < Constants.LIMIT_FOR_DENIED_UPDATE && dHandler.checkDeadline() != 1) {
					Intent drawer = new Intent(UpdateCheckActivity.this, DrawerActivity.class);
					drawer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(drawer);
				} else {
					Toast.makeText(UpdateCheckActivity.this, "Please update the app to continue", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
