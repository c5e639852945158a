/*
 * Exercises adding a review to place r1 from its detail screen. Each test signs in a user, opens
 * the place from given coordinates and fills the form with writeReview. It may attach a photo with
 * takePhoto or drop it with cancelPhoto, then presses Send and checks the result dialog and the
 * place's data afterwards. The failure tests first redirect the server address, refuse uploads or
 * overwrite the session id, so that the send takes a failing path. The last test covers the two
 * checks made before the form opens: being signed in and being near the place.
 */
package com.selsano.apps.mjelajah.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

/** J23: add a review, without and with a photo, and its failures. */
public class ReviewTest extends PlaceUserTestCase {

	/**
	 * Checks that the form was opened for the right place, then sets a rating of 4 and the given
	 * text without sending. Callers can therefore attach a photo or break the connection before
	 * pressing Send.
	 */
	private PlaceAddReviewActivity writeReview(PlaceDetailActivity detail, String text) {
		detail.findViewById(R.id.button_review).performClick();
		PlaceAddReviewActivity review = follow(PlaceAddReviewActivity.class);
		assertEquals("Warung Sate Kemang", ((TextView) review.findViewById(R.id.review_place_name)).getText().toString());
		((RatingBar) review.findViewById(R.id.comment_rating)).setRating(4);
		((EditText) review.findViewById(R.id.comment_text)).setText(text);
		return review;
	}

	@Test
	public void reviewWithoutPhotoShowsOnThePlace() {
		signIn(register("Ana"));
		PlaceDetailActivity detail = openPlace("r1", -6.2606, 106.8303);
		PlaceAddReviewActivity review = writeReview(detail, "Great sate");
		review.findViewById(R.id.btnSend).performClick();
		// Closing the result dialog lets the form finish; the detail screen is then refreshed and
		// its reviews bar opened, so the new text can appear in review_list.
		close(alert("Review Result"));
		idleUntil(review::isFinishing);
		shadowOf(detail).clickMenuItem(R.id.menu_refresh);
		detail.findViewById(R.id.review_bar).performClick();
		idleUntil(() -> withText(detail.findViewById(R.id.review_list), "Great sate") != null);
		// No photo was sent, so the place's photo title reads "No photos".
		assertEquals("No photos", ((TextView) detail.findViewById(R.id.photo_title)).getText().toString());
	}

	@Test
	public void reviewWithPhotoGoesThroughTheUploadUrl() throws Exception {
		signIn(register("Ana"));
		PlaceDetailActivity detail = openPlace("r1", -6.2606, 106.8303);
		PlaceAddReviewActivity review = writeReview(detail, "Nice photo");
		takePhoto(review);
		assertEquals(View.VISIBLE, review.findViewById(R.id.comment_image).getVisibility());
		review.findViewById(R.id.btnSend).performClick();
		assertEquals("Your review have been saved", shadowOf(alert("Review Result")).getMessage().toString());
		shadowOf(detail).clickMenuItem(R.id.menu_refresh);
		detail.findViewById(R.id.review_bar).performClick();
		idleUntil(() -> withText(detail.findViewById(R.id.review_list), "Nice photo") != null);
		// After one uploaded photo the title reads "1 Photos".
		assertEquals("1 Photos", ((TextView) detail.findViewById(R.id.photo_title)).getText().toString());
		// The photo link begins with the backend's base URL, so stripping it leaves the image
		// path, and a non-empty GET body shows the uploaded image is served there.
		assertTrue(http("GET", detail.photoLinks.get(0).substring(backend.baseUrl().length()), null, null).length() > 0);
	}

	@Test
	public void cancelledCameraSendsTheReviewWithoutPhoto() {
		signIn(register("Ana"));
		PlaceAddReviewActivity review = writeReview(openPlace("r1", -6.2606, 106.8303), "No photo after all");
		cancelPhoto(review);
		review.findViewById(R.id.btnSend).performClick();
		assertEquals("Your review have been saved", shadowOf(alert("Review Result")).getMessage().toString());
		// The review goes through, but the place's JSON keeps an empty photos list.
		assertTrue(http("GET", "/rest/places/id/r1", null, null).contains("\"photos\":[]"));
	}

	@Test
	public void unreachableServerIsNamedInTheFailure() throws Exception {
		signIn(register("Ana"));
		PlaceAddReviewActivity review = writeReview(openPlace("r1", -6.2606, 106.8303), "Offline");
		takePhoto(review);
		// Both the plain and the secure base URL are redirected, so the send fails whichever one
		// it uses, and the dialog must carry the connection error's text.
		System.setProperty("mjelajah.baseUrl", "http://127.0.0.1:1"); // nothing listens there
		System.setProperty("mjelajah.secureBaseUrl", "http://127.0.0.1:1");
		review.findViewById(R.id.btnSend).performClick();
		assertEquals("Send review failed: Connection refused", shadowOf(alert("Review Result")).getMessage().toString());
	}

	@Test
	public void refusedUploadKeepsTheForm() throws Exception {
		signIn(register("Ana"));
		PlaceAddReviewActivity review = writeReview(openPlace("r1", -6.2606, 106.8303), "Lost photo");
		takePhoto(review);
		// The upload answers "Not found", and the form must stay open afterwards so the user can
		// try again.
		refuseUploads();
		review.findViewById(R.id.btnSend).performClick();
		AlertDialog failed = alert("Review Result");
		assertEquals("Send review failed: Not found", shadowOf(failed).getMessage().toString());
		close(failed);
		assertFalse(review.isFinishing());
	}

	@Test
	public void expiredSessionAsksToLogInAgain() throws Exception {
		signIn(register("Ana"));
		PlaceAddReviewActivity review = writeReview(openPlace("r1", -6.2606, 106.8303), "Late");
		takePhoto(review);
		// The backend knows no session with this id, so it answers 403 Forbidden. The test expects
		// a session-expired dialog and then the failure, after which the stored session is cleared
		// and the place has no reviews.
		AppCache.getInstance().setSessionId("expired");
		review.findViewById(R.id.btnSend).performClick();
		alert("Your session has expired");
		alert("Send review failed: Forbidden");
		assertNull(ApiClient.getSession(review));
		assertTrue(http("GET", "/rest/places/id/r1", null, null).contains("\"reviews\":[]"));
	}

	@Test
	public void buttonNeedsLoginAndNearness() {
		PlaceDetailActivity detail = openPlace("r1", -6.2606, 106.8303);
		detail.findViewById(R.id.button_review).performClick();
		alert("Please login to be able to add review");
		signIn(register("Ana"));
		// Opening the same place from -6.2700 puts the user about a kilometre away, so the button
		// shows the distance check and starts no activity.
		PlaceDetailActivity far = openPlace("r1", -6.2700, 106.8303);
		far.findViewById(R.id.button_review).performClick();
		assertTrue(shadowOf(alert("Review Location Check")).getMessage().toString().endsWith("currently 1058m away"));
		assertNull(shadowOf(far).getNextStartedActivity());
	}
}
