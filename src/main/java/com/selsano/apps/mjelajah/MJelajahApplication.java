/*
 * Application subclass giving the app one place to reach the default shared preferences and the
 * installed package's version name.
 */
package com.selsano.apps.mjelajah;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class MJelajahApplication extends Application {

	/** The default preferences, the same file SettingsActivity's preferences are kept in. */
	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/** The manifest's versionName, which VersionCheckTask compares with the server's version. */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The package looked up is the app's own; callers get null here instead of an
			// exception.
			return null;
		}
	}
}
