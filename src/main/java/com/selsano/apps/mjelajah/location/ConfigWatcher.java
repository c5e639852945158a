/*
 * Reports whether the locale, screen layout, UI mode or display density changed since the previous
 * call, keeping the last configuration and density as state between calls.
 */
package com.selsano.apps.mjelajah.location;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ConfigWatcher {
	private final Configuration configuration = new Configuration();
	private int densityDpi;
	
	public boolean checkConfigChanged(Resources res) {
		boolean changed = false;
		// updateFrom copies in the new values and returns a bitmask of the fields that differed.
		int changedConfig = configuration.updateFrom(res.getConfiguration());
		if (densityDpi != res.getDisplayMetrics().densityDpi || (changedConfig & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_SCREEN_LAYOUT | ActivityInfo.CONFIG_UI_MODE)) != 0) {
			densityDpi = res.getDisplayMetrics().densityDpi;
			changed = true;
		}
		return changed;
	}
}
