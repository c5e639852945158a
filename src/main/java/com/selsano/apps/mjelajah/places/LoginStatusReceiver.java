/*
 * Keeps the detail activity's userId in step with login-status broadcasts and rebuilds its options
 * menu so the items reflect the new state.
 */
package com.selsano.apps.mjelajah.places;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LoginStatusReceiver extends BroadcastReceiver {

    final PlaceDetailActivity activity;

    LoginStatusReceiver(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        Log.d(PlaceDetailActivity.TAG, "loginStatusUpdateReceiver onReceive()");
        
        // A missing loggedIn extra counts as logged out, which clears userId.
        boolean loggedIn = intent.getBooleanExtra("loggedIn", false);
        if (loggedIn) {
        	activity.userId = intent.getStringExtra("userId");
        } else {
        	activity.userId = null;
        }
        
        // Invalidating makes the menu be created again, so its items reflect the updated userId.
        activity.supportInvalidateOptionsMenu();
    }

}
