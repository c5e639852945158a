/*
 * Listens for location update broadcasts and, only while the fragment is visible, hands usable
 * locations to the UI thread.
 */
package com.selsano.apps.mjelajah.places;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.selsano.apps.mjelajah.location.AppCache;

class LocationUpdateReceiver extends BroadcastReceiver {
	final PlaceListFragment fragment;

	LocationUpdateReceiver(PlaceListFragment fragment) {super(); this.fragment = fragment;}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(PlaceListFragment.TAG, "locationUpdateReceiver onReceive()");
		if (fragment.isVisible()) {
			Location location = intent.getExtras().getParcelable("location");
			boolean bigChange = intent.getExtras().getBoolean("reload");
			// A location is accepted when it was set by the user, or when no user location is
			// cached; a tracked fix is ignored while a user location exists.
			boolean useLocation = location != null
					&& ("USER".equals(location.getProvider()) || AppCache.getInstance().getUserLocation() == null);
			if (useLocation) {
				fragment.getActivity().runOnUiThread(new ShowLocationRunnable(this, location, bigChange));
			}
		}
	}
}
