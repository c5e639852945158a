/*
 * Shows a list of places on a map. It reads the entries and an optional search location from the
 * launching intent, marks the search location with a red pin and each place with a green pin, and
 * adds an overlay for the user's own position and compass. It then zooms to level 17 and centres
 * on the places. A redraw runnable is posted once, one second later, on the main-thread handler.
 * The location overlay is enabled in onResume and disabled in onPause, and both back and finish
 * play a slide-out animation.
 */
package com.selsano.apps.mjelajah.places;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class PlaceListMapActivity extends SherlockMapActivity {
	
	private static final String TAG = PlaceListMapActivity.class.getSimpleName();
	
	MapView mapView;	
	private MyLocationOverlay myLocationOverlay;
	
	/**
	 * Posted once, a second after the overlays are built.
	 */
	Runnable refreshRunnable = new MapRedrawRunnable(this);
	/**
	 * Created with the activity on the main thread, so posted work runs on the UI thread.
	 */
	Handler handler = new Handler();
	
	private void showPlacesOnMap(ArrayList<PlaceListEntry> entries, Location location) {
				
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		
		if (location != null ) {
			Drawable pinSelected = getResources().getDrawable(R.drawable.mark_red);
			PlaceItemizedOverlay selectedOverlay = new PlaceItemizedOverlay(pinSelected, mapView);
			// GeoPoint takes integer microdegrees; for example, latitude -6.2 becomes -6200000.
			GeoPoint point = new GeoPoint(
				(int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			selectedOverlay.addItem(new OverlayItem(point, "Selected Location", "Location used to find places")); 
			mapView.getOverlays().add(selectedOverlay);
		}
		
		Drawable pin = getResources().getDrawable(R.drawable.marker_green);
		PlaceItemizedOverlay placeOverlay = new PlaceItemizedOverlay(pin, mapView);
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (PlaceListEntry entry: entries) {
			// Same microdegree scale as above; each place keeps its entry in its overlay item.
			GeoPoint point = new GeoPoint((int) (entry.latitude * 1E6), (int) (entry.longitude * 1E6));
			points.add(point);
			placeOverlay.addItem(new PlaceOverlayItem(point, entry)); 			
		}
		mapView.getOverlays().add(placeOverlay);
		
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(myLocationOverlay);
		
		MapController mapController = mapView.getController();
		mapController.setZoom(17);
		ApiClient.centerOnPoints(mapController, points);
		// The delayed redraw is queued after all overlays and the zoom are set.
		handler.postDelayed(refreshRunnable, 1000);

	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after finish so that this transition replaces the default one.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		Log.d(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		
		// Without extras, the map shows no places and no red pin.
		ArrayList<PlaceListEntry> entries = new ArrayList<PlaceListEntry>();
		Location location = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The sender must put an ArrayList of PlaceListEntry under "entries".
			entries = (ArrayList<PlaceListEntry>) bundle.getSerializable("entries");
			location = bundle.getParcelable("setLocation");
		}
		
		// The layout must be set before showPlacesOnMap looks up the map view.
		setContentView(R.layout.activity_place_list_map);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Nearby Places");

		showPlacesOnMap(entries, location);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Log.d(TAG, "onOptionsItemSelected()");
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			Log.d(TAG, "Up action menu selected");
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause() {		
		super.onPause();
		// myLocationOverlay is created in onCreate through showPlacesOnMap, so it exists in both
		// onPause and onResume.
		myLocationOverlay.disableCompass();
		myLocationOverlay.disableMyLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location and compass updates run only while the screen is in the foreground.
		myLocationOverlay.enableCompass();
		myLocationOverlay.enableMyLocation();
	}
}
