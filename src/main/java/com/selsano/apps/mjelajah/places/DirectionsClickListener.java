package com.selsano.apps.mjelajah.places;

import android.location.Location;
import android.view.View;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

class DirectionsClickListener implements View.OnClickListener {

	final PlaceDetailActivity activity;

	DirectionsClickListener(PlaceDetailActivity placeDetailActivity) {
		activity = placeDetailActivity;
	}

	/**
	 * A cached current location is required here, since its coordinates are read straight away.
	 * Start, destination and distance are passed on to navigation.
	 */
	@Override
	public void onClick(View view) {
		Location currentLocation = AppCache.getInstance().getCurrentLocation();
		ApiClient.startNavigation(activity, currentLocation.getLatitude(),
				currentLocation.getLongitude(), activity.latitude, activity.longitude,
				activity.distance);
	}

}
