// Stand-in for the Google Maps add-on's MyLocationOverlay (the add-on's classes come with a device's system image, not with a build): shows no location or compass.
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public void enableCompass() {
	}

	/**
	 * Starts no location updates, unlike the add-on.
	 */
	public void enableMyLocation() {
	}

	public void disableCompass() {
	}

	public void disableMyLocation() {
	}
}
