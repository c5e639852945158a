/*
 * Receives the result of a reverse geocode started by the place list. It takes the first address
 * line, caches it as the user or tracked location name, and shows it in the status view.
 */
package com.selsano.apps.mjelajah.places;

import android.location.Address;
import android.widget.TextView;

import com.selsano.apps.mjelajah.location.AddressCallback;
import com.selsano.apps.mjelajah.location.AppCache;

class LocationAddressCallback implements AddressCallback {
	final PlaceListFragment fragment;
	private final boolean useUserLocation;
	private final TextView statusView;

	LocationAddressCallback(PlaceListFragment fragment, boolean useUserLocation, TextView statusView) {this.fragment = fragment; this.useUserLocation = useUserLocation; this.statusView = statusView;}

	@Override
	public void onAddressResolved(Address address) {
		// A null address leaves both the status text and the cached names unchanged.
		if (address != null) {
			String addr = address.getAddressLine(0);
			// User-picked locations store their name separately from the name used for
			// device locations.
			if (useUserLocation) {
				AppCache.getInstance().setLocationName(addr);
			} else {
				AppCache.getInstance().setTrackedLocationName(addr);
			}
			statusView.setText("Near " + addr);
		}
	}
}
