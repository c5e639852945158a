/*
 * Handles a login-status broadcast for the friend profile screen. It sets or clears
 * activity.userId from the intent, then reloads on the UI thread. The reload is keyed by friendId,
 * so the friend being viewed stays the same.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ProfileLoginReceiver extends BroadcastReceiver {
	final UserFriendshipProfileActivity activity;

	ProfileLoginReceiver(UserFriendshipProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(UserFriendshipProfileActivity.TAG, "loginStatusUpdateReceiver onReceive()");
		if (intent.getBooleanExtra("loggedIn", false)) {
			activity.userId = intent.getStringExtra("userId");
		} else {
			activity.userId = null;
		}
		activity.runOnUiThread(new ProfileRefreshRunnable(this));
	}
}
