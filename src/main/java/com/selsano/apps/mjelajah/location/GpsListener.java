/*
 * Forwards GPS fixes to LocationTracker.handleLocation. On any enable, disable or status change,
 * it makes the tracker re-register in normal mode, which re-checks which providers are enabled.
 */
package com.selsano.apps.mjelajah.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsListener implements LocationListener {
	final LocationTracker tracker;
	GpsListener(LocationTracker tracker) {
		this.tracker = tracker;
	}
	@Override
	public void onLocationChanged(Location location) {
		tracker.handleLocation(location);
	}
	@Override
	public void onProviderDisabled(String provider) {
		tracker.resumeUpdates();
	}
	@Override
	public void onProviderEnabled(String provider) {
		tracker.resumeUpdates();
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		tracker.resumeUpdates();
	}
}
