/*
 * Drives the place detail screen through Robolectric against the test backend, checking that a
 * loaded place fills its fields, sections, compass, menu refresh and actions, and that its photos
 * open full screen. Each test seeds the backend over http, sometimes with a hand-built multipart
 * check-in whose PNG width marks which photo is which. It then calls open, which puts a location
 * in AppCache, builds the activity and waits until loading ends or an alert appears. Swipes are
 * sent by fling as down, move and up events. Compass readings go through compassAfter, which
 * pushes one sensor event and reads the arrow's rotation back from its bitmap's matrix.
 */
package com.selsano.apps.mjelajah.places;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;
import com.selsano.apps.mjelajah.AppTestCase;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.ViewImageActivity;
import com.selsano.apps.mjelajah.location.AppCache;

/** J16 place detail, J17 call and directions, J18 photos full screen. */
public class PlaceDetailTest extends AppTestCase {

	@Test
	public void detailShowsTheServersPlaceWithSectionsThatExpandAndCollapse() throws Exception {
		// The element at index 1 of register's result is used as the session for the requests
		// below.
		String session = register("Ani")[1];
		// The review text carries HTML tags and a rating of 4; the screen is later found showing
		// "Tasty sate" with the rating bar at 4, so the tags are not shown literally and this
		// single rating sets the bar.
		http("POST", "/rest/comments", session, "{\"placeId\":\"r1\",\"text\":\"Tasty <b>sate</b>\",\"rating\":4}");
		checkinWithPhoto(session, "r1", "Great sate", 40);
		// The device sits at -6.2600 and the walk directions later put the place at -6.2605,
		// 0.0005 degrees of latitude apart; that is about 55.6 m, shown below rounded as "56m".
		PlaceDetailActivity detail = open("r1", -6.2600, 106.8302);

		assertEquals("Warung Sate Kemang", text(detail, R.id.place_detail_name));
		assertEquals("Jl. Kemang Raya 12, Jakarta Selatan", text(detail, R.id.place_detail_address));
		assertEquals("56m", text(detail, R.id.place_detail_distance));
		assertEquals("021-7190001", text(detail, R.id.place_detail_phone));
		assertEquals("http://sate-kemang.example", text(detail, R.id.place_detail_website));
		// A 0.01 tolerance is used since the rating bar holds a float.
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.place_detail_rating)).getRating(), 0.01);
		// Each facility is its own view: these three are visible, wifi is gone, and with
		// facilities present the no-facility text is gone too.
		for (int id : new int[] { R.id.facility_halal, R.id.facility_delivery, R.id.facility_visa }) {
			assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, detail.findViewById(R.id.facility_wifi).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.no_facility_info).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.place_detail_actions).getVisibility());

		// Titles put the count before a fixed plural, so a single review still reads "1 Reviews".
		assertEquals("1 Reviews", text(detail, R.id.review_title));
		assertEquals("2 Menus", text(detail, R.id.menu_title));
		assertEquals("1 Photos", text(detail, R.id.photo_title));
		assertEquals("Latest check-ins", text(detail, R.id.checkin_title));
		// Each pair is a section's clickable bar and the list it opens; the first loop's click
		// must show every list and the second loop's click must hide it again.
		int[][] sections = { { R.id.review_bar, R.id.review_list }, { R.id.menu_bar, R.id.menu_list },
				{ R.id.photo_bar, R.id.photo_list }, { R.id.checkin_bar, R.id.checkin_list } };
		for (int[] section : sections) {
			detail.findViewById(section[0]).performClick();
			assertEquals(View.VISIBLE, detail.findViewById(section[1]).getVisibility());
		}
		View root = detail.getWindow().getDecorView();
		// withText searches the whole decor view, so these lookups come only after all four lists
		// were expanded above.
		assertNotNull(withText(root, "Tasty sate"));
		assertNotNull(withText(root, "Sate Ayam"));
		assertNotNull(withText(root, "Great sate"));
		ImageView photo = (ImageView) ((LinearLayout) detail.findViewById(R.id.photo_list)).getChildAt(0);
		// The photo arrives asynchronously; the wait ends only when the image view holds a bitmap
		// 40 pixels wide, the width given to checkinWithPhoto, rather than any other drawable.
		idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);
		for (int[] section : sections) {
			detail.findViewById(section[0]).performClick();
			assertEquals(View.GONE, detail.findViewById(section[1]).getVisibility());
		}
	}

	@Test
	public void compassTurnsWithTheSensorRefreshReloadsAndASwipeGoesBack() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is added to the shadow manager before the activity is built, so
		// it already exists when the screen starts.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		PlaceDetailActivity detail = open("r3", -6.2600, 106.8290);
		ImageView compass = (ImageView) detail.findViewById(R.id.place_compass_direction);
		// Before any reading arrives the compass arrow stays hidden.
		assertEquals(View.GONE, compass.getVisibility());
		float first = compassAfter(sensors, orientation, compass, 10f);
		float second = compassAfter(sensors, orientation, compass, 100f);
		assertEquals(View.VISIBLE, compass.getVisibility());
		// The heading rises by 90 degrees, from 10 to 100, and the arrow must turn back by the
		// same amount; the mod-360 steps bring the difference into 0..360, so a first angle of -10
		// and a second of -100 give 90, and so would 350 and 260.
		assertEquals(90f, ((first - second) % 360 + 360) % 360, 0.01);

		assertEquals("No reviews", text(detail, R.id.review_title));
		// The review is added only after the screen showed "No reviews", so the new count can
		// appear only through the refresh.
		http("POST", "/rest/comments", register("Ani")[1], "{\"placeId\":\"r3\",\"text\":\"Good soup\",\"rating\":5}");
		shadowOf(detail).clickMenuItem(R.id.menu_refresh);
		// Refresh shows the progress container at once, before the reload ends.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.progress_container).getVisibility());
		idleUntil(() -> "1 Reviews".equals(text(detail, R.id.review_title)));

		// A swipe from x 20 to x 300 moves rightwards across the container and must finish the
		// activity.
		fling(detail.findViewById(R.id.place_container), 20, 300);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void emptyPlaceShowsTheNoTextsAndCallWithoutNumberOnlyToasts() throws Exception {
		// In the backend data place a2 has no reviews, offerings, photos, check-ins, facilities or
		// phone number.
		PlaceDetailActivity detail = open("a2", -6.2590, 106.8300);
		assertEquals("No reviews", text(detail, R.id.review_title));
		assertEquals("No offerings", text(detail, R.id.menu_title));
		assertEquals("No photos", text(detail, R.id.photo_title));
		assertEquals("No check-ins", text(detail, R.id.checkin_title));
		// With no reviews the review section's expandable part is hidden altogether, not merely
		// collapsed.
		assertEquals(View.GONE, detail.findViewById(R.id.review_expandable).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.no_facility_info).getVisibility());
		detail.findViewById(R.id.button_call).performClick();
		// Without a number the call button only shows a toast, and no confirmation dialog is
		// created.
		assertEquals("No phone number specified", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void directionsBeforeAnyLocationOnlyToast() {
		// Unlike open, this test puts no location into AppCache, so the directions have no start
		// point.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class).putExtra("id", "r1");
		PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup().get();
		// The wait is on the action buttons, so the click below happens only after the place
		// itself has loaded.
		idleUntil(() -> detail.findViewById(R.id.place_detail_actions).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.button_map).performClick();
		assertEquals("Couldn't find your current location", ShadowToast.getTextOfLatestToast());
		// Without a location no maps intent is started.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void pendingPlaceIsPrivateToItsAdderAndASelectedLocationIsNoted() throws Exception {
		String session = register("Ani")[1];
		// The place is created by this session, and the search below passes the same session to
		// find it.
		http("POST", "/rest/places", session, "{\"name\":\"Warung Baru\",\"address\":\"Jl. Baru 1\",\"categoryNames\":[\"Restaurant\"],\"latitude\":-6.26,\"longitude\":106.83}");
		// The session is also put in AppCache so the detail screen's own request carries it.
		AppCache.getInstance().setSessionId(session);
		Location chosen = new Location("USER");
		chosen.setLatitude(-6.2610);
		chosen.setLongitude(106.8300);
		// With a user-selected location set before open, open skips its tracked fix, and the notes
		// speak of the selected location near the name set next.
		AppCache.getInstance().setUserLocation(chosen);
		AppCache.getInstance().setLocationName("Kemang");
		String found = http("GET", "/rest/places/nearby?lat=-6.26&lon=106.83&cat=Freeform&keyword=Baru", session, null);
		// The backend assigns the new place's id, so it is read from the first place the search
		// returns.
		String id = JsonParser.parseString(found).getAsJsonObject().getAsJsonArray("places").get(0).getAsJsonObject().get("id").getAsString();
		PlaceDetailActivity detail = open(id, -6.2600, 106.8300);
		assertEquals("Warung Baru", text(detail, R.id.place_detail_name));
		// The two notes are joined by the platform line separator, the selected-location note
		// first.
		assertEquals("Distance is relative to the selected location near Kemang" + System.getProperty("line.separator")
				+ "This place is private to you", text(detail, R.id.place_notes));
	}

	@Test
	public void loadErrorShowsTheAlertAndKeepsTheListsData() {
		// The base URL is pointed at a host in the .invalid domain, which never resolves, so the
		// place request fails.
		System.setProperty("mjelajah.secureBaseUrl", "http://" + "x".repeat(70) + ".invalid");
		PlaceDetailActivity detail = open("r1", -6.2600, 106.8302);
		// open's wait ends on this new alert rather than on the progress container.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Place Data Download Failed", shadowOf(alert).getTitle().toString());
		// After the failure the name passed in the intent by open stays on screen and the call and
		// map actions stay hidden.
		assertEquals("Listed name", text(detail, R.id.place_detail_name));
		assertEquals(View.GONE, detail.findViewById(R.id.place_detail_actions).getVisibility());
	}

	@Test
	public void callDialsTheNumberAndDirectionsWalkNearAndDriveFar() throws Exception {
		PlaceDetailActivity detail = open("r1", -6.2600, 106.8302);
		detail.findViewById(R.id.button_call).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		// Calling first asks for confirmation with the place's name; only the positive button
		// starts the dial.
		assertEquals("Call Warung Sate Kemang?", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is drained so the activity started from the button's handler is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-7190001", dial.getDataString());

		detail.findViewById(R.id.button_map).performClick();
		Intent walk = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, walk.getAction());
		// saddr is the device location and daddr the place; at about 56 m the flag is w, walking.
		assertEquals("http://maps.google.com/maps?saddr=-6.26,106.8302&daddr=-6.2605,106.8302&dirflg=w", walk.getDataString());
		PlaceDetailActivity far = open("b2", -6.2600, 106.8302);
		far.findViewById(R.id.button_map).performClick();
		// Place b2 at -6.2845, 106.844 is about 3.1 km from the device, and the flag becomes d,
		// driving.
		assertTrue(shadowOf(far).getNextStartedActivity().getDataString().endsWith("&daddr=-6.2845,106.844&dirflg=d"));
	}

	@Test
	public void tappedPhotoOpensFullScreenAndSwipesShowNextAndPrevious() throws Exception {
		String session = register("Ani")[1];
		// Photos of widths 40 and 60 let the viewer's bitmap width tell which one is shown.
		checkinWithPhoto(session, "r2", "First", 40);
		checkinWithPhoto(session, "r2", "Second", 60);
		PlaceDetailActivity detail = open("r2", -6.2600, 106.8300);
		detail.findViewById(R.id.photo_bar).performClick();
		((LinearLayout) detail.findViewById(R.id.photo_list)).getChildAt(0).performClick();
		// Tapping the first thumbnail starts the full-screen viewer, which follow picks up.
		ViewImageActivity viewer = follow(ViewImageActivity.class);
		ImageView image = (ImageView) viewer.findViewById(R.id.the_image);
		// The viewer opens on the tapped photo, the 40-pixel one.
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// A leftward swipe, from 300 to 20, shows the next photo; the rightward one after it goes
		// back.
		fling(viewer.findViewById(R.id.image_container), 300, 20);
		assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		fling(viewer.findViewById(R.id.image_container), 20, 300);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/** The detail screen as the place list opens it, with the current location at lat/lon, after its load. */
	private PlaceDetailActivity open(String id, double lat, double lon) {
		// A tracked fix is stored only when no user-selected location is set, so a selected
		// location set earlier in the test stays the one in use.
		if (AppCache.getInstance().getUserLocation() == null) {
			Location here = new Location("gps");
			here.setLatitude(lat);
			here.setLongitude(lon);
			AppCache.getInstance().setTrackedLocation(here);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class);
		intent.putExtra("id", id);
		// The name and distance mimic the place list's extras; the name is what stays on screen if
		// the load fails.
		intent.putExtra("name", "Listed name");
		intent.putExtra("distance", 1.0);
		// The alert that was latest before building is remembered, so only an alert raised by this
		// screen ends the wait.
		AlertDialog earlierDialog = ShadowAlertDialog.getLatestAlertDialog();
		PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup().get();
		// Waits either for the progress container to hide after a load or for a new alert after a
		// failure.
		idleUntil(() -> detail.findViewById(R.id.progress_container).getVisibility() == View.GONE
				|| ShadowAlertDialog.getLatestAlertDialog() != earlierDialog);
		return detail;
	}

	/** The compass arrow's rotation in degrees after one orientation reading. */
	private static float compassAfter(SensorManager sensors, Sensor sensor, ImageView compass, float azimuth) {
		// The reading's first value is the azimuth; the other two are zero.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { azimuth, 0, 0 }).build());
		// The arrow's bitmap was created through a matrix, which the shadow keeps, so its rotation
		// can be read back from the values.
		Matrix matrix = shadowOf(((BitmapDrawable) compass.getDrawable()).getBitmap()).getCreatedFromMatrix();
		float[] v = new float[9];
		matrix.getValues(v);
		// A rotation matrix holds the cosine in MSCALE_X and the sine in MSKEW_Y, so atan2 yields
		// the angle; a 90 degree turn gives atan2(1, 0), which is 90.
		return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
	}

	private static void fling(View view, float fromX, float toX) {
		// All three events share the down time; the move lies midway 20 ms in and the up reaches
		// toX 40 ms in, at a fixed y of 100.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** A check-in with an uploaded photo of the given width, as the check-in screen sends it. */
	private void checkinWithPhoto(String session, String placeId, String status, int width) throws IOException {
		// The backend hands out a check-in upload URL; its base URL prefix is stripped below
		// because httpResponse takes a path.
		String uploadUrl = http("GET", "/doGetUploadURL?type=checkin", session, null);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part starts with boundary B and a form-data disposition, and only the field name
		// differs.
		String part = "--B\r\nContent-Disposition: form-data; name=\"";
		body.write((part + "placeId\"\r\n\r\n" + placeId + "\r\n" + part + "statusText\"\r\n\r\n" + status + "\r\n"
				+ part + "file\"; filename=\"p.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(UTF_8));
		// The PNG is width by 30 pixels; only its width is checked by the tests.
		ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", body);
		// The closing boundary ends the multipart body.
		body.write("\r\n--B--\r\n".getBytes(UTF_8));
		// Element 0 of httpResponse's result is the status code, which must be 200.
		assertEquals("200", httpResponse("POST", uploadUrl.substring(backend.baseUrl().length()), null, "multipart/form-data; boundary=B", body.toByteArray())[0]);
	}
}
