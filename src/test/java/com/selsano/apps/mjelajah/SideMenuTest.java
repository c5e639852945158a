package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selsano.apps.mjelajah.places.PlaceDetailActivity;
import com.selsano.apps.mjelajah.places.PlacesActivity;

/** J2 the side menu and J3 its notifications. */
public class SideMenuTest extends AppTestCase {

	private PlacesActivity places() {
		return Robolectric.buildActivity(PlacesActivity.class).setup().get();
	}

	/** Taps a menu entry and runs the action it posts (most wait 200 ms). */
	private static void tap(BaseSlidingActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void homeTogglesTheMenuAndACategoryEntryOpensPlaces() {
		PlacesActivity a = places();
		assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
		assertTrue(a.getSlidingMenu().c());
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertFalse(a.getSlidingMenu().c());
		shadowOf(a).clickMenuItem(android.R.id.home);
		tap(a, R.id.places_entry_hotel);
		assertEquals("Hotel", follow(PlacesActivity.class).getIntent().getStringExtra("category"));
		assertFalse(a.getSlidingMenu().c());
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.getSlidingMenu().c());
	}

	@Test
	public void searchEntryAsksForAKeyword() {
		PlacesActivity a = places();
		tap(a, R.id.places_entry_search);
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
		a.findViewById(R.id.places_bar).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.places_list).getVisibility());
		a.findViewById(R.id.places_bar).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.places_list).getVisibility());
		a.findViewById(R.id.profile_bar).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.profile_items).getVisibility());
		tap(a, R.id.sidemenu_trips);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Coming soon: Trips"));
		tap(a, R.id.sidemenu_events);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Coming soon: Events"));
	}

	@Test
	public void profileEntriesNeedALogin() {
		PlacesActivity a = places();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sidemenu_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sidemenu_group_profile).getVisibility());
		tap(a, R.id.sidemenu_activities);
		assertEquals("Please login to view your friends activities", message(ShadowAlertDialog.getLatestAlertDialog()));
		tap(a, R.id.sidemenu_login);
		follow(LoginActivity.class);

		useSession(login(register("me@x.io")));
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, a.findViewById(R.id.sidemenu_login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sidemenu_group_profile).getVisibility());
		tap(a, R.id.my_profile);
		follow(UserProfileActivity.class);
	}

	@Test
	public void eventsOfTheLastMonthAreKeptAndListedNewestFirst() throws Exception {
		String[] me = login(register("me@x.io"));
		String[] friend = login(register("friend@x.io"));
		for (int i = 0; i < 10; i++) {
			post("/rest/friendTags", "{\"place\":{\"id\":\"r1\"},\"recipientList\":[\"" + me[0] + "\"],\"note\":\"n" + i + "\"}", friend[1]);
			Thread.sleep(3);
		}
		post("/rest/friends/add", "{\"email\":\"me@x.io\"}", friend[1]);
		useSession(me);
		LinearLayout list = (LinearLayout) places().findViewById(R.id.notification_list);
		idleUntil(() -> list.getChildCount() > 0);
		assertEquals(19, list.getChildCount());
		TextView first = list.getChildAt(0).findViewById(R.id.summary);
		assertEquals("friend@x.io wants to add you as a friend", first.getText().toString());
		assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.summary)).getText().toString().endsWith(": n9"));

		PlacesActivity again = places();
		LinearLayout kept = (LinearLayout) again.findViewById(R.id.notification_list);
		assertEquals(19, kept.getChildCount());
		kept.getChildAt(0).findViewById(R.id.summary).performClick();
		assertTrue(withText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(),
				"friend@x.io would like to add you as friend in mJelajah") != null);
		kept.getChildAt(2).findViewById(R.id.summary).performClick();
		assertEquals("r1", follow(PlaceDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void noEventsShowNoNotifications() {
		useSession(login(register("me@x.io")));
		LinearLayout list = (LinearLayout) places().findViewById(R.id.notification_list);
		idleUntil(() -> list.getChildCount() > 0);
		assertEquals("No notifications", ((TextView) list.getChildAt(0)).getText().toString());
	}

	// ---- the user's side, through the server's HTTP calls

	private String register(String email) {
		post("/doRegister", "{\"email\":\"" + email + "\",\"password\":\"pw\"}", null);
		return email;
	}

	/** {userId, sessionId} */
	private String[] login(String email) {
		String r = post("/login", "{\"username\":\"" + email + "\",\"password\":\"pw\"}", null);
		com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(r).getAsJsonObject();
		return new String[] { o.get("userId").getAsString(), o.get("sessionId").getAsString() };
	}

	/** Stores the session as LoginTask does. */
	private static void useSession(String[] me) {
		((MJelajahApplication) RuntimeEnvironment.getApplication()).getPreferences().edit()
				.putString("USERID", me[0]).putString("SESSION", me[1]).commit();
		com.selsano.apps.mjelajah.location.AppCache.getInstance().setSearchTerm(me[1]);
	}

	private String post(String path, String json, String session) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			if (session != null) c.setRequestProperty("mJelajahSession", session);
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			assertEquals(200, c.getResponseCode());
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
