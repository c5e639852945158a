/*
 * Copies the login state from a login status broadcast into the fragment's userId, null when
 * logged out or when the extra is missing, then queues a LoginStatusRefreshRunnable on the
 * fragment's activity UI thread.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class FriendsLastCheckinLoginReceiver extends BroadcastReceiver
{

    final FriendsLastCheckinListFragment fragment;

	FriendsLastCheckinLoginReceiver(FriendsLastCheckinListFragment friendsLastCheckinListFragment) {

		fragment = friendsLastCheckinListFragment;
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(FriendsLastCheckinListFragment.TAG, "loginStatusUpdateReceiver onReceive()");
        boolean loggedIn = intent.getBooleanExtra("loggedIn", false);
        if(loggedIn)
        {
            fragment.userId = intent.getStringExtra("userId");
        } else
        {
            fragment.userId = null;
        }
        // getActivity() returns null once the fragment is detached, so this receiver must be
        // unregistered before then.
        fragment.getActivity().runOnUiThread(new LoginStatusRefreshRunnable(this));
    }
}
