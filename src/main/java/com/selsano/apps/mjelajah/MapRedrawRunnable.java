/*
 * Forces the map view to redraw, then posts the activity's pendingRunnable on its handler to run
 * 1000 ms later.
 */
package com.selsano.apps.mjelajah;

class MapRedrawRunnable implements Runnable {
  final SelectLocationMapActivity activity;

  MapRedrawRunnable(SelectLocationMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.mapView.invalidate();
    activity.handler.postDelayed(activity.pendingRunnable, 1000);
  }
}
