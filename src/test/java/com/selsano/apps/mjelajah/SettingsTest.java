/*
 * Drives the settings screen to check its account, Facebook and Twitter entries: their summaries,
 * whether they are enabled, and what tapping them starts or clears. Each test builds the activity,
 * taps entries through the list as a user would, and answers any alert dialog that appears. It
 * then reads back both the preference summaries and the shared preferences the app writes. When a
 * tap leaves the screen, the settings activity is paused and stopped while the next activity runs,
 * then restarted, so its resume path must refresh the summaries. The helpers at the end find
 * entries by key and press dialog buttons only after checking the dialog's title.
 */
package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J37: settings with the login, Facebook and Twitter entries. */
public class SettingsTest extends AppTestCase {
	/**
	 * Shared preferences from the base case. The tests read USERID and the token keys here to see
	 * what a logout or disconnect removed, and one test seeds tokens here before the screen is
	 * built.
	 */
	private final SharedPreferences prefs = preferences();

	@Test
	public void loginAndLogoutFromSettings() {
		// The account is registered on the test backend before the screen opens, so the later
		// login with the same email and password has something to succeed against.
		http("POST", "/doRegister", null, "{name:'ana',email:'ana@example.id',password:'pw'}");
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		// The titles are looked up in the list view the user sees, not only in the preference
		// hierarchy.
		for (String title : new String[] { "mJelajah account", "Facebook", "Twitter" }) assertNotNull(title, withText(settings.getListView(), title));
		assertEquals("Not logged in", summary(settings, "login_preference"));
		// While logged out, both the Facebook and the Twitter entries start disabled.
		assertFalse(settings.findPreference("fb_connect_preference").isEnabled());
		assertFalse(settings.findPreference("twitter_connect_preference").isEnabled());

		click(settings, "login_preference");
		// The settings screen goes through pause and stop before the login screen runs, and
		// through restart and resume after it. The summaries asserted next are right only if the
		// screen refreshes them on the way back.
		controller.pause().stop();
		LoginActivity login = logInOnLoginScreen("ana@example.id", "pw");
		// The login screen finishing itself is the signal that the login went through.
		idleUntil(login::isFinishing);
		controller.restart().resume();
		assertEquals("Logged in as ana@example.id", summary(settings, "login_preference"));
		assertEquals("Not connected", summary(settings, "fb_connect_preference"));
		assertEquals("Not connected", summary(settings, "twitter_connect_preference"));
		assertTrue(settings.findPreference("twitter_connect_preference").isEnabled());

		click(settings, "login_preference");
		// The logout confirmation must carry this exact title. Its positive button clears both the
		// summary and the stored USERID.
		answer("mJelajah Logout", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Not logged in", summary(settings, "login_preference"));
		assertNull(prefs.getString("USERID", null));
	}

	@Test
	public void facebookConnectIsRefusedAndStaysNotConnected() {
		ActivityController<SettingsActivity> controller = loggedInSettings();
		click(controller.get(), "fb_connect_preference");
		// The tap must start FBConnectionActivity. Its intent is captured so the same intent can
		// drive that activity directly.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FBConnectionActivity.class.getName(), start.getComponent().getClassName());
		controller.pause().stop();
		// The Facebook screen runs with the captured intent and the test returns from it. No
		// FACEBOOK_TOKEN is stored, so the entry still reads Not connected.
		Robolectric.buildActivity(FBConnectionActivity.class, start).setup();
		controller.restart().resume();
		assertNull(prefs.getString("FACEBOOK_TOKEN", null));
		assertEquals("Not connected", summary(controller.get(), "fb_connect_preference"));
	}

	@Test
	public void twitterConnectRunsIntoTheRefusedOAuthRequestAndStaysNotConnected() {
		ActivityController<SettingsActivity> controller = loggedInSettings();
		click(controller.get(), "twitter_connect_preference");
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		controller.pause().stop();
		ActivityController<TwitterConnectionActivity> twitter = Robolectric.buildActivity(TwitterConnectionActivity.class, start).setup();
		// The OAuth provider's request-token endpoint points at the test backend, so the request
		// goes to a local endpoint that refuses it.
		assertEquals(backend.baseUrl() + "/oauth/request_token", twitter.get().provider.getRequestTokenEndpointUrl());
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog closing marks the end of the background request. Since the request
		// was refused, no activity is started afterwards.
		idleUntil(() -> !progress.isShowing());
		assertNull(shadowOf(twitter.get()).getNextStartedActivity());

		// The OAuth callback with a verifier is delivered as a new intent, the way the browser
		// redirect would arrive. The following step also fails, so the screen stays open and no
		// token is stored.
		twitter.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("callback://mjelajahtweet?oauth_verifier=v1")));
		Dialog retrieving = ShadowDialog.getLatestDialog();
		idleUntil(() -> !retrieving.isShowing());
		assertFalse(twitter.get().isFinishing());
		assertNull(prefs.getString("TWITTER_TOKEN", null));
		controller.restart().resume();
		assertEquals("Not connected", summary(controller.get(), "twitter_connect_preference"));
	}

	@Test
	public void disconnectingClearsTheStoredTokens() {
		// The tokens are written before the activity is built, so the screen starts with both
		// services shown as Connected. commit writes synchronously, so the activity sees the
		// values during setup.
		prefs.edit().putString("FACEBOOK_TOKEN", "fb1").putString("TWITTER_TOKEN", "tw1").putString("TWITTER_SECRET", "tws").commit();
		SettingsActivity settings = loggedInSettings().get();
		assertEquals("Connected", summary(settings, "fb_connect_preference"));
		assertEquals("Connected", summary(settings, "twitter_connect_preference"));

		// A Twitter disconnect must remove both the token and the secret, not just the token.
		click(settings, "twitter_connect_preference");
		answer("Twitter Logout", DialogInterface.BUTTON_POSITIVE);
		assertNull(prefs.getString("TWITTER_TOKEN", null));
		assertNull(prefs.getString("TWITTER_SECRET", null));
		assertEquals("Not connected", summary(settings, "twitter_connect_preference"));

		click(settings, "fb_connect_preference");
		answer("Facebook Logout", DialogInterface.BUTTON_POSITIVE);
		assertNull(prefs.getString("FACEBOOK_TOKEN", null));
		assertEquals("Not connected", summary(settings, "fb_connect_preference"));
	}

	/**
	 * Every test that uses this starts logged in, with the same three sign-in values, before the
	 * settings screen is set up.
	 */
	private ActivityController<SettingsActivity> loggedInSettings() {
		signIn(new String[] { "u1", "s1", "ana@example.id" });
		return Robolectric.buildActivity(SettingsActivity.class).setup();
	}

	private static String summary(SettingsActivity settings, String key) {
		// String.valueOf turns a null summary into "null", so an unset summary fails the equality
		// check instead of throwing.
		return String.valueOf(settings.findPreference(key).getSummary());
	}

	/** Taps the entry in the settings list, as the user does. */
	private static void click(SettingsActivity settings, String key) {
		// Goes through the adapter and performItemClick instead of calling the preference
		// directly, so the tap follows the same item-click path a user's tap does. A key with no
		// matching entry ends in an AssertionError, so a renamed key fails loudly.
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Preference && key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	private static void answer(String title, int button) {
		// Answers the latest alert dialog only after asserting its title, so the wrong dialog is
		// never answered. It then drains the main looper so the work posted by the click is done
		// before the caller asserts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
