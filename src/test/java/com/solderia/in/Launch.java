package com.solderia.in;

import android.content.Intent;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the backend stand-in, launches LoginActivity under
 * Robolectric pointed at it and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Backend backend = TestApp.backend();
		System.out.println("Backend stand-in: " + backend.baseUrl);
		LoginActivity login = TestApp.launch(LoginActivity.class, new Intent(TestApp.app(), LoginActivity.class));
		TestApp.deliverRegistration();
		System.out.println("Push registration id: " + TestApp.app().getSharedPreferences("user_pref", 0).getString("device_id", ""));
		System.out.println("Server in use: " + new com.solderia.in.db.upgradeDBHandler(login).getServerInUse());
		System.out.println(TestApp.describe(login.findViewById(android.R.id.content), ""));
	}
}
