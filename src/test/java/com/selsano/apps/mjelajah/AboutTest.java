/*
 * Drives the about dialog of PlacesActivity under Robolectric: checkUpdate opens it from the side
 * menu, taps the check button and waits until the update info area shows, and each test then
 * checks the outcome. The server's version comes from the backend.appVersion system property,
 * which serverVersionBack clears after every test so a later test does not inherit 1.1.
 */
package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.selsano.apps.mjelajah.places.PlacesActivity;

/** J4: the about dialog from the side menu and its update check against the server's version. */
public class AboutTest extends AppTestCase {

	@After
	public void serverVersionBack() {
		System.clearProperty("backend.appVersion");
	}

	/** Opens about from the side menu, checks for an update and waits for the answer. */
	private static View checkUpdate() {
		PlacesActivity a = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		clickSideMenuEntry(a, R.id.sidemenu_about);
		// The root view is reached through the version text view, so later lookups search the
		// whole dialog.
		View about = ShadowDialog.getLatestDialog().findViewById(R.id.version).getRootView();
		assertEquals("mJelajah version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		about.findViewById(R.id.check_update_button).performClick();
		// The answer arrives later, so the test waits for the info area to become visible before
		// reading it.
		idleUntil(() -> about.findViewById(R.id.update_info_deco).getVisibility() == View.VISIBLE);
		// The update button area stays hidden in both outcomes.
		assertEquals(View.GONE, about.findViewById(R.id.update_button_deco).getVisibility());
		return about;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void newerServerVersionOffersTheUpdate() {
		System.setProperty("backend.appVersion", "1.1");
		View about = checkUpdate();
		assertEquals("There is a new version. Do you want update the application now?", text(about, R.id.update_desc));
		// Taken before the click so its state can be checked after the update button dismisses it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.ok_update).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The update button opens the app's store page through a market URI carrying the package
		// id.
		assertEquals("market://details?id=com.selsano.apps.mjelajah", market.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sameVersionSaysItIsTheLatest() {
		View about = checkUpdate();
		assertEquals("You have the latest version", text(about, R.id.update_desc));
		// With no newer version the update button stays hidden and only the close button is
		// offered.
		assertEquals(View.GONE, about.findViewById(R.id.ok_update).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.close_about).getVisibility());
	}
}
