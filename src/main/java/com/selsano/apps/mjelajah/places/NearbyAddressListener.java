/*
 * Receives a resolved address for the add-place screen and writes "Near " plus the address's first
 * line into the given TextView.
 */
package com.selsano.apps.mjelajah.places;

import android.location.Address;
import android.widget.TextView;

import com.selsano.apps.mjelajah.location.AddressCallback;

class NearbyAddressListener implements AddressCallback {
	final PlaceAddActivity placeAddActivity;
	private final TextView textView;

	NearbyAddressListener(PlaceAddActivity placeAddActivity, TextView textView) {
		super();
		this.placeAddActivity = placeAddActivity;
		this.textView = textView;
	}

	public void onAddressResolved(Address address) {
		// A null address leaves the TextView's current text unchanged.
		if (address != null) {
	        textView.setText("Near " + address.getAddressLine(0));
		}
	}
	
}
