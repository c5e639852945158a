/*
 * Broadcast receiver tied to one ActivitiesActivity. Each broadcast it receives is logged and
 * makes that activity rebuild its options menu.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ActivitiesLoginReceiver extends BroadcastReceiver {
    final ActivitiesActivity activity;

    ActivitiesLoginReceiver(ActivitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(ActivitiesActivity.TAG, "loginStatusUpdateReceiver onReceive()");
        activity.supportInvalidateOptionsMenu();
    }
}
