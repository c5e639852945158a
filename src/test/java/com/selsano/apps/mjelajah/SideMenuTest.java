/*
 * Exercises the sliding side menu of the places screen and the notification list that the menu
 * holds. Tests build PlacesActivity, toggle the menu through the home item, click entries, and
 * then check which activity was started, which dialog appeared, or which views are shown. Login
 * state comes from the base case's register and signIn. After that, reopening the menu swaps the
 * login entry for the profile group. The notification tests seed events on the backend from a
 * second user, then read the rows the activity builds in notification_list.
 */
package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selsano.apps.mjelajah.places.PlaceDetailActivity;
import com.selsano.apps.mjelajah.places.PlacesActivity;

/** J2 the side menu and J3 its notifications. */
public class SideMenuTest extends AppTestCase {

	/**
	 * Builds a fresh, fully set-up places screen on each call. One test calls it twice to see what
	 * a second instance shows.
	 */
	private PlacesActivity places() {
		return Robolectric.buildActivity(PlacesActivity.class).setup().get();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void homeTogglesTheMenuAndACategoryEntryOpensPlaces() {
		PlacesActivity a = places();
		// The home item toggles the menu: the first press opens it, the second closes it, and the
		// third reopens it so the category entry can be clicked.
		assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
		assertTrue(a.getSlidingMenu().isMenuShowing());
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertFalse(a.getSlidingMenu().isMenuShowing());
		shadowOf(a).clickMenuItem(android.R.id.home);
		clickSideMenuEntry(a, R.id.places_entry_hotel);
		// The hotel entry starts PlacesActivity with category Hotel and closes the menu behind it.
		assertEquals("Hotel", follow(PlacesActivity.class).getIntent().getStringExtra("category"));
		assertFalse(a.getSlidingMenu().isMenuShowing());
		shadowOf(a).clickMenuItem(android.R.id.home);
		// While the menu is open, Back is consumed by onKeyUp, which returns true, and closes the
		// menu instead of leaving the screen.
		assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void searchEntryAsksForAKeyword() {
		PlacesActivity a = places();
		clickSideMenuEntry(a, R.id.places_entry_search);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.prompt_text)).setText("sate");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent i = follow(PlacesActivity.class).getIntent();
		assertEquals("Freeform", i.getStringExtra("category"));
		assertEquals("sate", i.getStringExtra("keyword"));
	}

	@Test
	public void sectionsCollapseAndComingSoonEntriesShowDialogs() {
		PlacesActivity a = places();
		// Each section bar flips its list between GONE and VISIBLE on every click.
		a.findViewById(R.id.places_bar).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.places_list).getVisibility());
		a.findViewById(R.id.places_bar).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.places_list).getVisibility());
		a.findViewById(R.id.profile_bar).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.profile_items).getVisibility());
		// Trips and Events only show a dialog whose message begins with "Coming soon".
		clickSideMenuEntry(a, R.id.sidemenu_trips);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Coming soon: Trips"));
		clickSideMenuEntry(a, R.id.sidemenu_events);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Coming soon: Events"));
	}

	@Test
	public void profileEntriesNeedALogin() {
		PlacesActivity a = places();
		// While logged out, the login entry is shown and the profile group is hidden. The
		// activities entry answers with a login prompt instead of opening anything.
		assertEquals(View.VISIBLE, a.findViewById(R.id.sidemenu_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sidemenu_group_profile).getVisibility());
		clickSideMenuEntry(a, R.id.sidemenu_activities);
		assertEquals("Please login to view your friends activities", message(ShadowAlertDialog.getLatestAlertDialog()));
		clickSideMenuEntry(a, R.id.sidemenu_login);
		follow(LoginActivity.class);

		signIn(register("me@x.io", "me@x.io", "pw"));
		// Reopening the menu after signIn refreshes it: the login entry hides, the profile group
		// shows, and my profile opens UserProfileActivity.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, a.findViewById(R.id.sidemenu_login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sidemenu_group_profile).getVisibility());
		clickSideMenuEntry(a, R.id.my_profile);
		follow(UserProfileActivity.class);
	}

	@Test
	public void eventsOfTheLastMonthAreKeptAndListedNewestFirst() throws Exception {
		String[] me = register("me@x.io", "me@x.io", "pw");
		String[] friend = register("friend@x.io", "friend@x.io", "pw");
		// Ten friend tags carry the notes n0 to n9. The short sleep keeps them apart in time, so
		// newest-first order is well defined.
		for (int i = 0; i < 10; i++) {
			http("POST", "/rest/friendTags", friend[1], "{\"place\":{\"id\":\"r1\"},\"recipientList\":[\"" + me[0] + "\"],\"note\":\"n" + i + "\"}");
			Thread.sleep(3);
		}
		// The friend request is sent last, so as the newest event it must head the list, and the
		// tag with note n9 follows it at index 2.
		http("POST", "/rest/friends/add", friend[1], "{\"email\":\"me@x.io\"}");
		signIn(me);
		LinearLayout list = (LinearLayout) places().findViewById(R.id.notification_list);
		idleUntil(() -> list.getChildCount() > 0);
		assertEquals(19, list.getChildCount());
		TextView first = list.getChildAt(0).findViewById(R.id.summary);
		assertEquals("friend@x.io wants to add you as a friend", first.getText().toString());
		assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.summary)).getText().toString().endsWith(": n9"));

		// A second activity shows all nineteen rows at once, with no wait for a load, so the
		// events kept from the first load are listed again.
		PlacesActivity again = places();
		LinearLayout kept = (LinearLayout) again.findViewById(R.id.notification_list);
		assertEquals(19, kept.getChildCount());
		// Tapping the friend-request row shows a dialog naming the requester. Tapping the tag row
		// opens the place detail for r1.
		kept.getChildAt(0).findViewById(R.id.summary).performClick();
		assertTrue(withText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(),
				"friend@x.io would like to add you as friend in mJelajah") != null);
		kept.getChildAt(2).findViewById(R.id.summary).performClick();
		assertEquals("r1", follow(PlaceDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void noEventsShowNoNotifications() {
		signIn(register("me@x.io", "me@x.io", "pw"));
		LinearLayout list = (LinearLayout) places().findViewById(R.id.notification_list);
		// With no events, the list gets a single TextView that reads No notifications.
		idleUntil(() -> list.getChildCount() > 0);
		TextView none = (TextView) list.getChildAt(0);
		assertEquals("No notifications", none.getText().toString());
		// Readable: its light text stands on a dark background, not on the menu's light grey.
		int background = ((ColorDrawable) list.getBackground()).getColor();
		// Color.luminance ranges from 0 to 1, so the gap must exceed half that range. For example,
		// text at 1.0 on a background at 0.3 passes with 0.7.
		assertTrue(Color.luminance(none.getCurrentTextColor()) - Color.luminance(background) > 0.5f);
	}
}
