/*
 * Handles a login-status broadcast for the profile fragment. It sets fragment.userId from the
 * "userId" extra when "loggedIn" is true, or clears it otherwise. It then reloads the fragment on
 * the UI thread and rebuilds the action bar menu.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ProfileFragmentLoginReceiver extends BroadcastReceiver {
	final UserProfileFragment fragment;

	ProfileFragmentLoginReceiver(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(UserProfileFragment.TAG, "loginStatusUpdateReceiver onReceive()");
		// A broadcast without a "loggedIn" extra counts as logged out.
		if (intent.getBooleanExtra("loggedIn", false)) {
			fragment.userId = intent.getStringExtra("userId");
		} else {
			fragment.userId = null;
		}
		fragment.getActivity().runOnUiThread(new ProfileFragmentRefreshRunnable(this));
		fragment.getSherlockActivity().invalidateOptionsMenu();
	}
}
