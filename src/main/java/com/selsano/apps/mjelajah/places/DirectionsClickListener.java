package com.selsano.apps.mjelajah.places;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

class DirectionsClickListener implements View.OnClickListener {

	final PlaceDetailActivity activity;

	DirectionsClickListener(PlaceDetailActivity placeDetailActivity) {
		activity = placeDetailActivity;
	}

	/**
	 * Without a cached current location only a toast is shown. Start, destination and distance
	 * are passed on to navigation.
	 */
	@Override
	public void onClick(View view) {
		Location currentLocation = AppCache.getInstance().getCurrentLocation();
		if (currentLocation == null) {
			Toast.makeText(activity, "Couldn't find your current location", Toast.LENGTH_LONG).show();
			return;
		}
		ApiClient.startNavigation(activity, currentLocation.getLatitude(),
				currentLocation.getLongitude(), activity.latitude, activity.longitude,
				activity.distance);
	}

}
