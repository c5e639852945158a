// Stand-in for the Google AdMob SDK's AdMobAdapterExtras: no ads are served here, so it takes the extras and keeps none.
package com.google.ads.mediation.admob;

public class AdMobAdapterExtras {

	/**
	 * Drops the pair, unlike the SDK.
	 */
	public AdMobAdapterExtras addExtra(String key, String value) {
		return this;
	}
}
