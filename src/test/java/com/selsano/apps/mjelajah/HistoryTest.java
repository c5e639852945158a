/*
 * Robolectric tests for three list screens: the user's own check-in history, each friend's latest
 * check-in, and favourite places. Each test seeds the backend through `http` calls from
 * `AppTestCase`, builds the screen, and polls with `idleUntil` until its background load lands in
 * the `ListView`. It then drives the refresh menu item, the load-more footer, row clicks and
 * side-menu login or logout. Element 1 of each `register` result goes into every `http` call as
 * its credential argument. The private helpers at the end read rows and the progress indicator so
 * that each wait can tell when a load has finished.
 */
package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;

/** J33-J35: own check-in history, friends' last check-ins, favourite places. */
public class HistoryTest extends AppTestCase {

	/**
	 * Twelve check-ins make one full page of ten plus two more, so paging, footer removal and
	 * footer restoration can all be checked.
	 */
	@Test
	public void historyListsOwnCheckinsNewestFirstRefreshesPagesAndOpensThePlace() {
		String[] me = signIn(register("ana", "ana@example.id", "pw"));
		// Only the twelfth check-in goes to r2, so a click on its row can be told apart by the
		// place id that the detail screen receives.
		for (int i = 1; i <= 12; i++) http("POST", "/rest/checkins", me[1], "{placeId:'" + (i == 12 ? "r2" : "r1") + "',statusText:'status " + i + "'}");
		UserCheckinHistoryListActivity history = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(android.R.id.list);
		// The first page holds 10 of the 12 check-ins, and the other 2 wait behind the load-more
		// footer.
		idleUntil(() -> rows(list) == 10);
		assertNotNull(withText(row(list, "\"status 12\""), "Bakmi Ampera"));
		// The check-ins were just posted, so their row must show today's date formatted with
		// `ApiClient.dateFormat`.
		assertNotNull(withText(row(list, "\"status 12\""), ApiClient.dateFormat.format(new Date())));
		// Position 0 for the last check-in posted proves the list is newest first.
		assertEquals(0, list.getPositionForView(row(list, "\"status 12\"")));
		shadowOf(history).clickMenuItem(R.id.menu_refresh);
		// After a refresh the list shows only the first page again; also waiting for the row's
		// text makes sure the reloaded data is in, not just the count.
		idleUntil(() -> rows(list) == 10 && withText(list, "\"status 12\"") != null);
		((ViewGroup) history.loadMoreFooter).getChildAt(0).performClick();
		// Load more appends the remaining two: 10 + 2 = 12.
		idleUntil(() -> rows(list) == 12);
		// With every check-in shown, the footer is gone, so no further page can be requested.
		assertEquals(0, list.getFooterViewsCount());
		shadowOf(history).clickMenuItem(R.id.menu_refresh);
		idleUntil(() -> rows(list) == 10 && withText(list, "\"status 12\"") != null);
		// A refresh resets the list to one page, so the footer must come back.
		assertEquals(1, list.getFooterViewsCount());
		click(list, "\"status 12\"");
		// The detail screen gets the place id as the "id" extra.
		assertEquals("r2", follow(PlaceDetailActivity.class).getIntent().getStringExtra("id"));
	}

	/**
	 * A friend with several check-ins must yield exactly one row, showing the newest one.
	 */
	@Test
	public void activitiesListEachFriendsLatestCheckinRefreshesAndOpensThePlace() {
		String[] me = signIn(register("ana", "ana@example.id", "pw"));
		String[] budi = register("budi", "budi@example.id", "pw");
		befriend(budi, me);
		http("POST", "/rest/checkins", budi[1], "{placeId:'r1',statusText:'first'}");
		http("POST", "/rest/checkins", budi[1], "{placeId:'r2',statusText:'lunch'}");
		ActivitiesActivity activities = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		ListView list = (ListView) activities.findViewById(android.R.id.list);
		// Two check-ins by the friend still give one row, because the screen lists one entry per
		// friend.
		idleUntil(() -> rows(list) == 1);
		View row = row(list, "budi");
		// The row shows the place with an "@ " prefix, the status in quotes and today's date; each
		// text is the assertion message, so a failure names it.
		for (String text : new String[] { "@ Bakmi Ampera", "\"lunch\"", ApiClient.dateFormat.format(new Date()) }) {
			assertNotNull(text, withText(row, text));
		}
		// The icon is checked by the resource it was created from, because Robolectric keeps that
		// id on the drawable's shadow.
		assertEquals(R.drawable.man_item, shadowOf(((ImageView) row.findViewById(R.id.friends_icon)).getDrawable()).getCreatedFromResId());
		http("POST", "/rest/checkins", budi[1], "{placeId:'r3',statusText:'dinner'}");
		shadowOf(activities).clickMenuItem(R.id.menu_refresh);
		idleUntil(() -> withText(list, "\"dinner\"") != null);
		// The third check-in replaces the friend's row after refresh instead of adding a second
		// one.
		assertEquals(1, rows(list));
		click(list, "budi");
		// The row now opens the newest place, r3, not the one shown before the refresh.
		assertEquals("r3", follow(PlaceDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void favouritesListTheUsersPlacesRefreshesAndOpensThePlace() {
		String[] me = signIn(register("ana", "ana@example.id", "pw"));
		// A POST with no body marks the place as a favourite for this user.
		http("POST", "/rest/placeFavorites/r1", me[1], null);
		http("POST", "/rest/placeFavorites/r2", me[1], null);
		PlaceListFavoriteActivity favourites = Robolectric.buildActivity(PlaceListFavoriteActivity.class).setup().get();
		ListView list = (ListView) favourites.findViewById(android.R.id.list);
		idleUntil(() -> rows(list) == 2);
		assertNotNull(row(list, "Warung Sate Kemang"));
		http("POST", "/rest/placeFavorites/r3", me[1], null);
		shadowOf(favourites).clickMenuItem(R.id.menu_refresh);
		// The refresh must pick up the favourite added after the screen loaded, growing the list
		// from 2 to 3.
		idleUntil(() -> rows(list) == 3 && withText(list, "Soto Betawi Mampang") != null);
		click(list, "Soto Betawi Mampang");
		assertEquals("r3", follow(PlaceDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void aNewUserSeesEmptyLists() {
		signIn(register("ana", "ana@example.id", "pw"));
		UserCheckinHistoryListActivity history = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup().get();
		ActivitiesActivity activities = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		PlaceListFavoriteActivity favourites = Robolectric.buildActivity(PlaceListFavoriteActivity.class).setup().get();
		// The friends screen shows an empty-state text, so it is waited on through that text
		// rather than the progress indicator used for the other two.
		idleUntil(() -> loaded(history) && loaded(favourites) && withText(activities.getWindow().getDecorView(), "No friends checkins found") != null);
		assertEquals(0, rows((ListView) history.findViewById(android.R.id.list)));
		// An empty history must not offer the load-more footer.
		assertNull(withText(history.getWindow().getDecorView(), "Load More.."));
		assertEquals(0, rows((ListView) favourites.findViewById(android.R.id.list)));
	}

	/**
	 * Logout and login done on one screen must update all three open screens.
	 */
	@Test
	public void eachListFollowsLogoutAndLoginWhileOpen() {
		String[] me = signIn(register("ana", "ana@example.id", "pw"));
		String[] budi = register("budi", "budi@example.id", "pw");
		befriend(budi, me);
		http("POST", "/rest/checkins", budi[1], "{placeId:'r1',statusText:'hi'}");
		http("POST", "/rest/checkins", me[1], "{placeId:'r2',statusText:'mine'}");
		http("POST", "/rest/placeFavorites/r3", me[1], null);
		UserCheckinHistoryListActivity history = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup().get();
		ActivitiesActivity activities = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		PlaceListFavoriteActivity favourites = Robolectric.buildActivity(PlaceListFavoriteActivity.class).setup().get();
		ListView[] lists = { (ListView) history.findViewById(android.R.id.list), (ListView) activities.findViewById(android.R.id.list),
				(ListView) favourites.findViewById(android.R.id.list) };
		// Each list starts with exactly one row: the friend's check-in, the user's own check-in
		// and the one favourite.
		idleUntil(() -> rows(lists[0]) == 1 && rows(lists[1]) == 1 && rows(lists[2]) == 1);

		clickSideMenuEntry(history, R.id.profile_logout);
		// Logging out asks for confirmation, and the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> loaded(history) && loaded(favourites) && withText(activities.getWindow().getDecorView(), "Please login to see friends checkins") != null);
		// A sum of zero shows that every list was emptied, not only the one the logout came from.
		assertEquals(0, rows(lists[0]) + rows(lists[1]) + rows(lists[2]));

		// Login is started from a different screen than the logout, yet all three must reload.
		favourites.findViewById(R.id.sidemenu_login).performClick();
		logInOnLoginScreen("ana@example.id", "pw");
		idleUntil(() -> withText(lists[0], "\"mine\"") != null && withText(lists[1], "\"hi\"") != null && withText(lists[2], "Soto Betawi Mampang") != null);
	}

	/**
	 * Row views are recycled, so a row that showed a status must not keep it when rebound to a
	 * check-in with none.
	 */
	@Test
	public void aRowReusedForACheckinWithoutStatusShowsNoStatus() {
		String[] me = signIn(register("ana", "ana@example.id", "pw"));
		String[] budi = register("budi", "budi@example.id", "pw"), cici = register("cici", "cici@example.id", "pw");
		befriend(budi, me);
		befriend(cici, me);
		// The check-ins with status "hi" are posted first, so under newest-first order they land
		// at position 1.
		for (String[] user : new String[][] { me, budi }) http("POST", "/rest/checkins", user[1], "{placeId:'r1',statusText:'hi'}");
		// The check-ins posted without `statusText` come last and take position 0 in both lists.
		for (String[] user : new String[][] { me, cici }) http("POST", "/rest/checkins", user[1], "{placeId:'r2'}");
		UserCheckinHistoryListActivity history = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup().get();
		ActivitiesActivity activities = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		for (ListView list : new ListView[] { (ListView) history.findViewById(android.R.id.list), (ListView) activities.findViewById(android.R.id.list) }) {
			idleUntil(() -> rows(list) == 2);
			// Builds the row for position 1 (status "hi") and passes it back as the recycled view
			// for position 0; a stale "hi" would show if the status were not cleared.
			View reused = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
			assertEquals("", ((TextView) reused.findViewById(R.id.status)).getText().toString());
		}
	}

	/**
	 * A failed next page must leave the footer in place so the user can tap it again.
	 */
	@Test
	public void aNextPageThatFailsToLoadKeepsLoadMoreForAnotherTry() {
		String[] me = signIn(register("ana", "ana@example.id", "pw"));
		for (int i = 1; i <= 12; i++) http("POST", "/rest/checkins", me[1], "{placeId:'r1',statusText:'status " + i + "'}");
		UserCheckinHistoryListActivity history = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(android.R.id.list);
		idleUntil(() -> rows(list) == 10);
		// The URL changes only after the first page is in, so only the next-page request meets the
		// unreachable host.
		System.setProperty("mjelajah.secureBaseUrl", "http://" + "x".repeat(70) + ".invalid");
		((ViewGroup) history.loadMoreFooter).getChildAt(0).performClick();
		// The progress indicator hides even after a failure, which marks the attempt as finished.
		idleUntil(() -> loaded(history));
		// One footer view remains, so the failed page can be tried again.
		assertEquals(1, list.getFooterViewsCount());
		// With the backend's own URL restored, the same footer click now loads the last two rows.
		System.setProperty("mjelajah.secureBaseUrl", backend.baseUrl());
		((ViewGroup) history.loadMoreFooter).getChildAt(0).performClick();
		idleUntil(() -> rows(list) == 12);
	}

	@Test
	public void eachListRefreshesLoggedOutAndBeforeItsFirstResult() {
		// The user is registered but never signed in, so the screens open logged out.
		String[] me = register("ana", "ana@example.id", "pw");
		befriend(register("budi", "budi@example.id", "pw"), me);
		http("POST", "/rest/checkins", me[1], "{placeId:'r2',statusText:'mine'}");
		http("POST", "/rest/placeFavorites/r3", me[1], null);
		UserCheckinHistoryListActivity history = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup().get();
		ActivitiesActivity activities = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		PlaceListFavoriteActivity favourites = Robolectric.buildActivity(PlaceListFavoriteActivity.class).setup().get();
		// A refresh while logged out must neither fail nor show rows.
		for (android.app.Activity screen : new android.app.Activity[] { history, activities, favourites }) shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		// History and favourites end their loads empty, and the friends screen asks for a login
		// instead.
		idleUntil(() -> loaded(history) && loaded(favourites) && withText(activities.getWindow().getDecorView(), "Please login to see friends checkins") != null);
		assertEquals(0, rows((ListView) history.findViewById(android.R.id.list)) + rows((ListView) favourites.findViewById(android.R.id.list)));
		favourites.findViewById(R.id.sidemenu_login).performClick();
		logInOnLoginScreen("ana@example.id", "pw");
		// After logging in, the screens that were refreshed while logged out still fill with the
		// user's data.
		idleUntil(() -> withText(history.findViewById(android.R.id.list), "\"mine\"") != null && withText(favourites.findViewById(android.R.id.list), "Soto Betawi Mampang") != null);

		UserCheckinHistoryListActivity again;
		PlaceListFavoriteActivity favouritesAgain;
		synchronized (backend) { // the backend answers after the block, so each refresh comes before the first result
			again = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup().get();
			favouritesAgain = Robolectric.buildActivity(PlaceListFavoriteActivity.class).setup().get();
			shadowOf(again).clickMenuItem(R.id.menu_refresh);
			shadowOf(favouritesAgain).clickMenuItem(R.id.menu_refresh);
		}
		// Both the opening load and the early refresh have to finish before the rows are counted.
		idleUntil(() -> loaded(again) && loaded(favouritesAgain));
		// Exactly one row each shows that the overlapping initial load and refresh did not add the
		// same data twice.
		assertEquals(1, rows((ListView) again.findViewById(android.R.id.list)));
		assertEquals(1, rows((ListView) favouritesAgain.findViewById(android.R.id.list)));
	}

	@Test
	public void aTurnedScreenStillLoadsMoreAndRefreshes() {
		String[] me = signIn(register("ana", "ana@example.id", "pw"));
		for (int i = 1; i <= 12; i++) http("POST", "/rest/checkins", me[1], "{placeId:'r1',statusText:'status " + i + "'}");
		ActivityController<UserCheckinHistoryListActivity> history = Robolectric.buildActivity(UserCheckinHistoryListActivity.class).setup();
		ActivityController<PlaceListFavoriteActivity> favourites = Robolectric.buildActivity(PlaceListFavoriteActivity.class).setup();
		// The first loads must finish before `recreate`, so the new instance starts from a settled
		// screen.
		idleUntil(() -> loaded(history.get()) && loaded(favourites.get()));
		// `recreate` destroys the activity and builds a new one, as a screen rotation does, and
		// `get` then returns the new instance.
		history.recreate();
		favourites.recreate();
		// The list is looked up only after `recreate`, because the old instance's views belong to
		// the destroyed activity.
		ListView list = (ListView) history.get().findViewById(android.R.id.list);
		idleUntil(() -> rows(list) == 10);
		((ViewGroup) history.get().loadMoreFooter).getChildAt(0).performClick();
		idleUntil(() -> rows(list) == 12);
		http("POST", "/rest/placeFavorites/r3", me[1], null);
		shadowOf(favourites.get()).clickMenuItem(R.id.menu_refresh);
		// Refresh must also work on the recreated favourites screen.
		idleUntil(() -> withText(favourites.get().findViewById(android.R.id.list), "Soto Betawi Mampang") != null);
	}

	/** Items in the list, the footer left out. */
	private static int rows(ListView list) {
		// Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the first
		// load. With footers, `ListView.getAdapter` returns a wrapper whose count includes them:
		// 10 items plus the load-more footer count as 11, which gives 10.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The list's row that shows this text. */
	private static View row(ListView list, String text) {
		// `withText` finds the view showing the text, which may sit deep inside a row layout.
		View v = withText(list, text);
		while (v.getParent() != list) v = (View) v.getParent();
		return v;
	}

	private static void click(ListView list, String text) {
		View row = row(list, text);
		// The position comes from the row view itself, so the click reaches the item-click
		// listener with the same position a real tap would give.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** The screen's own progress indicator is gone again. */
	private static boolean loaded(android.app.Activity screen) {
		// The progress container is `GONE` once loading has ended, whether the load succeeded or
		// failed.
		return screen.findViewById(R.id.internal_progress_container).getVisibility() == View.GONE;
	}
}
