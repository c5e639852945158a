// Stand-in for the Google AdMob SDK's AdRequest: no ads are served here, so it takes the values and keeps none.
package com.google.ads;

import android.location.Location;

import com.google.ads.mediation.admob.AdMobAdapterExtras;

/**
 * Every setter drops its value, unlike the SDK's request.
 */
public class AdRequest {

	public void setLocation(Location location) {
	}

	public void addKeyword(String keyword) {
	}

	public void setNetworkExtras(AdMobAdapterExtras extras) {
	}
}
