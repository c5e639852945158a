/*
 * Covers favouriting, reporting a place closed, suggesting a change and adding a place, signed in,
 * signed out or with a refused session, by clicking menu items, answering the dialogs they raise
 * and checking both the screen and what the backend recorded. Confirmations go through answerYes
 * and results are awaited with awaitAlert. The map pick goes through pickOnMap, which returns the
 * chosen point so it can be compared with what was stored. The backend's report lists are read
 * through reflection by stored, and the geocoder is replaced by FixedGeocoder, whose answer is set
 * before each test.
 */
package com.selsano.apps.mjelajah.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.gson.JsonObject;
import com.selsano.apps.mjelajah.AppTestCase;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.SelectLocationMapActivity;
import com.selsano.apps.mjelajah.bean.PlaceList;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** J19-J22: favourite, report closed, suggest a change and add a place, logged in or not. */
@Config(shadows = FixedGeocoder.class)
public class PlaceEditingTest extends AppTestCase {

	@Before
	public void nearOneStreet() {
		// Every test gets this one geocoder result, so a picked point resolves to this street.
		FixedGeocoder.found = List.of(FixedGeocoder.address("Jl. Kemang Raya 8", -6.2605, 106.8302));
	}

	@Test
	public void favouriteIsAddedThenRemovedAndTheIconFollows() throws Exception {
		// signIn's result, like register's, holds the session at index 1.
		String session = signIn(register("Ana"))[1];
		PlaceDetailActivity detail = detail("r1");
		answerYes(detail, R.id.menu_favorite, "Mark this place as favorite?");
		awaitAlert("This place has been marked favorite");
		assertEquals(Arrays.asList("r1"), favourites(session));
		assertEquals(R.drawable.favorite_on, favouriteIcon(detail));
		// A freshly opened detail shows the icon too, so the state comes from the server and not
		// only from the screen that set it.
		assertEquals(R.drawable.favorite_on, favouriteIcon(detail("r1")));
		answerYes(detail, R.id.menu_favorite, "Remove this place from your favorite list?");
		awaitAlert("This place has been removed from favorite list");
		assertTrue(favourites(session).isEmpty());
		// After removal the menu item has no icon at all, which favouriteIcon reports as 0.
		assertEquals(0, favouriteIcon(detail));
	}

	@Test
	public void markClosedSendsTheFeedback() throws Exception {
		signIn(register("Ana"));
		// The user id saved in the preferences at sign-in must match the one the backend stored
		// with the report.
		String userId = prefs("USERID");
		answerYes(detail("r2"), R.id.menu_report_mark_closed, "Are you sure you want to mark this place closed?");
		awaitAlert("Your place feedback request have been sent");
		// stored returns the backend's own list, so its first entry is this report.
		JsonObject feedback = stored("feedbacks").get(0);
		assertEquals("r2", feedback.get("placeId").getAsString());
		assertEquals(userId, feedback.get("userId").getAsString());
		assertTrue(feedback.get("markClosed").getAsBoolean());
	}

	@Test
	public void suggestedChangeIsFilledFromThePlaceAndSent() throws Exception {
		signIn(register("Ana"));
		shadowOf(detail("r1")).clickMenuItem(R.id.menu_report_change_data);
		PlaceEditActivity edit = follow(PlaceEditActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.place_name);
		Spinner category = (Spinner) edit.findViewById(R.id.place_category);
		assertEquals("Warung Sate Kemang", name.getText().toString());
		// The edit screen opens filled from the loaded place, with the spinner on the place's
		// category.
		assertEquals("Restaurant", category.getSelectedItem());
		assertEquals("Jl. Kemang Raya 12, Jakarta Selatan", ((EditText) edit.findViewById(R.id.place_address)).getText().toString());
		name.setText("Sate Kemang Baru");
		((EditText) edit.findViewById(R.id.place_address)).setText("Jl. Kemang Raya 14");
		((EditText) edit.findViewById(R.id.place_phone)).setText("021 555");
		// Position 1 of the category spinner is stored below as "Hotel".
		category.setSelection(1);
		double[] point = pickOnMap(edit);
		edit.findViewById(R.id.saveButton).performClick();
		// The neutral button closes the success alert, after which the edit screen finishes.
		awaitAlert("Your place data change request have been received successfully")
				.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idleUntil(edit::isFinishing);
		JsonObject s = stored("suggestions").get(0);
		assertEquals("r1", s.get("placeId").getAsString());
		assertEquals(prefs("USERID"), s.get("userId").getAsString());
		assertEquals("Sate Kemang Baru", s.get("name").getAsString());
		assertEquals("Hotel", s.get("categoryName").getAsString());
		assertEquals("Jl. Kemang Raya 14", s.get("address").getAsString());
		assertEquals("021 555", s.get("phone").getAsString());
		// The suggested coordinates are the point picked on the map, not the place's earlier ones.
		assertEquals(point[0], s.get("latitude").getAsDouble(), 1e-6);
		assertEquals(point[1], s.get("longitude").getAsDouble(), 1e-6);
	}

	@Test
	public void addedPlaceIsPendingToItsAdder() throws Exception {
		signIn(register("Ana"));
		// A current fix is set first; without it adding stops at the location alert seen in the
		// logged-out test.
		at(-6.2605, 106.8302);
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		shadowOf(places).clickMenuItem(R.id.menu_add_place);
		PlaceAddActivity add = follow(PlaceAddActivity.class);
		((EditText) add.findViewById(R.id.place_name)).setText("Kedai Baru");
		((EditText) add.findViewById(R.id.place_address)).setText("Jl. Kemang Raya 8");
		((Spinner) add.findViewById(R.id.place_type)).setSelection(6);
		double[] point = pickOnMap(add);
		TextView status = (TextView) add.findViewById(R.id.status_bar_teks);
		// Right after the pick the status shows coordinates; the geocoded street replaces them
		// once the lookup finishes.
		assertTrue(status.getText().toString().startsWith("Location: ("));
		idleUntil(() -> status.getText().toString().equals("Near Jl. Kemang Raya 8"));
		add.findViewById(R.id.saveButton).performClick();
		awaitAlert("Your add place request have been sent").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idleUntil(add::isFinishing);
		// The search carries the adder's session from the preferences and finds the new place.
		PlaceListEntry added = nearby(ApiUrls.getKeywordPlacesUrl("Kedai", point[0], point[1]), prefs("SESSION")).get(0);
		// Position 6 of the add screen's type spinner arrives as the category "Establishment".
		assertEquals(Arrays.asList("Establishment"), added.categoryNames);
		assertEquals(point[0], added.latitude, 1e-6);
		TextView notes = (TextView) detail(added.id).findViewById(R.id.place_notes);
		assertEquals("This place is private to you", notes.getText().toString());
		// Without a session the same search returns nothing, so the pending place is private to
		// its adder.
		assertTrue(nearby(ApiUrls.getKeywordPlacesUrl("Kedai", point[0], point[1]), null).isEmpty());
	}

	@Test
	public void loggedOutTheReportsAreHiddenAndTheServerRefusesAndAddingNeedsLoginThenLocation() throws Exception {
		PlaceDetailActivity detail = detail("r1");
		// Logged out, the report items are built hidden in the options menu.
		Menu menu = optionsMenu(detail);
		assertFalse(menu.findItem(R.id.menu_report_change_data).isVisible());
		assertFalse(menu.findItem(R.id.menu_report_mark_closed).isVisible());
		answerYes(detail, R.id.menu_favorite, "Mark this place as favorite?");
		// The favourite request is still sent, and the server's Forbidden shows in the feedback
		// failure alert.
		awaitAlert("Sent place feedback request failed: Forbidden");
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		shadowOf(places).clickMenuItem(R.id.menu_add_place);
		// Adding first asks for a login.
		awaitAlert("Please login to be able to add new place");
		signIn(register("Ana"));
		// After signing in, the same screen stops at the missing location, since this test set no
		// fix.
		shadowOf(places).clickMenuItem(R.id.menu_add_place);
		awaitAlert("Can't add place if location is not set");
		// Neither attempt started an activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void refusalsOfAnExpiredSessionAreShownAndTheScreensStay() throws Exception {
		signIn(register("Ana"));
		// The session is replaced by one the backend refuses while the app still counts as signed
		// in, so the report items can be used.
		AppCache.getInstance().setSessionId("expired");
		PlaceDetailActivity detail = detail("r1");
		answerYes(detail, R.id.menu_report_mark_closed, "Are you sure you want to mark this place closed?");
		awaitAlert("Sent place feedback request failed: Forbidden");
		shadowOf(detail).clickMenuItem(R.id.menu_report_change_data);
		PlaceEditActivity edit = follow(PlaceEditActivity.class);
		// The edit screen is saved unchanged; the refusal is shown and the screen stays open.
		edit.findViewById(R.id.saveButton).performClick();
		awaitAlert("Place data change request failed: Forbidden");
		at(-6.2605, 106.8302);
		// The add screen is built directly rather than from the list's menu.
		PlaceAddActivity add = Robolectric.buildActivity(PlaceAddActivity.class).setup().get();
		((EditText) add.findViewById(R.id.place_name)).setText("Kedai Baru");
		((EditText) add.findViewById(R.id.place_address)).setText("Jl. Kemang Raya 8");
		add.findViewById(R.id.saveButton).performClick();
		awaitAlert("Add place request failed: Forbidden");
		assertFalse(edit.isFinishing() || add.isFinishing());
		// The refused requests left nothing in the backend's report lists.
		assertTrue(stored("feedbacks").isEmpty() && stored("suggestions").isEmpty());
	}

	// ---- helpers

	private static String prefs(String key) {
		return preferences().getString(key, null);
	}

	private static void at(double lat, double lon) {
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Unlike the other helpers' fixes, this one carries the current time.
		location.setTime(System.currentTimeMillis());
		AppCache.getInstance().setTrackedLocation(location);
	}

	private static PlaceDetailActivity detail(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class).putExtra("id", id);
		PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup().get();
		// The screen counts as loaded once its progress container is gone.
		idleUntil(() -> detail.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		return detail;
	}

	private static void answerYes(Activity activity, int menuItem, String question) {
		shadowOf(activity).clickMenuItem(menuItem);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		// The question must match before the positive button confirms it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The detail's options menu as the window has the activity build it. */
	private static Menu optionsMenu(PlaceDetailActivity detail) {
		// A new menu is filled on every call, so visibility and icons reflect the activity's state
		// at that moment.
		RoboMenu menu = new RoboMenu(detail);
		detail.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** The favourite item's icon resource, 0 for none. */
	private static int favouriteIcon(PlaceDetailActivity detail) {
		Drawable icon = optionsMenu(detail).findItem(R.id.menu_favorite).getIcon();
		// The shadow records the resource the drawable was made from, which callers compare with
		// R.drawable.favorite_on.
		return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
	}

	/** Change location: taps the map screen away from the marker, accepts and hands the result back. */
	private static double[] pickOnMap(Activity screen) {
		screen.findViewById(R.id.change_location).performClick();
		SelectLocationMapActivity map = follow(SelectLocationMapActivity.class);
		MapView view = (MapView) map.findViewById(R.id.map);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// The tap lands at a quarter of the width and height, away from the centre, and down
			// and up share one time so they read as a tap.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 4f, view.getHeight() / 4f, 0));
		}
		shadowOf(map).clickMenuItem(R.id.menu_accept);
		Intent result = shadowOf(map).getResultIntent();
		// The map's result is handed back to the calling screen as an activity result, as on a
		// real return.
		shadowOf(screen).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), result);
		// Missing extras read as 0.
		double[] point = { result.getDoubleExtra("latitude", 0), result.getDoubleExtra("longitude", 0) };
		// The picked latitude must differ from the starting -6.2605 by more than 1e-4, proving the
		// tap moved the point.
		assertNotEquals(-6.2605, point[0], 1e-4);
		return point;
	}

	private static List<String> favourites(String session) throws Exception {
		List<String> ids = new java.util.ArrayList<>();
		// Favourites are read straight from the server with the given session, in the order it
		// lists them.
		for (PlaceListEntry e : ApiClient.getData(ApiUrls.getPlaceFavoritesUrl(), PlaceList.class, session).places) ids.add(e.id);
		return ids;
	}

	private static List<PlaceListEntry> nearby(String url, String session) throws Exception {
		return ApiClient.getData(url, PlaceList.class, session).places;
	}

	/** What the backend kept of one kind of report. */
	@SuppressWarnings("unchecked")
	private List<JsonObject> stored(String kind) throws Exception {
		// The field name is the kind, such as "feedbacks" or "suggestions", and the list returned
		// is the field's own value.
		Field f = backend.getClass().getDeclaredField(kind);
		f.setAccessible(true);
		return (List<JsonObject>) f.get(backend);
	}
}
