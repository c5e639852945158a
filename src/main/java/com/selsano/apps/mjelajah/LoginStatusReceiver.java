/*
 * Tracks login broadcasts for TaggingFriendsActivity. It stores the broadcast user id, or null
 * when logged out, and then has the activity reload on the UI thread.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LoginStatusReceiver extends BroadcastReceiver {
	
	final TaggingFriendsActivity activity;
	
	LoginStatusReceiver(TaggingFriendsActivity taggingFriendsActivity) {
		activity = taggingFriendsActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TaggingFriendsActivity.logTag,"loginStatusUpdateReceiver onReceive()");
		// A missing "loggedIn" extra counts as logged out.
		if (intent.getBooleanExtra("loggedIn", false)) {
			activity.userId = intent.getStringExtra("userId");
		} else {
			activity.userId = null;
		}
		// userId is written before posting, so the runnable reads the new value.
		activity.runOnUiThread(new FriendsUpdateRunnable(this));
	}
}
