/*
 * Keeps PlacesActivity's side menu in step with login changes by calling its menu fragment's
 * updateLoginState for each broadcast received.
 */
package com.selsano.apps.mjelajah.places;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MenuLoginStatusReceiver extends BroadcastReceiver {
	final PlacesActivity placesActivity;

	MenuLoginStatusReceiver(PlacesActivity placesActivity) {
		super();
		this.placesActivity = placesActivity;
	}

	/**
	 * The intent's contents are ignored. Any matching broadcast just refreshes the activity's
	 * side menu's login state.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(PlacesActivity.TAG, "loginStatusUpdateReceiver onReceive()");

		// The menu fragment must exist while this receiver is registered, or this call fails.
		placesActivity.getMenuFragment().updateLoginState();
	}

}
