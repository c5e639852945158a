/*
 * Handles login status broadcasts for the favorites screen. It updates the activity's userId from
 * the extras, posts a content reload to the UI thread and refreshes the options menu.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class FavoriteLoginReceiver extends BroadcastReceiver {
    final PlaceListFavoriteActivity activity;

    FavoriteLoginReceiver(PlaceListFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(PlaceListFavoriteActivity.TAG, "loginStatusUpdateReceiver onReceive()");

        // A missing "loggedIn" extra counts as logged out, which clears userId.
        boolean loggedIn = intent.getBooleanExtra("loggedIn", false);

        if (loggedIn) {
            activity.userId = intent.getStringExtra("userId");
        } else {
            activity.userId = null;
        }

        activity.runOnUiThread(new FavoriteLoginRunnable(this));

        activity.supportInvalidateOptionsMenu();
    }
}
