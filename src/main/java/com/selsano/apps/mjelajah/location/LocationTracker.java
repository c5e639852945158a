/*
 * Picks the device location from the GPS and network providers, keeps the latest fix from each,
 * and publishes the chosen one. The constructor seeds lastLocation from a last known fix no older
 * than five minutes, then registers in quick mode, with no time or distance limits. The first fix
 * handled switches to normal mode, where update rates depend on each provider's age and accuracy.
 * Every accepted fix is stored in AppCache and broadcast with a reload flag.
 */
package com.selsano.apps.mjelajah.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

public class LocationTracker {
	static final String TAG = LocationTracker.class.getSimpleName();
	private Context context;
	private LocationManager locationManager;
	private LocationListener gpsListener = new GpsListener(this);
	private LocationListener networkListener = new NetworkListener(this);
	private Location gpsLocation;
	private Location networkLocation;
	private Location lastLocation;
	private boolean quickUpdate;
	
	
	public LocationTracker(Context ctx) {
		this.context = ctx;
		
		locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		
		long ts = System.currentTimeMillis();
		
		Log.d(TAG, "GPS? " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		Log.d(TAG, "Network? " + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		
		gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Log.d(TAG, "gpsLocation: " + gpsLocation);
		
		// GPS is preferred, and the network fix is read only when GPS has nothing from the last
		// 300000 ms. When GPS qualifies, networkLocation stays null; when neither qualifies,
		// lastLocation stays null.
		if (gpsLocation != null && ts - gpsLocation.getTime() < 1000 * 60 * 5) {
			lastLocation = gpsLocation;
		}
		else {
			networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Log.d(TAG, "networkLocation: " + networkLocation);
			
			if (networkLocation != null && ts - networkLocation.getTime() < 1000 * 60 * 5) {
				lastLocation = networkLocation;
			}			
		}

		
		Log.d(TAG, "lastLocation: " + lastLocation);

		registerListeners(true);
	}

	/**
	 * Both listeners are removed first so that each provider holds one registration. Quick mode,
	 * or a provider with no prior fix, requests every update. Otherwise, a fix older than five
	 * minutes requests every update. A fix with no accuracy, or one worse than 25 m for GPS or 500
	 * m for network, asks every 10 s or 200 m. A good fix asks every 5 minutes or 500 m. Disabled
	 * providers are skipped.
	 */
	private void registerListeners(boolean quick) {
		Log.d(TAG, "registerListener() quickUpdate: " + quick);
		
		quickUpdate = quick;
		
		unregisterListeners();
		
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if (gpsLocation != null && !quick) {
				long elapsed = System.currentTimeMillis() - gpsLocation.getTime();
				boolean outdated = elapsed > 1000 * 60 * 5;
				boolean bad = !gpsLocation.hasAccuracy() || gpsLocation.getAccuracy() > 25;
				
				if (outdated) {
					Log.d(TAG, "GPS location too old (" + elapsed/1000 + "s ago), forcing quick update");
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
				}
				else if (bad) {
					Log.d(TAG, "GPS location inaccurate (" + gpsLocation.getAccuracy() + "m), request eager update");
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 200, gpsListener);
				}
				else {
					Log.d(TAG, "GPS location is OK, use normal update");
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60 * 5, 500, gpsListener);
				}
			}
			else {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
			}
		}
		
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			if (networkLocation != null && !quick) {
				long elapsed = System.currentTimeMillis() - networkLocation.getTime();
				boolean outdated = elapsed > 1000 * 60 * 5;
				boolean bad = !networkLocation.hasAccuracy() || networkLocation.getAccuracy() > 500;
				
				if (outdated) {
					Log.d(TAG, "Network location too old (" + elapsed/1000 + "s ago), forcing quick update");
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
				}
				else if (bad) {
					Log.d(TAG, "Network location inaccurate (" + networkLocation.getAccuracy() + "m), request eager update");
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 200, networkListener);
				}
				else {
					Log.d(TAG, "Network location is OK, use normal update");
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 5, 500, networkListener);
				}

			}
			else {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
			}
		}				
	}
	
	private void unregisterListeners() {
		locationManager.removeUpdates(gpsListener);
		locationManager.removeUpdates(networkListener);
	}
	
	void resumeUpdates() {
		registerListeners(false);
	}
	
	void handleLocation(Location loc) {
		Log.d(TAG, "reactToLocationChange() " + loc + ", quickUpdate: " + quickUpdate);

		boolean distanceChanged = false;
		boolean timeChanged = false;
		Location newLocation = null;
		
		// distanceChanged and timeChanged compare against the previous fix from the same provider:
		// more than 500 m by ApiClient.distanceMeters, or more than five minutes later. Both are
		// false for a provider's first fix.
		if (LocationManager.NETWORK_PROVIDER.equals(loc.getProvider())) {
			distanceChanged = networkLocation != null &&  ApiClient.distanceMeters(networkLocation.getLatitude(), networkLocation.getLongitude(), loc.getLatitude(), loc.getLongitude()) > 500.0;
			timeChanged = networkLocation != null && loc.getTime() - networkLocation.getTime() > 1000 * 60 * 5;
			networkLocation = loc;

			if (gpsLocation == null) {
				newLocation = networkLocation;
			}
			else {
				// a network fix only replaces GPS when GPS is stale or lies outside the network fix's accuracy
				boolean gpsOutdated = System.currentTimeMillis() - gpsLocation.getTime() > 1000 * 60 * 5;						
				double gpsDistance = ApiClient.distanceMeters(networkLocation.getLatitude(), networkLocation.getLongitude(), gpsLocation.getLatitude(), gpsLocation.getLongitude());
				// Example: with network accuracy 100 m, a two-minute-old GPS fix 150 m away counts
				// as deviating, so the network fix is published. The same GPS fix 50 m away keeps
				// GPS, and nothing is broadcast.
				boolean gpsDeviation = networkLocation.hasAccuracy() && (gpsDistance > networkLocation.getAccuracy());							
				if (gpsOutdated || gpsDeviation) {
					newLocation = networkLocation;
				}
			}								
		}
		else if (LocationManager.GPS_PROVIDER.equals(loc.getProvider())) {
			distanceChanged = gpsLocation != null &&  ApiClient.distanceMeters(gpsLocation.getLatitude(), gpsLocation.getLongitude(), loc.getLatitude(), loc.getLongitude()) > 500.0;
			timeChanged = gpsLocation != null && loc.getTime() - gpsLocation.getTime() > 1000 * 60 * 5;
			gpsLocation = loc;				
			// GPS fixes are always accepted.
			newLocation = gpsLocation;
		}
		
		if (newLocation != null) {
			lastLocation = newLocation;
			
			AppCache.getInstance().setTrackedLocation(lastLocation);
			
			boolean reload = quickUpdate || distanceChanged || timeChanged;
			Log.d(TAG, "Sending location update, reload: " + reload);
			Intent intent = new Intent("com.selsano.apps.mjelajah.intent.action.LOCATION_UPDATE");
			intent.putExtra("location", newLocation);
			intent.putExtra("reload", reload);
			context.sendBroadcast(intent);
		}
		
		// Runs even when no fix was published, so quick mode lasts exactly one handled fix.
		if (quickUpdate) {
			registerListeners(false);
		}					
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Re-enters quick mode, so the next published fix carries reload true.
	 */
	public void forceRefresh() {
		registerListeners(true);
	}

}
