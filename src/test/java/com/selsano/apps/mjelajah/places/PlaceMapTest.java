/*
 * Checks the place list's map screen: after the list loads around a selected location, the map
 * must put that location in its first overlay and the ten places in its second, centre on the
 * places' span, and open a balloon for a tapped pin, whose own tap opens the place. Taps are a
 * down and up pair sent by tap.
 */
package com.selsano.apps.mjelajah.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.selsano.apps.mjelajah.AppTestCase;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.location.AppCache;

/** J15: the listed places on the map; a marker tap opens its balloon, a balloon tap the place. */
public class PlaceMapTest extends AppTestCase {

	@Test
	public void mapShowsThePlacesCentredAndABalloonTapOpensThePlace() {
		Location chosen = new Location("USER");
		chosen.setLatitude(-6.2600);
		chosen.setLongitude(106.8300);
		AppCache.getInstance().setUserLocation(chosen);
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		ListView list = (ListView) places.findViewById(android.R.id.list);
		// The map is opened only after the list holds more than one entry, so it has places to
		// show.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		shadowOf(places).clickMenuItem(R.id.menu_map);
		PlaceListMapActivity map = follow(PlaceListMapActivity.class);

		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// Projections need a laid-out view, so the test waits for a non-zero width.
		idleUntil(() -> mapView.getWidth() > 0);
		List<Overlay> overlays = mapView.getOverlays();
		assertEquals("Selected Location", ((PlaceItemizedOverlay) overlays.get(0)).createItem(0).getTitle());
		PlaceItemizedOverlay pins = (PlaceItemizedOverlay) overlays.get(1);
		assertEquals(10, pins.size());
		// The bounding box is kept in integer microdegrees, as GeoPoint stores them.
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		Point tap = null;
		for (int i = 0; i < pins.size(); i++) {
			GeoPoint p = pins.createItem(i).getPoint();
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
			Point px = mapView.getProjection().toPixels(p, null);
			// Any pin strictly inside the view can be tapped; the last such pin is kept.
			if (px.x > 0 && px.x < mapView.getWidth() && px.y > 0 && px.y < mapView.getHeight()) tap = px;
		}
		Point centre = mapView.getProjection().toPixels(new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2), null);
		// The box's midpoint must project to the exact pixel centre, so a 480 by 800 view would
		// give (240, 400).
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), centre);

		// No balloon view is attached before a tap.
		assertEquals(0, mapView.getChildCount());
		tap(mapView, tap.x, tap.y);
		// The tap focuses a pin, and the balloon's title must show that pin's title.
		OverlayItem tapped = pins.getFocus();
		assertNotNull(tapped);
		TextView title = (TextView) mapView.findViewById(R.id.balloon_item_title);
		assertEquals(tapped.getTitle(), title.getText().toString());
		assertTrue(title.isShown());

		// A tap inside the balloon opens the detail screen with the pin's place id.
		tap(mapView.findViewById(R.id.balloon_inner_layout), 5, 5);
		PlaceDetailActivity detail = follow(PlaceDetailActivity.class);
		assertEquals(((PlaceOverlayItem) tapped).getPlaceEntry().id, detail.getIntent().getStringExtra("id"));
		idleUntil(() -> detail.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		assertEquals(tapped.getTitle(), ((TextView) detail.findViewById(R.id.place_detail_name)).getText().toString());
	}

	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up fall at the same point 50 ms apart.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
