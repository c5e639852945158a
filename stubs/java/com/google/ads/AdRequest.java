// Stand-in for the Google AdMob SDK's AdRequest (obfuscated name d_2; no registry serves it): takes the values and keeps none.
package com.google.ads;

import android.location.Location;

public class d_2 {

	/** setLocation */
	public void a(Location location) {
	}

	/** addKeyword */
	public void a(String keyword) {
	}

	/** setNetworkExtras */
	public void a(com.google.ads.c.a.a_2 extras) {
	}
}
