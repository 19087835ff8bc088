/*
 * Handles the package-replaced broadcast by resetting all three stored server URLs to
 * Constants.HOST_URL with an empty deadline, then restarting at the login screen in a fresh task.
 * Any other action only shows its name in a toast.
 */
package com.solderia.in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.solderia.in.dao.UpdateData;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;

public class OnApplicationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, intent.getAction(), Toast.LENGTH_SHORT).show();
		if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			UpdateData ua = new UpdateData();
			ua.set_server1(Constants.HOST_URL);
			ua.set_server2(Constants.HOST_URL);
			ua.set_server3(Constants.HOST_URL);
			ua.set_deadline("");
			upgradeDBHandler dHandler;
			try {
				dHandler = new upgradeDBHandler(context);
				dHandler.updateAppDetailsOnUpdate(ua);
				Intent i = new Intent(context, LoginActivity.class);
				// A receiver context has no task of its own, so NEW_TASK is needed to start the
				// activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(i);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
