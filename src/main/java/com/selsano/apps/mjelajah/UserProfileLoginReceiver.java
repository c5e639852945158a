/*
 * Connects login status broadcasts to the user profile screen's side menu fragment, which works
 * out its login state itself.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Refreshes the side menu's login state whenever a login status broadcast arrives, whatever its extras.
 */
class UserProfileLoginReceiver extends BroadcastReceiver {
	final UserProfileActivity activity;

	UserProfileLoginReceiver(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(UserProfileActivity.TAG, "loginStatusUpdateReceiver onReceive()");
		// getMenuFragment() must return a fragment whenever this receiver is registered.
		activity.getMenuFragment().updateLoginState();
	}
}
