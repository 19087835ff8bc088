/*
 * Screen that only inflates the friends public list layout, with no behavior attached.
 */
package com.solderia.in;

import android.app.Activity;
import android.os.Bundle;

public class FriendsPublicList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_public_list);
	}
}
