/*
 * Covers checking in at a place from its detail screen and tagging friends on that check-in. Tests
 * register and sign in users, open place r1 at a given position, fill in and send the check-in
 * form, then read both the status dialog's lines and the backend's REST answers to see what was
 * stored. The tagging tests move friends between the candidate and chosen lists of
 * TaggingFriendsActivity. They hand its result back to the check-in screen by hand through
 * receiveResult. Failure paths cover a refused upload, an expired session, and the button's login
 * and distance rules.
 */
package com.selsano.apps.mjelajah.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.TaggingFriendsActivity;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

/** J24 check in (photo, Facebook and Twitter sharing) and J25 tag friends. */
public class CheckinTest extends PlaceUserTestCase {

	/**
	 * Also asserts that the form is for Warung Sate Kemang, so every caller must have opened r1.
	 */
	private PlaceCheckinActivity startCheckin(PlaceDetailActivity detail, String status) {
		detail.findViewById(R.id.button_checkin).performClick();
		PlaceCheckinActivity checkin = follow(PlaceCheckinActivity.class);
		assertEquals("Warung Sate Kemang", ((TextView) checkin.findViewById(R.id.review_place_name)).getText().toString());
		((EditText) checkin.findViewById(R.id.checkin_text)).setText(status);
		return checkin;
	}

	/** The status dialog's line for a step, once it is there. */
	private CheckBox statusLine(AlertDialog status, String text) {
		// Lines appear as each step completes, so this waits for the line before returning it. Its
		// checked state tells whether that step succeeded.
		idleUntil(() -> withText(status.getWindow().getDecorView(), text) != null);
		return (CheckBox) withText(status.getWindow().getDecorView(), text);
	}

	@Test
	public void checkInShowsOnThePlaceAndInTheHistory() {
		// the session goes to the secure address only; the plain one is out of reach
		System.setProperty("mjelajah.baseUrl", "http://" + "x".repeat(70) + ".invalid");
		String[] ana = signIn(register("Ana"));
		PlaceDetailActivity detail = openPlace("r1", -6.2606, 106.8303);
		PlaceCheckinActivity checkin = startCheckin(detail, "Lunch time");
		// With no Twitter token and no Facebook access token set, both share toggles are hidden.
		assertEquals(View.GONE, checkin.findViewById(R.id.fb_shared).getVisibility());
		assertEquals(View.GONE, checkin.findViewById(R.id.twitter_shared).getVisibility());
		checkin.findViewById(R.id.send_button).performClick();
		AlertDialog status = alert("Checkin Status");
		assertTrue(statusLine(status, "Checkin to Mjelajah Success").isChecked());
		close(status);
		idleUntil(checkin::isFinishing);
		// The check-in list only shows the new status after the detail screen is refreshed.
		shadowOf(detail).clickMenuItem(R.id.menu_refresh);
		detail.findViewById(R.id.checkin_bar).performClick();
		idleUntil(() -> withText(detail.findViewById(R.id.checkin_list), "Lunch time") != null);
		// The backend's check-in history for ana must contain the status as statusText.
		assertTrue(http("GET", "/rest/checkins/nextpage", ana[1], null).contains("\"statusText\":\"Lunch time\""));
	}

	@Test
	public void checkInWithPhotoSharesThroughFacebookAndTwitter() throws Exception {
		signIn(register("Ana"));
		// A Twitter token and secret in preferences plus a Facebook access token make both share
		// toggles available. Here the Facebook and Twitter lines come back as Fail and unchecked,
		// while the mJelajah check-in succeeds.
		preferences().edit().putString("TWITTER_TOKEN", "t").putString("TWITTER_SECRET", "s").commit();
		AppCache.getInstance().getFacebook().setAccessToken("fb-token");
		PlaceDetailActivity detail = openPlace("r1", -6.2606, 106.8303);
		PlaceCheckinActivity checkin = startCheckin(detail, "With a view");
		takePhoto(checkin);
		assertEquals(View.VISIBLE, checkin.findViewById(R.id.checkin_photo).getVisibility());
		checkin.findViewById(R.id.fb_shared).performClick();
		checkin.findViewById(R.id.twitter_shared).performClick();
		checkin.findViewById(R.id.send_button).performClick();
		AlertDialog status = alert("Checkin Status");
		assertTrue(statusLine(status, "Checkin to Mjelajah Success").isChecked());
		assertFalse(statusLine(status, "Checkin to Facebook Fail").isChecked());
		assertFalse(statusLine(status, "Checkin to Twitter Fail").isChecked());
		String place = http("GET", "/rest/places/id/r1", null, null);
		// The place record must hold both the status and an /images/ path, so the photo was
		// uploaded along with the text.
		assertTrue(place.contains("\"statusText\":\"With a view\"") && place.contains("/images/"));
	}

	@Test
	public void cancelledCameraChecksInWithoutPhoto() {
		signIn(register("Ana"));
		PlaceCheckinActivity checkin = startCheckin(openPlace("r1", -6.2606, 106.8303), "No photo after all");
		// After a cancelled camera the check-in still goes through, and the place's photos list
		// stays empty.
		cancelPhoto(checkin);
		checkin.findViewById(R.id.send_button).performClick();
		assertTrue(statusLine(alert("Checkin Status"), "Checkin to Mjelajah Success").isChecked());
		assertTrue(http("GET", "/rest/places/id/r1", null, null).contains("\"photos\":[]"));
	}

	/** The tagging screen opened from the check-in, once it lists its friends. */
	private TaggingFriendsActivity tagging(PlaceCheckinActivity checkin, int candidates) {
		checkin.findViewById(R.id.tag_button).performClick();
		TaggingFriendsActivity tagging = follow(TaggingFriendsActivity.class);
		ListView friends = (ListView) tagging.findViewById(R.id.list_friends);
		// The friend list fills in later, so this waits until the adapter has exactly the expected
		// number of candidates.
		idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == candidates);
		return tagging;
	}

	private void accept(PlaceCheckinActivity checkin, TaggingFriendsActivity tagging) {
		shadowOf(tagging).clickMenuItem(R.id.menu_accept);
		assertEquals(Activity.RESULT_OK, shadowOf(tagging).getResultCode());
		// The tagging result is fed back to the check-in screen with the tagging intent as the
		// request, the way the system would deliver it.
		shadowOf(checkin).receiveResult(tagging.getIntent(), Activity.RESULT_OK, shadowOf(tagging).getResultIntent());
	}

	@Test
	public void taggedFriendsGetAPlaceTag() {
		String[] ana = signIn(register("Ana"));
		String[] budi = register("Budi");
		// Two friends are added, so the first tagging screen offers exactly two candidates.
		befriend(ana, budi);
		String[] cici = register("Cici");
		befriend(ana, cici);
		PlaceCheckinActivity checkin = startCheckin(openPlace("r1", -6.2606, 106.8303), "Come over");
		TaggingFriendsActivity tagging = tagging(checkin, 2);
		ListView friends = (ListView) tagging.findViewById(R.id.list_friends), chosen = (ListView) tagging.findViewById(R.id.list_friends_chosen);
		// Clicking a candidate moves it to the chosen list, and clicking a chosen name moves it
		// back. Cici returns at position 0 of the candidates, while Budi stays chosen.
		shadowOf(friends).clickFirstItemContainingText("Cici");
		shadowOf(friends).clickFirstItemContainingText("Budi");
		shadowOf(chosen).clickFirstItemContainingText("Cici");
		assertEquals("Cici", ((User) friends.getAdapter().getItem(0)).name);
		accept(checkin, tagging);
		// opened again, Budi is already chosen; unchosen and chosen again he stays
		tagging = tagging(checkin, 1);
		assertEquals("Budi", ((User) ((ListView) tagging.findViewById(R.id.list_friends_chosen)).getAdapter().getItem(0)).name);
		shadowOf((ListView) tagging.findViewById(R.id.list_friends_chosen)).clickFirstItemContainingText("Budi");
		// Unchoosing Budi puts him back among the candidates, which count two again.
		assertEquals(2, ((ListView) tagging.findViewById(R.id.list_friends)).getAdapter().getCount());
		shadowOf((ListView) tagging.findViewById(R.id.list_friends)).clickFirstItemContainingText("Budi");
		accept(checkin, tagging);
		// Each chosen name is followed by ", ", so a single friend gives "Budi, ".
		assertEquals("Budi, ", ((TextView) checkin.findViewById(R.id.friends_text)).getText().toString());
		checkin.findViewById(R.id.send_button).performClick();
		// A check-in with tagged friends ends in a Congratulation! dialog, which is closed before
		// waiting for the screen to finish.
		close(alert("Congratulation!"));
		idleUntil(checkin::isFinishing);
		// Only the tagged friend gets a PlaceTag event and sees the check-in among friends' last
		// check-ins. Cici, though also a friend, gets neither.
		assertTrue(http("GET", "/rest/events", budi[1], null).contains("\"eventType\":\"PlaceTag\""));
		assertFalse(http("GET", "/rest/events", cici[1], null).contains("PlaceTag"));
		assertTrue(http("GET", "/rest/friendLastCheckins", budi[1], null).contains("\"statusText\":\"Come over\""));
	}

	@Test
	public void refusedUploadSaysSo() throws Exception {
		signIn(register("Ana"));
		PlaceCheckinActivity checkin = startCheckin(openPlace("r1", -6.2606, 106.8303), "Lost");
		takePhoto(checkin);
		// Uploads are refused after the photo is taken. The alert quotes the server's Not found,
		// and the status is never stored on the place.
		refuseUploads();
		checkin.findViewById(R.id.send_button).performClick();
		alert("Send checkin failed: Not found");
		assertFalse(http("GET", "/rest/places/id/r1", null, null).contains("Lost"));
	}

	@Test
	public void expiredSessionAsksToLogInAgain() throws Exception {
		signIn(register("Ana"));
		PlaceCheckinActivity checkin = startCheckin(openPlace("r1", -6.2606, 106.8303), "Late");
		takePhoto(checkin);
		// An unknown session id in AppCache makes the server answer Forbidden. The app then shows
		// the session-expired alert, then the failure, and clears the stored session.
		AppCache.getInstance().setSessionId("expired");
		checkin.findViewById(R.id.send_button).performClick();
		alert("Your session has expired");
		alert("Send checkin failed: Forbidden");
		assertNull(ApiClient.getSession(checkin));
	}

	@Test
	public void buttonNeedsLoginAndNearness() {
		// Signed out, the button only answers with a login alert.
		PlaceDetailActivity detail = openPlace("r1", -6.2606, 106.8303);
		detail.findViewById(R.id.button_checkin).performClick();
		alert("Please login to be able to check-in");
		signIn(register("Ana"));
		// This position is 0.0094 degrees of latitude further south, about a kilometre away. The
		// alert reports the distance, and no check-in screen is started.
		PlaceDetailActivity far = openPlace("r1", -6.2700, 106.8303);
		far.findViewById(R.id.button_checkin).performClick();
		assertTrue(shadowOf(alert("Check-in Location Check")).getMessage().toString().endsWith("currently 1058m away"));
		assertNull(shadowOf(far).getNextStartedActivity());
	}
}
