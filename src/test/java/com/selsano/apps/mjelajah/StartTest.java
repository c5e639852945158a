/*
 * Checks the splash screen's start paths. A first run shows the Get started and Sign in buttons,
 * and a later start with a stored session goes on to places by itself. With no active network only
 * an alert appears, and NotificationService is started by the first splash only. Each test builds
 * SplashScreenActivity, then reads the next started activity or service that Robolectric's
 * application shadow recorded.
 */
package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.places.PlacesActivity;
import com.selsano.apps.mjelajah.service.NotificationService;

/** J1: the splash, its first run, a later start, no network, and the notification service started once. */
public class StartTest extends AppTestCase {

	@Test
	public void firstRunShowsButtonsAndGetStartedOpensPlaces() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The service is started during setup, before any button is pressed.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.button_bar).getVisibility());
		withText(splash.getWindow().getDecorView(), "Get started").performClick();
		follow(PlacesActivity.class);
		// Get started opens places and stores SPLASH_SHOWN as true in the app's preferences.
		assertTrue(ApiClient.getPreferences(splash).getBoolean("SPLASH_SHOWN", false));
	}

	@Test
	public void signInOpensLoginThatGoesOnToMain() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		withText(splash.getWindow().getDecorView(), "Sign in").performClick();
		// The login screen opened from the splash gets goToMain set to true.
		assertTrue(follow(LoginActivity.class).getIntent().getBooleanExtra("goToMain", false));
	}

	@Test
	public void laterStartGoesOnByItselfWithTheStoredSession() {
		// A stored session alone makes the splash hide its buttons (INVISIBLE, not GONE) and load
		// the session into AppCache before it moves on to places.
		preferences().edit().putString("SESSION", "s1").commit();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.button_bar).getVisibility());
		assertEquals("s1", com.selsano.apps.mjelajah.location.AppCache.getInstance().getSessionId());
		follow(PlacesActivity.class);
	}

	@Test
	public void noNetworkShowsTheAlert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info is how the offline case is simulated. The splash then shows
		// only the alert and starts no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Network Connection Detected", shadowOf(alert).getTitle().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void notificationServiceIsStartedOnce() {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// getNextStartedService removes the start it returns. A null on the second splash
		// therefore means that splash did not start the service again.
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
