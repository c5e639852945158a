/*
 * A Robolectric shadow for Geocoder, used through a test's @Config. It answers every reverse and
 * forward lookup with the list in found, whatever the arguments and limit. The field is static and
 * shared by all Geocoder instances, so a test sets it before the app queries. LocationTest resets
 * it before each test.
 */
package com.selsano.apps.mjelajah.places;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Every Geocoder the app makes answers with the same addresses; a test sets them before it runs. */
@Implements(Geocoder.class)
public class FixedGeocoder {
	/**
	 * Returned as it stands, so the app gets exactly this list, including null or empty.
	 */
	static List<Address> found;

	static Address address(String line, double latitude, double longitude) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, line);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int max) {
		return found;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		return found;
	}
}
