// Stand-in for the Google Maps add-on's MapActivity (the add-on's classes come with a device's system image, not with a build): a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
