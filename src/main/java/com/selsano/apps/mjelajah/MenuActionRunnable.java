/*
 * Carries out one side-menu choice for SideMenuClickListener, which posts it through a Handler.
 * run switches on the clicked view id. Most entries open an activity and then slide back to the
 * content. Profile-related entries first need a non-null user id from ApiClient and otherwise show
 * an alert. Place entries start PlacesActivity with a category extra, and logout and search open
 * dialogs whose listeners finish the work. Ids not listed do nothing.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.places.PlacesActivity;

class MenuActionRunnable implements Runnable {
	final SideMenuClickListener owner;

	/**
	 * id is the view id of the clicked menu entry; it has an effect only if it matches one of the
	 * R.id cases in run.
	 */
	public MenuActionRunnable(SideMenuClickListener owner, int id) {
		this.owner = owner;
		menuId = id;
	}

	private int menuId;
	
	
	@Override
	public void run() {
		// The user id is read once per run, before the switch, so every login-gated case sees the
		// same value.
		String userId = ApiClient.getUserId(owner.activity);
		switch (menuId) {
		// Login slides back to the content right after starting the login flow.
		case R.id.sidemenu_login:
			ApiClient.initiateLogin(owner.activity);
			owner.activity.showSlidingContent();
			break;
		case R.id.sidemenu_activities:
			// A null user id means not logged in. The alert is shown and showSlidingContent is
			// skipped, so the menu stays open.
			if (userId == null) {
				new AlertDialog.Builder(owner.activity)
						.setMessage("Please login to view your friends activities")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setNeutralButton("Close", null).show();
			} else {
				owner.activity.startActivity(new Intent(owner.activity,
						ActivitiesActivity.class));
				owner.activity.showSlidingContent();
			}
			break;
		case R.id.sidemenu_trips:
			// Trips and events only show information dialogs; no activity starts and the menu is
			// not closed.
			new AlertDialog.Builder(owner.activity)
					.setMessage(
							"Coming soon: Trips\n"
									+ "Explore and define groups of places you and your friends should visit")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("Close", null).show();
			break;
		case R.id.sidemenu_events:
			new AlertDialog.Builder(owner.activity)
					.setMessage(
							"Coming soon: Events\n"
									+ "Arrange meets up with your friends at your favorive places")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("Close", null).show();
			break;
		// Settings starts its activity without calling showSlidingContent.
		case R.id.sidemenu_settings:
			owner.activity.startActivity(new Intent(owner.activity,
					SettingsActivity.class));
			break;
		case R.id.sidemenu_about:
			// The owner builds the about dialog and its update-check wiring.
			owner.showAboutDialog();
			break;
		case R.id.profile_checkin_history:
			if (userId == null) {
				new AlertDialog.Builder(owner.activity)
						.setMessage("Please login to view your check-in history")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setNeutralButton("Close", null).show();
			} else {
				owner.activity.startActivity(new Intent(owner.activity,
						UserCheckinHistoryListActivity.class));
				owner.activity.showSlidingContent();
			}
			break;
		case R.id.my_profile:
			if (userId == null) {
				new AlertDialog.Builder(owner.activity)
						.setMessage("Please login to view your profile")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setNeutralButton("Close", null).show();
			} else {
				owner.activity.startActivity(new Intent(owner.activity,
						UserProfileActivity.class));
				owner.activity.showSlidingContent();
			}
			break;
		case R.id.profile_friends:
			if (userId == null) {
				new AlertDialog.Builder(owner.activity)
						.setMessage("Please login to view your friends")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setNeutralButton("Close", null).show();
			} else {
				owner.activity.startActivity(new Intent(owner.activity,
						UserFriendshipListActivity.class));
				owner.activity.showSlidingContent();
			}
			break;
		case R.id.profile_favs:
			if (userId == null) {
				new AlertDialog.Builder(owner.activity)
						.setMessage("Please login to view your favorite places")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setNeutralButton("Close", null).show();
			} else {
				owner.activity.startActivity(new Intent(owner.activity,
						PlaceListFavoriteActivity.class));
				owner.activity.showSlidingContent();
			}
			break;
		case R.id.profile_logout:
			// Logout happens only if the user confirms; SideMenuLogoutConfirmListener receives
			// this runnable as its owner.
			new AlertDialog.Builder(owner.activity)
					.setMessage("Do you really want to logout?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("Yes",new SideMenuLogoutConfirmListener(this))
					.setNegativeButton("No", null).show();
			break;
		// Each place entry differs only in the string resource passed as the "category" extra. The
		// intent variable declared here is reused by the later cases, which compiles because a
		// switch body is one scope.
		case R.id.places_entry_car_rental:
			// launch place activity with car rental category
			Intent intent = new Intent(owner.activity, PlacesActivity.class);
			intent.putExtra("category",
					owner.activity.getString(R.string.rental));
			owner.activity.startActivity(intent);
			owner.activity.showSlidingContent();
			break;
		case R.id.places_entry_auto_service:
			// launch place activity with garage category
			intent = new Intent(owner.activity, PlacesActivity.class);
			intent.putExtra("category",
					owner.activity.getString(R.string.garage));
			owner.activity.startActivity(intent);
			owner.activity.showSlidingContent();
			break;
		case R.id.places_entry_gas_station:
			// launch place activity with gas station category
			intent = new Intent(owner.activity, PlacesActivity.class);
			intent.putExtra("category",
					owner.activity.getString(R.string.gasStation));
			owner.activity.startActivity(intent);
			owner.activity.showSlidingContent();
			break;
		case R.id.places_entry_bus_station:
			// launch place activity with bus station category
			intent = new Intent(owner.activity, PlacesActivity.class);
			intent.putExtra("category",
					owner.activity.getString(R.string.busStation));
			owner.activity.startActivity(intent);
			owner.activity.showSlidingContent();
			break;
		case R.id.places_entry_restaurant:
			// launch place activity with restaurant category
			intent = new Intent(owner.activity, PlacesActivity.class);
			intent.putExtra("category",
					owner.activity.getString(R.string.restaurant));
			owner.activity.startActivity(intent);
			owner.activity.showSlidingContent();
			break;
		case R.id.places_entry_hotel:
			// launch place activity with hotel category
			intent = new Intent(owner.activity, PlacesActivity.class);
			intent.putExtra("category",
					owner.activity.getString(R.string.hotel));
			owner.activity.startActivity(intent);
			owner.activity.showSlidingContent();
			break;
		case R.id.places_entry_search:
			LayoutInflater inflater = owner.activity.getLayoutInflater();
			// The prompt view is final and handed to SearchConfirmListener, which reads the typed
			// keyword from it when OK is pressed.
			final View v = inflater.inflate(R.layout.dialog_text_prompt, null);
			new AlertDialog.Builder(owner.activity).setTitle("Search Place")
					.setView(v)
					.setPositiveButton("OK",new SearchConfirmListener(this,v))
					.setNegativeButton("Cancel", null).show();
			break;
		default:
			break;
		}
	}
}
