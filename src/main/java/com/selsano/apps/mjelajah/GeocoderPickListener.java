/*
 * Handles a tap in the multiple-result list. The which value is the tapped row's index, and
 * GeocoderTask builds the row labels in list order, so it picks the matching Address and moves the
 * marker there.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;
import android.location.Address;

import java.util.List;

class GeocoderPickListener implements DialogInterface.OnClickListener {
  final GeocoderTask task;
  private final List addresses;

  GeocoderPickListener(GeocoderTask task, List addresses) {
    this.task = task;
    this.addresses = addresses;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Address address = (Address) addresses.get(which);
    task.activity.markerOverlay.moveTo(address.getLatitude(), address.getLongitude());
  }
}
