// Stand-in for the Google Maps add-on's MyLocationOverlay (no registry serves it): shows no location or compass.
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public void enableCompass() {
	}

	public void enableMyLocation() {
	}

	public void disableCompass() {
	}

	public void disableMyLocation() {
	}
}
