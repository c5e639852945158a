/*
 * Keeps the check-in history activity's userId in step with login status broadcasts, then queues a
 * reload on the UI thread and has the options menu rebuilt.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CheckinHistoryLoginReceiver extends BroadcastReceiver {
	final UserCheckinHistoryListActivity activity;
	
	CheckinHistoryLoginReceiver(UserCheckinHistoryListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(UserCheckinHistoryListActivity.TAG, "loginStatusUpdateReceiver onReceive()");
		// A missing extra counts as logged out.
		boolean loggedIn = intent.getBooleanExtra("loggedIn", false);
		if (loggedIn) {
			activity.userId = intent.getStringExtra("userId");
		} else {
			// A logged-out broadcast clears userId rather than keeping the previous user's id.
			activity.userId = null;
		}
		// The reload reads userId only when it runs, so it must be queued after userId is
		// assigned.
		activity.runOnUiThread(new ReloadRunnable(this));
		// Called after userId is set, so the rebuilt menu sees the new login state.
		activity.supportInvalidateOptionsMenu();
	}
}
