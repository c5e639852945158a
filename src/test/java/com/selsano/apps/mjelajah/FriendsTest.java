/*
 * Tests the friend screens against the backend. Each test builds friendships and favourites over
 * HTTP with register, befriend and http, signs one user in, then drives the friend list, a
 * friend's profile or the common places list and compares what they show with what the backend
 * holds. The friend list loads pages of ten with a "Load More.." footer row; names reads the rows
 * through the adapter and leaves out rows without a friend name, so the footer never counts. Loads
 * are awaited through the progress container turning GONE, and refresh and press wrap a click with
 * that wait or a looper idle.
 */
package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.selsano.apps.mjelajah.places.PlaceDetailActivity;

/** J28 friends list, J29 add by email, J30 accept a request, J31 friend profile and delete, J32 common places. */
public class FriendsTest extends AppTestCase {

	@Test
	public void friendListPagesWithLoadMore() throws Exception {
		// Eleven friends make one full page of ten and one more.
		signInWithElevenFriends();
		UserFriendshipListActivity list = Robolectric.buildActivity(UserFriendshipListActivity.class).setup().get();
		ListView view = (ListView) list.findViewById(android.R.id.list);
		idleUntil(() -> names(view).size() == 10);
		refresh(list);
		// A refresh reloads the first page, which still starts with Fa and holds ten.
		assertEquals("Fa", names(view).get(0));
		assertEquals(10, names(view).size());
		// Adapter position 10 is the footer row after the ten friends; its view is built with
		// getView and the click goes to the text inside it.
		withText(view.getAdapter().getView(10, null, view), "Load More..").performClick();
		idleUntil(() -> names(view).size() == 11);
		assertEquals("Fk", names(view).get(10));
		// With the last friend loaded there is nothing more, so the footer is removed.
		assertEquals(0, view.getFooterViewsCount());
		refresh(list);
		// A refresh goes back to a single page and brings the footer back.
		assertEquals(10, names(view).size());
		assertEquals(1, view.getFooterViewsCount());
	}

	@Test
	public void aNextPageThatFailsToLoadKeepsLoadMoreForAnotherTry() throws Exception {
		signInWithElevenFriends();
		UserFriendshipListActivity list = Robolectric.buildActivity(UserFriendshipListActivity.class).setup().get();
		ListView view = (ListView) list.findViewById(android.R.id.list);
		idleUntil(() -> names(view).size() == 10);
		// Points the secure base URL at a host under the reserved .invalid domain, so the next
		// page request cannot connect; the app reads this property when it makes the request.
		System.setProperty("mjelajah.secureBaseUrl", "http://" + "x".repeat(70) + ".invalid");
		withText(view.getAdapter().getView(10, null, view), "Load More..").performClick();
		// the failed page is delivered as an empty one
		idleUntil(() -> ShadowLog.getLogsForTag(UserFriendshipListActivity.TAG).stream().filter(l -> l.msg.startsWith("data size")).count() == 2);
		// The footer stays after the failed page, so the same row can be clicked again.
		assertEquals(1, view.getFooterViewsCount());
		// With the URL restored, the retry through the same footer row must load the eleventh
		// friend.
		System.setProperty("mjelajah.secureBaseUrl", backend.baseUrl());
		withText(view.getAdapter().getView(10, null, view), "Load More..").performClick();
		idleUntil(() -> names(view).size() == 11);
	}

	@Test
	public void aTurnedFriendListStillLoadsMore() throws Exception {
		signInWithElevenFriends();
		ActivityController<UserFriendshipListActivity> list = Robolectric.buildActivity(UserFriendshipListActivity.class).setup();
		// Read through list.get(), because recreate replaces the activity the controller holds.
		idleUntil(() -> names((ListView) list.get().findViewById(android.R.id.list)).size() == 10);
		// recreate rebuilds the screen as on a configuration change; the new one must still load
		// its first page and page on.
		list.recreate();
		ListView view = (ListView) list.get().findViewById(android.R.id.list);
		idleUntil(() -> names(view).size() == 10);
		withText(view.getAdapter().getView(10, null, view), "Load More..").performClick();
		idleUntil(() -> names(view).size() == 11);
	}

	@Test
	public void friendListRefreshesLoggedOutAndBeforeItsFirstResult() throws Exception {
		String[] ani = register("Ani");
		befriend(ani, register("Budi"));
		UserFriendshipListActivity list = Robolectric.buildActivity(UserFriendshipListActivity.class).setup().get();
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// Before signIn there is no session, so a refresh leaves the list empty.
		refresh(list);
		assertTrue(names(view).isEmpty());
		signIn(ani);
		refresh(list);
		assertEquals(Arrays.asList("Budi"), names(view));

		UserFriendshipListActivity again;
		// Holding the lock keeps both the first load and the refresh in flight until after the
		// block; the list must then show Budi once, not once per load.
		synchronized (backend) { // the backend answers after the block, so the refresh comes before the first result
			again = Robolectric.buildActivity(UserFriendshipListActivity.class).setup().get();
			shadowOf(again).clickMenuItem(R.id.menu_refresh);
		}
		idleUntil(() -> again.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE);
		assertEquals(Arrays.asList("Budi"), names((ListView) again.findViewById(android.R.id.list)));
	}

	/** Ani, signed in, with the friends Fa to Fk: one page of ten and one more. */
	private void signInWithElevenFriends() throws Exception {
		String[] ani = register("Ani");
		// c runs from 'a' to 'k' inclusive, registering and befriending eleven users Fa to Fk.
		for (char c = 'a'; c <= 'k'; c++) befriend(ani, register("F" + c));
		signIn(ani);
	}

	@Test
	public void addFriendRefusesAnInvalidEmailAndSendsAValidOne() throws Exception {
		String[] ani = register("Ani"), budi = register("Budi");
		signIn(ani);
		UserFriendshipListActivity list = Robolectric.buildActivity(UserFriendshipListActivity.class).setup().get();
		idleUntil(() -> list.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE);
		shadowOf(list).clickMenuItem(R.id.menu_add_friend);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText email = (EditText) dialog.findViewById(R.id.email);
		TextView alert = (TextView) dialog.findViewById(R.id.alert);
		email.setText("budi@x");
		assertEquals("* invalid email", alert.getText().toString());
		// An invalid address is refused with a toast, the dialog stays open and Budi gets no
		// event.
		dialog.findViewById(R.id.addButton).performClick();
		assertEquals("Invalid email address, please check again.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, events(budi).size());

		email.setText("budi@x.org");
		assertEquals("", alert.getText().toString());
		dialog.findViewById(R.id.addButton).performClick();
		// The confirmation is matched by its message; the dialog is closed by then.
		awaitAlert("Your add friend request have been sent");
		assertFalse(dialog.isShowing());
		// The backend records an AddFriend event for the receiver, naming the asker's id.
		JsonObject event = events(budi).get(0).getAsJsonObject();
		assertEquals("AddFriend", event.get("eventType").getAsString());
		assertEquals(ani[0], event.get("addFriendId").getAsString());
	}

	@Test
	public void acceptingFromTheNotificationMakesBothFriendsAndMarksTheEventProcessed() throws Exception {
		String[] ani = register("Ani"), budi = register("Budi");
		// Only the request is sent over HTTP; Budi accepts it through the app.
		http("POST", "/rest/friends/add", ani[1], "{\"email\":\"budi@x.org\"}");
		signIn(budi);
		UserProfileActivity home = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		// The summary view appears once Budi's events have loaded; clicking it opens the request
		// dialog.
		idleUntil(() -> home.findViewById(R.id.summary) != null);
		home.findViewById(R.id.summary).performClick();
		AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ani would like to add you as friend in mJelajah", ((TextView) request.findViewById(R.id.friend_name)).getText().toString());
		request.findViewById(R.id.approve_button).performClick();

		// Approving starts the friend list, which then shows the confirmation alert.
		UserFriendshipListActivity list = follow(UserFriendshipListActivity.class);
		awaitAlert("Friend request has been accepted");
		idleUntil(() -> list.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE);
		// The list is awaited again after the alert is dismissed, before its rows are read.
		press(AlertDialog.BUTTON_NEUTRAL);
		ListView view = (ListView) list.findViewById(android.R.id.list);
		idleUntil(() -> list.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE);
		assertEquals(Arrays.asList("Ani"), names(view));
		// The friendship holds on both sides: Budi appears in Ani's friends on the backend.
		assertTrue(http("GET", "/rest/friends/nextpage", ani[1], null).contains("\"name\":\"Budi\""));

		UserProfileActivity later = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		later.findViewById(R.id.summary).performClick();
		// A new profile screen shows the same event as already accepted, so the app marked it
		// processed.
		assertEquals("Ani has been accepted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void friendProfileShowsTheFriendAndDeleteEndsTheFriendship() throws Exception {
		String[] ani = register("Ani"), budi = register("Budi");
		// Built in the default time zone, the same zone the profile is expected to format in, so
		// the day shown stays 05 Mar 1990.
		long birth = new GregorianCalendar(1990, Calendar.MARCH, 5).getTimeInMillis();
		// The birth date is sent as epoch milliseconds.
		http("PUT", "/rest/users/id/" + budi[0], budi[1], "{\"name\":\"Budi\",\"phone\":\"0812\",\"birthDate\":" + birth + "}");
		befriend(ani, budi);
		signIn(ani);
		UserFriendshipListActivity list = Robolectric.buildActivity(UserFriendshipListActivity.class).setup().get();
		ListView view = (ListView) list.findViewById(android.R.id.list);
		idleUntil(() -> names(view).size() == 1);
		view.performItemClick(null, 0, 0);
		UserFriendshipProfileActivity friend = follow(UserFriendshipProfileActivity.class);
		idleUntil(() -> "Budi".equals(text(friend, R.id.user_name)));
		assertEquals("budi@x.org", text(friend, R.id.user_email));
		assertEquals("05 Mar 1990", text(friend, R.id.user_birthday));
		assertEquals("0812", text(friend, R.id.user_phone));

		shadowOf(friend).clickMenuItem(R.id.menu_delete_friend);
		// The first positive button confirms the delete; the second dismisses the success alert,
		// which finishes the profile screen.
		press(AlertDialog.BUTTON_POSITIVE);
		awaitAlert("Your delete friend request have been success");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(friend.isFinishing());
		// Robolectric does not hand the result back by itself; receiveResult gives the finished
		// screen's result to the list, which must start reloading at once.
		shadowOf(list).receiveResult(friend.getIntent(), shadowOf(friend).getResultCode(), shadowOf(friend).getResultIntent());
		assertEquals(View.VISIBLE, list.findViewById(R.id.internal_progress_container).getVisibility());
		idleUntil(() -> list.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE);
		assertTrue(names(view).isEmpty());
		// The friendship is gone for Budi too, not only in Ani's list.
		assertTrue(http("GET", "/rest/friends/nextpage", budi[1], null).contains("\"friends\":[]"));
	}

	@Test
	public void commonPlacesListTheFavouritesBothShare() throws Exception {
		String[] ani = register("Ani"), budi = register("Budi");
		befriend(ani, budi);
		// Ani favours r1 and r2 and Budi only r1, so r1 is the only common place.
		http("POST", "/rest/placeFavorites/r1", ani[1], null);
		http("POST", "/rest/placeFavorites/r2", ani[1], null);
		http("POST", "/rest/placeFavorites/r1", budi[1], null);
		signIn(ani);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFriendshipProfileActivity.class).putExtra("userId", budi[0]);
		UserFriendshipProfileActivity friend = Robolectric.buildActivity(UserFriendshipProfileActivity.class, intent).setup().get();
		friend.findViewById(R.id.common_place_button).performClick();
		FavoriteCommonPlacesActivity common = follow(FavoriteCommonPlacesActivity.class);
		ListView view = (ListView) common.findViewById(android.R.id.list);
		idleUntil(() -> view.getAdapter().getCount() > 0);
		assertEquals(1, view.getAdapter().getCount());
		// The single row shows that place's name, and clicking it opens its detail with the id r1.
		assertNotNull(withText(view.getAdapter().getView(0, null, view), "Warung Sate Kemang"));
		view.performItemClick(null, 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("r1", detail.getStringExtra("id"));
	}

	@Test
	public void noCommonPlacesShowsTheEmptyText() throws Exception {
		String[] ani = register("Ani"), budi = register("Budi");
		befriend(ani, budi);
		http("POST", "/rest/placeFavorites/r1", ani[1], null);
		signIn(ani);
		// The friend is given straight in the friendId extra, without going through the friend's
		// profile.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteCommonPlacesActivity.class).putExtra("friendId", budi[0]);
		FavoriteCommonPlacesActivity common = Robolectric.buildActivity(FavoriteCommonPlacesActivity.class, intent).setup().get();
		idleUntil(() -> common.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE);
		TextView empty = (TextView) common.findViewById(R.id.internal_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No common places found", empty.getText().toString());
	}

	/** The friend names the list shows, footer rows left out. */
	private static List<String> names(ListView view) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = view.getAdapter();
		// A list without an adapter yet gives an empty result, not an exception.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView name = (TextView) adapter.getView(i, null, view).findViewById(R.id.friends_name);
			// Rows without a friends_name view, such as the Load More footer, are left out.
			if (name != null) names.add(name.getText().toString());
		}
		return names;
	}

	/** The list's Refresh, waited for. */
	private static void refresh(UserFriendshipListActivity list) {
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		idleUntil(() -> list.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE);
	}

	/** A button of the latest alert, its click handled. */
	private static void press(int button) {
		// Always acts on the latest alert, so the dialog to press must be the last one shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JsonArray events(String[] user) throws Exception {
		// The user's events as the backend returns them, read with that user's session.
		return JsonParser.parseString(http("GET", "/rest/events", user[1], null)).getAsJsonArray();
	}
}
