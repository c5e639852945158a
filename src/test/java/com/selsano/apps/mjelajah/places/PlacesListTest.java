/*
 * Drives the places list through Robolectric, starting from the splash screen. Each test first
 * calls openPlaces, which sets the shared controller, places and list fields that every other
 * helper reads. The test then changes category, pages, refreshes or searches, and checks the
 * entries, the footer and the select button's label. After any action that reloads, awaitList
 * idles until the list's parent is visible again. count subtracts footer views because the
 * adapter's count includes the Load More footer.
 */
package com.selsano.apps.mjelajah.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selsano.apps.mjelajah.AppTestCase;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.SplashScreenActivity;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;

/** J10-J12: browse by category, keyword search, load more. */
public class PlacesListTest extends AppTestCase {

	/**
	 * Kept so a later intent can be delivered to this same activity through newIntent, as the
	 * side-menu search test does.
	 */
	private ActivityController<PlacesActivity> controller;
	private PlacesActivity places;
	private ListView list;

	/** The README's start: splash, "Get started", the places list loaded around the test location. */
	private void openPlaces() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		withText(splash.getWindow().getDecorView(), "Get started").performClick();
		// The intent the splash screen's button started is reused to build PlacesActivity, so the
		// activity gets the same extras the app itself would pass.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		controller = Robolectric.buildActivity(PlacesActivity.class, start).setup();
		places = controller.get();
		list = (ListView) places.findViewById(android.R.id.list);
		awaitList();
	}

	/**
	 * The condition is only the parent's visibility, so this gives the tests a point at which a
	 * triggered load has shown its results.
	 */
	private void awaitList() {
		idleUntil(() -> ((View) list.getParent()).getVisibility() == View.VISIBLE);
	}

	private PlaceListEntry entry(int i) {
		return (PlaceListEntry) list.getAdapter().getItem(i);
	}

	private int count() {
		// With a full first page the adapter holds 10 entries plus one footer, so 11 - 1 gives 10.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private String button() {
		return ((TextView) places.findViewById(R.id.place_select_button)).getText().toString();
	}

	/** Types text into the latest prompt dialog and presses OK. */
	private static void prompt(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.prompt_text)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the OK click runs before the caller's next
		// assertion, which matters where no awaitList follows, as after a blank keyword.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browsesCategoryNearestFirstAndOpensAnItem() {
		// The default category is Restaurant with a full page of 10, and the loop checks that
		// distances never decrease from one row to the next.
		openPlaces();
		assertEquals("Restaurant", button());
		assertEquals(10, count());
		assertEquals("Warung Sate Kemang", entry(0).name);
		assertNotNull(withText(list.getChildAt(0), "60m"));
		for (int i = 1; i < count(); i++) assertTrue(entry(i - 1).distance <= entry(i).distance);
		places.findViewById(R.id.place_select_button).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(types).clickOnItem(2); // Auto Service
		awaitList();
		assertEquals("Auto Service", button());
		assertEquals(2, count());
		assertEquals("Bengkel Jaya Motor", entry(0).name);
		// Clicking row 0 must start PlaceDetailActivity with that entry's id in the "id" extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a1", detail.getStringExtra("id"));
	}

	/** Auto Service fits one page, so its load drops the footer; going back to Restaurant brings it back. */
	@Test
	public void loadMoreAppendsTheLastPageAfterACategoryChangeAndRefreshStartsOver() {
		openPlaces();
		// Auto Service has only 2 results, so its load removes the footer; switching back to
		// Restaurant must restore the footer before Load More can be pressed.
		for (int type : new int[] {2, 0}) { // Auto Service, then Restaurant
			places.findViewById(R.id.place_select_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
			awaitList();
		}
		assertEquals(1, list.getFooterViewsCount());
		// The footer sits at adapter position count(), right after the last entry, so getView
		// builds it there and its Load More text is clicked.
		withText(list.getAdapter().getView(count(), null, list), "Load More..").performClick();
		awaitList();
		// 12 is the first page of 10 plus the 2 places on the last page, after which no footer is
		// left.
		assertEquals(12, count());
		assertEquals("Warung Sate Kemang", entry(0).name);
		assertEquals("Martabak Tebet", entry(11).name);
		assertEquals(0, list.getFooterViewsCount());
		// Refresh starts again from the first page, so the count drops back to 10 and the footer
		// returns.
		shadowOf(places).clickMenuItem(R.id.menu_refresh);
		awaitList();
		assertEquals(10, count());
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void searchButtonListsMatchesAndBlankOrUnknownKeywords() {
		openPlaces();
		places.findViewById(R.id.place_search_button).performClick();
		// A whitespace-only keyword starts no load, so the label and the 10 rows stay as they were
		// and there is nothing to wait for.
		prompt("  ");
		assertEquals("Restaurant", button());
		assertEquals(10, count());
		places.findViewById(R.id.place_search_button).performClick();
		prompt("mampang");
		awaitList();
		// A keyword search shows the keyword in quotes on the select button in place of the
		// category name.
		assertEquals("\"mampang\"", button());
		assertEquals(4, count());
		assertEquals("Halte Mampang Prapatan", entry(0).name);
		places.findViewById(R.id.place_search_button).performClick();
		prompt("nowhere");
		awaitList();
		// An unknown keyword leaves zero rows and shows the empty-list text instead.
		assertEquals(0, count());
		assertEquals("No places found", ((TextView) places.findViewById(16711681)).getText().toString());
	}

	@Test
	public void sideMenuSearchReachesTheOpenList() {
		openPlaces();
		clickSideMenuEntry(places, R.id.places_entry_search);
		prompt("kalibata");
		// The side-menu search starts a new PlacesActivity intent rather than filtering in place,
		// so the test hands that intent to the open activity.
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlacesActivity.class.getName(), search.getComponent().getClassName());
		controller.newIntent(search);
		awaitList();
		assertEquals("\"kalibata\"", button());
		assertEquals(2, count());
	}
}
