// Stand-in for the Google AdMob SDK's AdMobAdapterExtras (obfuscated name a_2; no registry serves it): takes the extras and keeps none.
package com.google.ads.c.a;

public class a_2 {

	/** addExtra */
	public a_2 a(String key, String value) {
		return this;
	}
}
