/*
 * Entry screen that sets up app-wide state, then either moves on by itself or waits for the user.
 * onCreate starts NotificationService unless the NotificationScheduler flag says it is running. On
 * emulator-like devices it first seeds a fixed test location, then starts location tracking in
 * AppCache. It restores the session id and the Facebook token and expiry from ApiClient's
 * preferences. Returning users (splash seen before, or a session present) get the button bar
 * hidden and are advanced by SplashThread when the network is available. New users choose Get
 * Started or Sign In instead. Without a network, a dialog wired to SplashDialogListener is shown.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.location.NetworkChecker;
import com.selsano.apps.mjelajah.places.PlacesActivity;
import com.selsano.apps.mjelajah.service.NotificationScheduler;
import com.selsano.apps.mjelajah.service.NotificationService;

import java.lang.reflect.Field;

public class SplashScreenActivity extends Activity {
	private static final String logTag = SplashScreenActivity.class.getSimpleName();
	
	private SharedPreferences preferences;
	private com.facebook.android.Facebook facebookSession;
	/**
	 * Set once in onCreate; it both hides the button bar and gates continueToNextScreen.
	 */
	private boolean shouldContinue;
	
	/**
	 * Starts a new SplashThread on each call, but only when shouldContinue is true; otherwise it
	 * only logs and the user has to use the buttons.
	 */
	final void continueToNextScreen() {
		Log.d(logTag, "Continue: " + (shouldContinue ? "yes" : "no"));
		if (shouldContinue) {
			SplashThread splashThread = new SplashThread(this);
			splashThread.start();
		}
	}
	
	/**
	 * On API 14 and above, uses reflection to write state into ViewConfiguration's private
	 * sHasPermanentMenuKey field. Any exception, for example when the field is absent, is logged
	 * and swallowed so startup carries on. Below API 14 nothing happens.
	 */
	public static void setPermanentMenuKey(Context context, boolean state) {
		  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    ViewConfiguration config = ViewConfiguration.get(context);
		    try {
		      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		      if (menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.set(config, state);
		        Log.i(logTag, "Successfully hacked permanent menu key");
		      }
		    } catch (Exception e) {
		      Log.i(logTag, "Unable to hack permanent menu key: " + e);
		    }
		  }
	}
	
	private void logDeviceInfo() {
		Log.d(logTag, "mJelajah version: " + ApiClient.getApp(this).getVersionName());
		Log.d(logTag, "Android version: " + android.os.Build.VERSION.RELEASE + " (API Level " + android.os.Build.VERSION.SDK_INT + ") " + android.os.Build.PRODUCT);
		
		String androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		Log.d(logTag, "Android ID: " + androidId);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Rebuilds dpi from the density scale; for example, density 1.5 gives round(160 × 1.5) =
		// 240.
		int dpi = Math.round(DisplayMetrics.DENSITY_DEFAULT * metrics.density);
		
		Log.d(logTag, "Screen size (w x h): " + metrics.widthPixels + " x " + metrics.heightPixels + " -> " + dpi + " dpi (" + ApiClient.densityName(dpi) + ")");
		
		Configuration conf = getResources().getConfiguration();
		// The mask keeps only the screen-size bits of screenLayout.
		int category = conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		Log.d(logTag, "Screen size category: " + ApiClient.screenSizeName(category));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called with false before super.onCreate, so the change is in place before any window or
		// menu is built.
		setPermanentMenuKey(getApplicationContext(), false);
		
		// Starts the service only while the scheduler's flag is false, and sets the flag right
		// after, so later runs of this screen do not start it again while the flag stays true.
		if (!NotificationScheduler.getInstance().getRunning()) {
	        Intent notificationServiceIntent = new Intent(this, NotificationService.class);
	        startService(notificationServiceIntent);
	        
	        NotificationScheduler.getInstance().setRunning(true);
		}
		
		Log.d(logTag, "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		logDeviceInfo();
		
		// Treated as an emulator when the product is "google_sdk" or "sdk", or when there is no
		// ANDROID_ID. The test location is stored before initLocationTracker runs.
		if (Build.PRODUCT.equals("google_sdk") || Build.PRODUCT.equals("sdk") || Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			Log.d(logTag, "EMULATOR");
			Location testLocation = new Location("TEST_EMULATOR");
			testLocation.setLatitude(-6.2600d);
			testLocation.setLongitude(106.8300d);
		
			AppCache.getInstance().setTrackedLocation(testLocation);
		}
		else {
			Log.d(logTag, "NOT EMULATOR");
		}
		
		AppCache.getInstance().initLocationTracker(getApplicationContext());
		// Must come before the shouldContinue test below, which reads this session id.
		AppCache.getInstance().setSessionId(ApiClient.getSession(this));
		
		// Get the Facebook session instance
		facebookSession = AppCache.getInstance().getFacebook();

		// Initialize the preferences
		preferences = ApiClient.getPreferences(this);

		// Try to load the token from the preferences
		String token = preferences.getString("FACEBOOK_TOKEN", null);
		// 0 means no expiry was stored, so the session's expiry is left untouched.
		long expires = preferences.getLong("FACEBOOK_EXPIRES", 0);
		if (token != null) {
			facebookSession.setAccessToken(token);
		}
		if (expires != 0) {
			facebookSession.setAccessExpires(expires);
		}
		
		// On a first launch with no SPLASH_SHOWN flag and no session this is false, so the buttons
		// stay visible and nothing advances by itself.
		shouldContinue = ApiClient.getPreferences(this).getBoolean("SPLASH_SHOWN", false) || AppCache.getInstance().getSessionId() != null;
		
		setContentView(R.layout.activity_splash_screen);
		if (shouldContinue) {
			View buttonBar = findViewById(R.id.button_bar);
			// INVISIBLE keeps the bar's space in the layout, unlike GONE.
			buttonBar.setVisibility(View.INVISIBLE);
		}
		
        NetworkChecker conChecker = new NetworkChecker(getApplicationContext());
        boolean avail = conChecker.isNetworkAvailable();
        
        // When there is no network, continueToNextScreen is not called from here at all.
        if (avail) {
        	continueToNextScreen();
        } else {
            // if network not available then give alert to user
            AlertDialog alert = new AlertDialog.Builder( this ).create();
            alert.setTitle("No Network Connection Detected");

            alert.setMessage("Please make sure your Internet connection is up to use mJelajah");
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            
            alert.setButton(DialogInterface.BUTTON_NEUTRAL, "Close", new SplashDialogListener(this));
            alert.show();
        }
	}
	
	public void onGetStarted(View v) {
		Log.d(logTag, "onGetStarted()");
		
		// commit() writes the flag synchronously, so the next launch sees it and advances by
		// itself. This screen is not finished here.
		ApiClient.getPreferences(this).edit().putBoolean("SPLASH_SHOWN", true).commit();
		
	    Intent nextIntent = new Intent(this, PlacesActivity.class);
	    startActivity(nextIntent);
	}

	public void onSignIn(View v) {
		Log.d(logTag, "onSignIn()");
		
		Intent intent = new Intent( this, LoginActivity.class );
		// NO_HISTORY drops LoginActivity from the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("goToMain", true);
		startActivity(intent);
	}
}
