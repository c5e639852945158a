/*
 * Handles Yes in the single-result geocoder dialog by moving the map marker to the found address,
 * which also animates the map and records the selected point.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;
import android.location.Address;

class GeocoderConfirmListener implements DialogInterface.OnClickListener {
  final GeocoderTask task;
  private final Address address;

  GeocoderConfirmListener(GeocoderTask task, Address address) {
    this.task = task;
    this.address = address;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    task.activity.markerOverlay.moveTo(address.getLatitude(), address.getLongitude());
  }
}
