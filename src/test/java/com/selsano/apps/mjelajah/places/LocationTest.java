/*
 * Checks how the places list follows location. A GPS fix reloads the list and sets the "Near"
 * status from the geocoder, and a list opened without a fix waits for one. The change-location
 * dialog lets the user pick a point on a map by address search, tap or drag, or go back to GPS.
 * The fields hold the screen under test, its list, and the intent it used to start the map screen.
 * accept therefore hands the map's result back for that same request, so openPlaces must come
 * before openMap, and openMap before accept.
 */
package com.selsano.apps.mjelajah.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.selsano.apps.mjelajah.AppTestCase;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.SelectLocationMapActivity;
import com.selsano.apps.mjelajah.SplashScreenActivity;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.AppCache;

/** J13 location tracking and "near …", J14 change location. */
@Config(shadows = FixedGeocoder.class)
public class LocationTest extends AppTestCase {

	private PlacesActivity places;
	/**
	 * Set by openMap and read by accept, which relies on openMap having run first.
	 */
	private Intent mapRequest;
	private ListView list;

	@Before
	public void noAddresses() {
		// found is static, so its answers would otherwise carry over from one test to the next. An
		// empty list means no address is found.
		FixedGeocoder.found = List.of();
	}

	private void openPlaces(boolean fromSplash) {
		// Through the splash, the first-run Get started path loads a list that the test waits for.
		// Built directly, the screen has no fix and its list stays unloaded.
		if (fromSplash) {
			SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
			withText(splash.getWindow().getDecorView(), "Get started").performClick();
			places = follow(PlacesActivity.class);
			list = (ListView) places.findViewById(android.R.id.list);
			awaitList();
		} else {
			places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
			list = (ListView) places.findViewById(android.R.id.list);
		}
	}

	private void awaitList() {
		// The list counts as loaded once its parent is visible and it holds more than one entry.
		idleUntil(() -> ((View) list.getParent()).getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
	}

	private String first() {
		return ((PlaceListEntry) list.getAdapter().getItem(0)).name;
	}

	private String status() {
		return ((TextView) places.findViewById(R.id.status_bar_teks)).getText().toString();
	}

	private static void gpsFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		// simulateLocation hands the fix to the location listeners, and idling the main looper
		// runs whatever they posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fixReloadsTheListAndShowsNearAddress() {
		openPlaces(true);
		assertEquals("Warung Sate Kemang", first());
		// The geocoder's answer is set before the fix arrives, so the status line can read "Near"
		// plus that address line.
		FixedGeocoder.found = List.of(FixedGeocoder.address("Jl. Raya Pasar Minggu", -6.2688, 106.8362));
		gpsFix(-6.2688, 106.8362);
		idleUntil(() -> status().equals("Near Jl. Raya Pasar Minggu"));
		awaitList();
		// From the new position the list is reordered, and Ayam Bakar Pasar Minggu comes first.
		assertEquals("Ayam Bakar Pasar Minggu", first());
	}

	@Test
	public void withoutLocationTheListWaitsForTheFirstFix() {
		openPlaces(false);
		// Built without a fix, the screen shows the waiting message until the first fix arrives.
		assertEquals("Places will load when location is found.", ((TextView) places.findViewById(16711681)).getText().toString());
		gpsFix(-6.2605, 106.8302);
		awaitList();
		assertEquals("Warung Sate Kemang", first());
	}

	@Test
	public void aCategoryPickedBeforeTheFirstFixLoadsWithIt() {
		openPlaces(false);
		places.findViewById(R.id.place_select_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Auto Service
		// A category chosen before any fix makes the list area visible. The first fix then loads
		// with that category, so a garage comes first.
		idleUntil(() -> ((View) list.getParent()).getVisibility() == View.VISIBLE);
		gpsFix(-6.2605, 106.8302);
		awaitList();
		assertEquals("Bengkel Jaya Motor", first());
	}

	/** Change -> "Point on Map": the map screen the list started for its result. */
	private SelectLocationMapActivity openMap() {
		// The Change button shows a dialog once the looper idles. Its item 1 starts the map for a
		// result, and that request is kept for accept.
		places.findViewById(R.id.change_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		mapRequest = shadowOf(places).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SelectLocationMapActivity.class, mapRequest).setup().get();
	}

	/** OK on the map, its result handed back to the list, which reloads; the point picked. */
	private double[] accept(SelectLocationMapActivity map) {
		// OK on the map must set RESULT_OK. The returned coordinates default to 0 when an extra is
		// missing.
		shadowOf(map).clickMenuItem(R.id.menu_accept);
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		shadowOf(places).receiveResult(mapRequest, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		awaitList();
		return new double[] { result.getDoubleExtra("latitude", 0), result.getDoubleExtra("longitude", 0) };
	}

	private static void touch(View view, int action, int x, int y) {
		// The event has down and event times of 0 and no meta state. Only the action and position
		// matter to the map.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void search(SelectLocationMapActivity map, String text) {
		EditText name = (EditText) map.findViewById(R.id.location_name);
		name.setText(text);
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits until the latest alert is no longer the search's ProgressDialog, so its answer
		// dialog is the one showing.
		idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
	}

	@Test
	public void addressPickedOnTheMapReloadsTheListAroundIt() {
		openPlaces(true);
		SelectLocationMapActivity map = openMap();
		FixedGeocoder.found = List.of(FixedGeocoder.address("Jl. Raya Ragunan", -6.2845, 106.844));
		search(map, "ragunan");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// A single match asks for confirmation, quoting its address line.
		assertEquals("Found: Jl. Raya Ragunan.\nGo to this location?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-6.2845, accept(map)[0], 1e-6);
		idleUntil(() -> status().equals("Near Jl. Raya Ragunan"));
		// Around Ragunan, Ayam Bakar Pasar Minggu comes first, and the status line names the
		// picked address.
		assertEquals("Ayam Bakar Pasar Minggu", first());
	}

	@Test
	public void markerMovesByTapThenByDrag() {
		openPlaces(true);
		SelectLocationMapActivity map = openMap();
		MapView view = (MapView) map.findViewById(R.id.map);
		// The target is 80 px left of and 60 px below the map's centre.
		int x = view.getWidth() / 2 - 80, y = view.getHeight() / 2 + 60;
		// drawn as on screen, the marker anchored at its bottom centre
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		// the drag starts on the marker, where the tap put it
		touch(view, MotionEvent.ACTION_DOWN, x, y - 5);
		assertEquals(View.VISIBLE, map.findViewById(R.id.drag).getVisibility());
		touch(view, MotionEvent.ACTION_MOVE, x + 100, y + 95);
		touch(view, MotionEvent.ACTION_UP, x + 100, y + 95);
		assertEquals(View.GONE, map.findViewById(R.id.drag).getVisibility());
		// The drag started at y-5 and ended at y+95, an offset of 100 px on both axes. The marker
		// therefore moves from the tapped (x, y) to (x+100, y+100).
		GeoPoint dropped = view.getProjection().fromPixels(x + 100, y + 100);
		double[] picked = accept(map);
		assertEquals(dropped.getLatitudeE6() / 1E6, picked[0], 1e-6);
		assertEquals(dropped.getLongitudeE6() / 1E6, picked[1], 1e-6);
	}

	@Test
	public void sidewaysSwipePansTheMapAndLeavesTheMarker() {
		openPlaces(true);
		SelectLocationMapActivity map = openMap();
		MapView view = (MapView) map.findViewById(R.id.map);
		GeoPoint marker = view.getProjection().fromPixels(view.getWidth() / 2, view.getHeight() / 2);
		int x = view.getWidth() / 2 - 80, y = view.getHeight() / 2 + 60;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// A mostly sideways move of 100 px across and 2 px down pans the map. The marker keeps the
		// point it held at the centre before the swipe.
		touch(view, MotionEvent.ACTION_MOVE, x + 100, y + 2);
		touch(view, MotionEvent.ACTION_UP, x + 100, y + 2);
		double[] picked = accept(map);
		assertEquals(marker.getLatitudeE6() / 1E6, picked[0], 1e-6);
		assertEquals(marker.getLongitudeE6() / 1E6, picked[1], 1e-6);
	}

	@Test
	public void addressSearchOffersSeveralMatchesOrSaysNoneFound() {
		openPlaces(true);
		SelectLocationMapActivity map = openMap();
		search(map, "atlantis");
		// An empty geocoder answer gives the no-location message. Two matches give a choice list,
		// where item 1 picks Tebet.
		assertEquals("No location found with name atlantis", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		FixedGeocoder.found = List.of(FixedGeocoder.address("Jl. Kemang Raya", -6.2605, 106.8302), FixedGeocoder.address("Jl. Tebet Raya", -6.247, 106.841));
		search(map, "raya");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(-6.247, accept(map)[0], 1e-6);
	}

	@Test
	public void backToGpsFollowsFixesAgain() {
		openPlaces(true);
		// After a point is accepted, a GPS fix no longer reorders the list. Item 0 then clears the
		// user location in AppCache, and the same fix reloads the list around itself.
		accept(openMap());
		gpsFix(-6.2688, 106.8362);
		awaitList();
		assertEquals("Warung Sate Kemang", first());
		places.findViewById(R.id.change_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertNull(AppCache.getInstance().getUserLocation());
		gpsFix(-6.2688, 106.8362);
		awaitList();
		assertEquals("Ayam Bakar Pasar Minggu", first());
	}
}
