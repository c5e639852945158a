/*
 * Holds process-wide shared state in one lazily created instance: the geocoder, the location
 * tracker, a user-chosen and a tracked location with a name for each, the social clients, the
 * image loader and the session id. A user location set explicitly overrides the tracked one that
 * LocationTracker pushes through setTrackedLocation. Each location's cached name is cleared when
 * its coordinates change. Objects that need a Context are built from the application context
 * rather than the caller's.
 */
package com.selsano.apps.mjelajah.location;

import android.app.Activity;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.selsano.apps.mjelajah.TwitterConnectionActivity;
import com.selsano.apps.mjelajah.image.cache.ImageLoader;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;

public class AppCache {
	private static AppCache instance;

	private Geocoder geocoder;
	private LocationTracker locationTracker;
	private Location userLocation;
	private String locationName;
	private Twitter twitter;
	private com.facebook.android.Facebook facebook;
	private com.facebook.android.AsyncFacebookRunner facebookRunner;
	private ImageLoader imageLoader;
	private Location trackedLocation;
	private String trackedLocationName;
	private String sessionId;

	private AppCache() {

	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static AppCache getInstance() {
		if (instance == null) {
			instance = new AppCache();
		}
		return instance;
	}

	public Geocoder getGeocoder(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context.getApplicationContext());
		}
		return geocoder;
	}

	/**
	 * Does nothing if a tracker already exists, whereas restartLocationTracker makes an existing
	 * tracker re-register in quick mode.
	 */
	public void initLocationTracker(Context ctx) {
		if (locationTracker == null) {
			locationTracker = new LocationTracker(ctx.getApplicationContext());
		}

	}
	
	public void restartLocationTracker(Context ctx) {
		if (locationTracker == null) locationTracker = new LocationTracker(ctx.getApplicationContext());
		else locationTracker.forceRefresh();
	}

	/**
	 * The user location wins when set. Otherwise trackedLocation is filled once from the tracker's
	 * last fix, and it stays null until a tracker has a fix or setTrackedLocation is called.
	 */
	public Location getCurrentLocation() {
		if (userLocation != null) return userLocation;
		if (trackedLocation == null && locationTracker != null) trackedLocation = locationTracker.getLastLocation();
		return trackedLocation;
	}

	/**
	 * The name is cleared only when latitude or longitude differ exactly, so setting the same
	 * coordinates again keeps it. loc must be non-null.
	 */
	public void setUserLocation(Location loc) {
		Location oldLocation = userLocation;
		userLocation = loc;
		if (oldLocation == null || oldLocation.getLatitude() != loc.getLatitude() || oldLocation.getLongitude() != loc.getLongitude()) {
			locationName = null;
		}
	}

	/**
	 * Applies the same name-clearing rule as setUserLocation to trackedLocationName.
	 */
	public void setTrackedLocation(Location trackedLocation) {
		Location oldLocation = this.trackedLocation;
		this.trackedLocation = trackedLocation;
		if (oldLocation == null || oldLocation.getLatitude() != trackedLocation.getLatitude() || oldLocation.getLongitude() != trackedLocation.getLongitude()) {
			trackedLocationName = null;
		}
	}

	public Location getTrackedLocation() {
		return trackedLocation;
	}

	public void clearUserLocation() {
		userLocation = null;
		locationName = null;
	}

	public Location getUserLocation() {
		return userLocation;
	}

	public void setLocationName(String locationText) {
		locationName = locationText;
	}

	public String getLocationName() {
		return locationName;
	}

	/**
	 * A client is built only when both the stored token and the secret exist. Otherwise null is
	 * returned and the build is tried again on the next call.
	 */
	public Twitter getTwitter(Activity activity) {
		if (twitter == null) {
			String token = ApiClient.getPreferenceString(activity, "TWITTER_TOKEN");
			String tokenSecret = ApiClient.getPreferenceString(activity, "TWITTER_SECRET");
			Log.d("Cache",  "token present: " + (token != null) + ", tokenSecret present: " + (tokenSecret != null));
			
			if (token != null && tokenSecret != null) {
				OAuthSignpostClient client = new OAuthSignpostClient(TwitterConnectionActivity.consumerKey, TwitterConnectionActivity.consumerSecret, token, tokenSecret);
				twitter = new Twitter(null, client);
			}
			
		}
		Log.d("Cache", "twitter" + twitter);
		return twitter;
	}

	public void setTwitter(Twitter twitter) {
		this.twitter = twitter;
	}
	
	public com.facebook.android.Facebook getFacebook() {
		if (facebook == null) {
			facebook = new com.facebook.android.Facebook("YOUR_FACEBOOK_APP_ID");
		}
		return facebook;
	}
	
	public com.facebook.android.AsyncFacebookRunner getFacebookRunner() {
		if (facebookRunner == null) {
			facebookRunner = new com.facebook.android.AsyncFacebookRunner(getFacebook());
		}
		return facebookRunner;
	}
	
	public ImageLoader getImageLoader(Context ctx) {
		if (imageLoader == null) imageLoader = new ImageLoader(ctx.getApplicationContext());
		return imageLoader;
	}

	public void setTrackedLocationName(String trackedLocationName) {
		this.trackedLocationName = trackedLocationName;
	}
	
	/**
	 * Picks the name that matches getCurrentLocation's choice: locationName while a user location
	 * is set, otherwise trackedLocationName.
	 */
	public String getActiveLocationName() {
		return (userLocation != null) ? locationName : trackedLocationName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

}
