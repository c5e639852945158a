/*
 * Shows nearby or keyword-searched places in a list backed by a single loader with id 0. Location
 * broadcasts reach updateLocationInfo, which refreshes the status bar and distances, and then
 * setLoaderLocation, which starts or re-runs the loader. Category and keyword changes from the
 * dialogs go through changeLoader, which restarts the loader, while the footer button fetches
 * further pages. The loading flag is set before each load and cleared in onLoadFinished, so
 * location updates cannot trigger overlapping reloads. The places list mirrors the loaded entries
 * for the map screen.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.PaddedListFragment;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.location.ReverseGeocodeTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceListFragment extends PaddedListFragment<PlaceListEntry> {
	static final String TAG = PlaceListFragment.class.getSimpleName();
	private PlaceListAdapter adapter;
	/**
	 * Null until a load finishes and again after a loader reset; the map menu treats null and
	 * empty differently.
	 */
	private ArrayList<PlaceListEntry> places;
	private String category;
	private String keyword;
	/**
	 * Label shown on the type button and sent to the map screen.
	 */
	private String placeType;
	/**
	 * Holds the load-more button; it is removed when the last page arrives and added back on a
	 * restart.
	 */
	private FrameLayout footerView;
	/**
	 * Null until the first startLoader, and setLoaderLocation uses that to choose between starting
	 * the loader and updating it.
	 */
	private Loader<List<PlaceListEntry>> loader;
	/**
	 * Set when a load starts and cleared in onLoadFinished; setLoaderLocation skips reloads while
	 * it is true.
	 */
	boolean loading;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver locationReceiver = new LocationUpdateReceiver(this);

	/**
	 * Packs the arguments read back in onCreateLoader; a null keyword is left out, so it reads
	 * back as null there. The category must not be null, because onCreateLoader calls equals on
	 * it.
	 */
	private static Bundle buildArgs(Location location, String category, String keyword) {
		Bundle args = new Bundle();
		args.putParcelable("location", location);
		args.putString("category", category);
		if (keyword != null) args.putString("keyword", keyword);
		return args;
	}

	/**
	 * A keyword wins and is shown in quotes, e.g. keyword cafe gives "cafe". Otherwise the
	 * category, defaulting to restaurant, is shown as is, except that garage, rental and
	 * gasStation map to their display strings.
	 */
	private void updatePlaceTypeButton(String category, String keyword) {
		placeType = "";
		if (keyword != null) {
			placeType = "\"" + keyword + "\"";
		} else {
			String myCategory = category != null ? category : getString(R.string.restaurant);
			if (myCategory.equals(getString(R.string.garage))) {
				placeType = getString(R.string.auto_service);
			} else if (myCategory.equals(getString(R.string.rental))) {
				placeType = getString(R.string.car_rental);
			} else if (myCategory.equals(getString(R.string.gasStation))) {
				placeType = getString(R.string.gas_station);
			} else {
				placeType = myCategory;
			}
		}
		Button placeTypeButton = (Button) getView().findViewById(R.id.place_select_button);
		placeTypeButton.setText(placeType);
	}

	/**
	 * Restarts location tracking when no location is cached, or when a tracked fix is too old; a
	 * user-set location is never aged out here.
	 */
	private void ensureLocation() {
		Location location = AppCache.getInstance().getCurrentLocation();
		if (location == null) {
			AppCache.getInstance().restartLocationTracker(getActivity());
		} else if (!"USER".equals(location.getProvider())) {
			long currentMillis = System.currentTimeMillis();
			long locationAge = currentMillis - location.getTime();
			// 300000 ms is five minutes; e.g. a fix taken six minutes ago gives an age of 360000
			// and triggers a restart.
			if (locationAge > 300000L) {
				AppCache.getInstance().restartLocationTracker(getActivity());
			}
		}
	}

	/**
	 * The OK listener reads the text field from this same inflated view, so it must be the view
	 * that is set on the dialog.
	 */
	void showSearchDialog() {
		View searchPromptView = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_prompt, null);
		DialogInterface.OnClickListener okListener = new PromptOkListener(this, searchPromptView);
		new AlertDialog.Builder(getActivity()).setTitle("Search Place").setView(searchPromptView).setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null).show();
	}

	/**
	 * Updates the status bar, recomputes every listed distance from the new location, and requests
	 * ads when bigChange is set.
	 */
	void updateLocationInfo(Location location, String locationAddress, boolean bigChange) {
		Log.d(TAG, "updateLocationInfo() " + location + ", address: " + locationAddress + ", bigChange: " + bigChange);
		TextView statusBar = (TextView) getView().findViewById(R.id.status_bar_teks);
		if (statusBar != null) {
			// A known address, such as one restored from saved state, is shown directly and no
			// geocode runs.
			if (locationAddress != null) {
				statusBar.setText("Near " + locationAddress);
			} else {
				// The USER provider marks a location picked by the user, and it decides which
				// cached name gets cleared and later filled.
				boolean isUserLocation = "USER".equals(location.getProvider());
				if (bigChange) {
					// After a big change the old name no longer fits, so raw coordinates are shown
					// and the cached name is cleared until the geocode returns.
					String address = "Location: (" + location.getLatitude() + ", " + location.getLongitude() + ")";
					statusBar.setText(address);
					if (isUserLocation) {
						AppCache.getInstance().setLocationName(null);
					} else {
						AppCache.getInstance().setTrackedLocationName(null);
					}
				}
				// Geocoding runs asynchronously, and the callback later replaces the coordinates
				// with the address line.
				ReverseGeocodeTask geocode = new ReverseGeocodeTask(getActivity().getApplicationContext(), new LocationAddressCallback(this, isUserLocation,
						statusBar));
				geocode.execute(location);
			}
		}

		// Distances are recomputed in place on the adapter's entries; the list is not sorted again
		// here.
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			PlaceListEntry entry = adapter.getItem(i);
			entry.distance = ApiClient.distanceMeters(location.getLatitude(), location.getLongitude(), entry.latitude, entry.longitude);
		}
		adapter.notifyDataSetChanged();

		// Request new ads
		if (bigChange) ApiClient.requestAds(getActivity(), location, category, keyword);
	}

	/**
	 * The loader always receives the new location; a reload happens only on a big change or an
	 * empty list, and never while a load is running. Started without a location, the first
	 * location starts the loader.
	 */
	private void startLoader(Location location) {
		setListShown(false);
		setEmptyText("No places found");
		loading = true;
		// initLoader reuses an existing loader 0 along with its old arguments, so the location
		// passed here only reaches a newly created loader.
		getLoaderManager().initLoader(0, buildArgs(location, category, keyword), this);
		// Kept so setLoaderLocation can hand later locations to the running loader.
		loader = getLoaderManager().getLoader(0);
	}

	/**
	 * Called for each accepted location after updateLocationInfo.
	 */
	void setLoaderLocation(Location location, boolean bigChange) {
		Log.d(TAG, "setLoaderLocation() " + location + ", loader: " + loader + ", reload: " + bigChange);
		if (loader == null) {
			startLoader(location);
		} else {
			// This local variable shadows the field; the cast relies on onCreateLoader building
			// only PlaceListLoader subclasses.
			PlaceListLoader loader = (PlaceListLoader) this.loader;
			loader.setLocation(location);
			Log.d(TAG, "Loader started: " + loader.isStarted() + ", reset: " + loader.isReset() + ", abandoned: " + loader.isAbandoned());
			// If no places listed yet or location change is large enough, reload
			// new places.
			boolean reload = places == null || places.isEmpty();
			// E.g. with bigChange false, an empty list and no load running, the loader reloads
			// from the first page. With bigChange true while a load is running, only the location
			// is updated.
			if ((bigChange || reload) && !loading) {
				setListShown(false);
				setEmptyText("No places found");
				// Clearing the tokens before forceLoad makes the loader fetch the first page
				// instead of the next one.
				loader.resetPaging();
				loading = true;
				loader.forceLoad();
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_place_list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);

		String locationAddress = null;
		if (getArguments() != null) {
			// Use builder argument values
			category = getArguments().getString("category");
			keyword = getArguments().getString("keyword");
		} else if (savedInstanceState != null) {
			// Use saved instance values
			category = savedInstanceState.getString("category");
			keyword = savedInstanceState.getString("keyword");
			locationAddress = savedInstanceState.getString("locationAddress");
		}
		Log.d(TAG, "Start category: " + category + ", keyword: " + keyword);
		// With neither a category nor a keyword, restaurant becomes the category; a keyword alone
		// leaves the category null.
		if (category == null && keyword == null) category = getString(R.string.restaurant);
		updatePlaceTypeButton(category, keyword);
		setHasOptionsMenu(true);

		Button moreButton = new Button(getActivity());
		moreButton.setText("Load More..");
		moreButton.setTextSize(14);
		moreButton.setOnClickListener(new LoadMoreClickListener(this));
		footerView = new FrameLayout(getActivity());
		footerView.setBackgroundColor(getResources().getColor(R.color.mjx_green2));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		footerView.addView(moreButton, layoutParams);
		// The footer is added before setListAdapter, because older ListView versions accept
		// footers only before an adapter is set.
		getListView().addFooterView(footerView);

		adapter = new PlaceListAdapter(getActivity());
		setListAdapter(adapter);

		Button changeLocationButton = (Button) getView().findViewById(R.id.change_location);
		changeLocationButton.setOnClickListener(new ChangeLocationDialogClickListener(this));

		DialogInterface.OnClickListener listener = new CategoryDialogListener(this);
		Button categorySelectButton = (Button) getView().findViewById(R.id.place_select_button);
		categorySelectButton.setOnClickListener(new PlaceTypeClickListener(this, listener));

		ImageButton searchButton = (ImageButton) getView().findViewById(R.id.place_search_button);
		searchButton.setOnClickListener(new SearchClickListener(this));

		// With a cached location, the status and the loader start now. Otherwise tracking restarts
		// and the first accepted broadcast starts the loader through setLoaderLocation.
		Location location = AppCache.getInstance().getCurrentLocation();
		if (location != null) {
			Log.d(TAG, "Starting with location " + location);
			updateLocationInfo(location, locationAddress, true);
			startLoader(location);
		} else {
			setEmptyText("Places will load when location is found.");
			setListShown(true);
			AppCache.getInstance().restartLocationTracker(getActivity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole lifetime; the receiver itself drops updates while
		// the fragment is not visible.
		getActivity().registerReceiver(locationReceiver, new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOCATION_UPDATE"));
	}

	@Override
	public Loader<List<PlaceListEntry>> onCreateLoader(int loaderId, Bundle args) {
		Log.d(TAG, "onCreateLoader()");
		Location location = args.getParcelable("location");
		String category = args.getString("category");
		String keyword = args.getString("keyword");
		Log.d(TAG, "category: " + category + ", keyword: " + keyword + ", location: " + location);
		if (category.equals(getString(R.string.freeform))) {
			return new PlaceSearchLoader(getActivity(), keyword, location);
		} else {
			return new PlaceNearbyLoader(getActivity(), category, location);
		}
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		getActivity().unregisterReceiver(locationReceiver);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.d(TAG, "onListItemClick() id=" + id);
		// The position indexes the adapter directly; the footer sits after all the entries, so
		// entry positions match.
		PlaceListEntry entry = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), PlaceDetailActivity.class);
		intent.putExtra("id", entry.id);
		intent.putStringArrayListExtra("types", entry.categoryNames);
		intent.putExtra("name", entry.name);
		intent.putExtra("address", entry.address);
		intent.putExtra("distance", entry.distance);
		intent.putExtra("latitude", entry.latitude);
		intent.putExtra("longitude", entry.longitude);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onLoadFinished(Loader<List<PlaceListEntry>> loader, List<PlaceListEntry> placesInfo) {
		Log.d(TAG, "onLoadFinished()");
		// A null result (the loaders return it without a location) only shows the empty text and
		// ends the load, so the next location reloads.
		if (placesInfo == null) {
			setEmptyText("No places found");
			setListShown(true);
			loading = false;
			return;
		}
		PlaceListLoader placeListLoader = (PlaceListLoader) loader;
		// A timeout or network error only changes the empty text; the result, possibly empty,
		// still goes through the normal path.
		if (placeListLoader.hasTimeout()) {
			setEmptyText("Place list download took too long.\nPlease reload.");
		} else if (placeListLoader.hasNetworkError()) {
			setEmptyText("Failed to connect to the server.\nPlease check your Internet connection and reload.");
		}
		// Each batch is sorted on its own, so an appended page is ordered by distance only among
		// its own entries.
		Collections.sort(placesInfo, new DistanceComparator(this));
		// getPageToken holds the token used by this fetch, and null means a first page was loaded.
		if (placeListLoader.getPageToken() == null) {
			// First page, clear PlaceList
			places = new ArrayList<PlaceListEntry>(placesInfo);
			adapter.setPlaces(placesInfo);
		} else {
			// Add next page to current places
			if (places == null) places = new ArrayList<PlaceListEntry>();
			places.addAll(placesInfo);
			for (PlaceListEntry place : placesInfo) {
				adapter.add(place);
			}
		}

		// If no next page token, remove "load more" button from footer
		if (placeListLoader.getNextPageToken() == null) getListView().removeFooterView(footerView);

		if (isResumed()) {
			setListShownNoAnimation(true);
		} else {
			setListShownNoAnimation(true);
		}
		// Cleared last, so a location update arriving during this method cannot start another
		// reload.
		loading = false;
	}

	@Override
	public void onLoaderReset(Loader<List<PlaceListEntry>> loader) {
		Log.d(TAG, "onLoaderReset()");
		adapter.setPlaces(null);
		places = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;
		Log.d(TAG, "onOptionsItemSelected()");
		switch (item.getItemId()) {
			case R.id.menu_refresh:
				Log.d(TAG, "Refresh menu selected");
				// Without a cached location the refresh does nothing.
				if (AppCache.getInstance().getCurrentLocation() != null) {
					setListShown(false);
					setEmptyText("No places found");
					loading = true;
					// restartLoader discards the old loader, so paging starts over and the field
					// has to point to the new instance.
					getLoaderManager().restartLoader(0, buildArgs(AppCache.getInstance().getCurrentLocation(), category, keyword), this);
					loader = getLoaderManager().getLoader(0);
					// Adds the footer back when a final page had removed it.
					if (getListView().getFooterViewsCount() == 0) getListView().addFooterView(footerView);
				}
			break;

			case R.id.menu_map:
				Log.d(TAG, "Map menu selected");
				Intent intent = new Intent(getActivity(), PlaceListMapActivity.class);
				intent.putExtra("placeType", placeType);
				intent.putExtra("setLocation", AppCache.getInstance().getUserLocation());
				// Null means no load has finished yet, and empty means a load finished with no
				// places.
				if (places == null) {
					Toast.makeText(getActivity(), "To view list on map, please wait until place entries are loaded", Toast.LENGTH_LONG).show();
				} else if (places.isEmpty()) {
					Toast.makeText(getActivity(), "No places to view on map", Toast.LENGTH_LONG).show();
				} else {
					intent.putExtra("entries", places);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			break;

			case R.id.menu_add_place:
				Log.d(TAG, "Add place menu selected");
				// Login is checked before location; each failure shows a dialog and nothing opens.
				if (ApiClient.getUserId(getActivity()) == null) {
					new AlertDialog.Builder(getActivity()).setMessage("Please login to be able to add new place").setIcon(android.R.drawable.ic_dialog_alert)
							.setNeutralButton("Close", null).show();
				} else {
					intent = new Intent(getActivity(), PlaceAddActivity.class);
					if (AppCache.getInstance().getCurrentLocation() == null) {
						new AlertDialog.Builder(getActivity()).setMessage("Can't add place if location is not set").setIcon(android.R.drawable.ic_dialog_alert)
								.setNeutralButton("Close", null).show();
					} else {
						startActivity(intent);
					}
				}
			break;

			default:
				processed = super.onOptionsItemSelected(item);
		}
		return processed;
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
		// Runs on every resume, so a stale tracked fix is refreshed when the user returns.
		ensureLocation();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState() category: " + category + ", keyword: " + keyword);
		// Null values are not written, so a restore reads null for them.
		if (category != null) outState.putString("category", category);
		if (keyword != null) outState.putString("keyword", keyword);
		// The active location name is saved as locationAddress and shown on restore instead of
		// geocoding again.
		String locationAddress = AppCache.getInstance().getActiveLocationName();
		if (locationAddress != null) outState.putString("locationAddress", locationAddress);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restarts the loader only when the category or keyword differs from the current one. The
	 * category must not be null. E.g. the same category with both keywords null does nothing.
	 */
	public void changeLoader(String category, String keyword) {
		Log.d(TAG, "changeLoader() category: " + category + ", keyword: " + keyword);
		boolean changed = !category.equals(this.category);
		// Keywords are compared only when at least one of them is set, so two nulls count as
		// equal.
		if (keyword != null || this.keyword != null) {
			changed = changed || !keyword.equals(this.keyword);
		}
		if (changed) {
			this.category = category;
			this.keyword = keyword;
			updatePlaceTypeButton(category, keyword);
			setListShown(false);
			setEmptyText("No places found");
			loading = true;
			// Uses whatever location is cached, possibly null; a null location leads to
			// onLoadFinished's null branch.
			getLoaderManager().restartLoader(0, buildArgs(AppCache.getInstance().getCurrentLocation(), category, keyword), this);
			loader = getLoaderManager().getLoader(0);
			if (getListView().getFooterViewsCount() == 0) getListView().addFooterView(footerView);
		}
	}
}
