/*
 * Runs on the UI thread for an accepted location update. Status and distances are refreshed first,
 * then the loader receives the location, with reload acting as the big-change flag.
 */
package com.selsano.apps.mjelajah.places;

import android.location.Location;

class ShowLocationRunnable implements Runnable {
	final LocationUpdateReceiver receiver;
	private final Location location;
	private final boolean reload;

	ShowLocationRunnable(LocationUpdateReceiver receiver, Location location, boolean reload) {this.receiver = receiver; this.location = location; this.reload = reload;}

	@Override
	public void run() {
		receiver.fragment.updateLocationInfo(location, null, reload);
		receiver.fragment.setLoaderLocation(location, reload);
	}
}
