package com.selsano.apps.mjelajah.places;

class MapRedrawRunnable implements Runnable {
	final PlaceListMapActivity activity;

	MapRedrawRunnable(PlaceListMapActivity activity) {this.activity = activity;}

	// Redraws the map and schedules the next redraw
	public void run() {
		activity.mapView.invalidate();
		// Reposts refreshRunnable every 1000 ms, so redraws continue until it is removed from the
		// handler.
		activity.handler.postDelayed(activity.refreshRunnable, 1000);
	}
}
