/*
 * Resolves a Location to an address on a background thread and hands the first match, or null, to
 * the AddressCallback on the UI thread. The raw AsyncTask overrides only convert types and
 * delegate to geocodeInBackground and deliverResult.
 */
package com.selsano.apps.mjelajah.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class ReverseGeocodeTask extends AsyncTask {
	private static final String TAG = ReverseGeocodeTask.class.getSimpleName();

	private Context context;
	private AddressCallback callback;
	
	public ReverseGeocodeTask(Context context, AddressCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	private Address reverseGeocode(Location loc) {
		Log.d(TAG, "reverseGeocode() " + loc);
		
		double lat = loc.getLatitude();
		double lon = loc.getLongitude();
		
		try {
			// Asks for at most one result; an IOException, a null list or an empty list all yield
			// null.
			List<Address> places = new Geocoder(context).getFromLocation(lat, lon, 1);
			if (places != null && places.size() > 0) {
				return places.get(0);
			}
		}
		catch (IOException e) {
			Log.e(TAG, "IO Exception", e);
		}
		
		return null;
	}


	protected Address geocodeInBackground(Location... params) {
		Log.d(TAG, "doInBackground()");
		Address result = null;
		if (params != null && params.length > 0) {
			result = reverseGeocode(params[0]);
		}
		return result;
	}



	protected void deliverResult(Address result) {
		Log.d(TAG, "onPostExecute()");
		if (callback != null) callback.onAddressResolved(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be given Location arguments, because copying any other type into a
		// Location[] throws ArrayStoreException.
		return geocodeInBackground(java.util.Arrays.copyOf(params, params.length, Location[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Address)result);
	}
	
}
