/*
 * Receives the one address a reverse geocode produced, or null.
 */
package com.selsano.apps.mjelajah.location;

import android.location.Address;

public interface AddressCallback {
	void onAddressResolved(Address address);
}
