/*
 * Lets the user pick a point on a map and hands it back to the caller as latitude and longitude in
 * degrees. onCreate chooses the starting point in this order: saved state, then a "location"
 * Parcelable extra, then a fixed fallback. It stores that point in microdegrees in selectedPoint,
 * centres the map on it and draws it with a MarkerOverlay. The search box passes its text to a
 * GeocoderTask. A MapRedrawRunnable is posted one second after creation. Only the accept action
 * sets a result; every way of closing plays the slide-out animation.
 */
package com.selsano.apps.mjelajah;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

public class SelectLocationMapActivity extends SherlockMapActivity {
    static final String logTag = SelectLocationMapActivity.class.getSimpleName();
    
    MapView mapView;
    MarkerOverlay markerOverlay;
    
    /**
     * Held in integer microdegrees; the accept action and onSaveInstanceState both convert it back
     * to degrees by dividing by 1E6.
     */
    GeoPoint selectedPoint;
    
    /**
     * Built with this activity and posted once on the main-thread handler, one second after
     * onCreate.
     */
    Runnable pendingRunnable = new MapRedrawRunnable(this);
    Handler handler = new Handler();
    
    /**
     * Scales degrees to integer microdegrees, and the cast drops any fraction of a microdegree;
     * for example -6.26 becomes about -6260000 and 106.83 becomes about 106830000.
     */
    final GeoPoint toGeoPoint(double lat, double lng) {
    	return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }
    
    static String formatAddress(Address address) {
    	String ret = "";
    	for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
    		if (i > 0) {
    			ret += ", ";
    		}
    		ret += address.getAddressLine(i);
    	}
    	return ret;
    }

    @Override
    public void finish() {
    	super.finish();
    	// The transition is set in finish() so the up, cancel and accept paths all share the same
    	// slide animation.
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
        
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_select_location);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Fallback used when there is no saved state and no usable location extra.
		double latitude = -6.2600d;
		double longitude = 106.8300d;
		
		Bundle extras = getIntent().getExtras();
		// Saved state wins over the intent, so after recreation the map shows the last saved point
		// rather than the caller's original. If the keys were never written, getDouble returns
		// 0.0.
		if (savedInstanceState != null) {
			latitude = savedInstanceState.getDouble("latitude");
			longitude = savedInstanceState.getDouble("longitude");
		}
		else if (extras != null) {
			Location location = (Location) extras.getParcelable("location");
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
		
		selectedPoint = toGeoPoint(latitude, longitude);
		
		mapView = (MapView) findViewById(R.id.map);
		mapView.getController().setCenter(selectedPoint);
		mapView.getController().setZoom(17);
		mapView.setBuiltInZoomControls(true);
		
        Drawable markDrawable = getResources().getDrawable(R.drawable.mark_red);
        // A Drawable has empty bounds until they are set, so without this the marker would draw at
        // zero size.
        markDrawable.setBounds(0, 0, markDrawable.getIntrinsicWidth(), markDrawable.getIntrinsicHeight());
		
        // The overlay gets the raw degree values, not the GeoPoint.
        markerOverlay = new MarkerOverlay(this, markDrawable, latitude, longitude);
		mapView.getOverlays().add(markerOverlay);
        
		EditText editText = (EditText) findViewById(R.id.location_name);
		editText.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		// Posted only after the map and overlay are set up, with a 1000 ms delay.
		handler.postDelayed(pendingRunnable, 1000L);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(logTag, "onCreateOptionsMenu()");
		
		getSupportMenuInflater().inflate(R.menu.menu_select_location, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Hardware S toggles satellite view and Z shows the zoom controls, and both return true to
		// consume the key; any other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_S) {
			mapView.setSatellite(!mapView.isSatellite());
			
		} else if (keyCode == KeyEvent.KEYCODE_Z) {
			mapView.displayZoomControls(true);

		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(logTag, "onOptionsItemSelected()");
		boolean ret = false;
		
		switch (item.getItemId()) {
			case android.R.id.home: {
				Log.d(logTag, "Up action menu selected");
				
				finish();
				ret = true;
				
				break;
			}
			case R.id.menu_cancel: {
				Log.d(logTag, "Cancel action menu selected");
				
				finish();
				ret = true;
				break;
			}
			case R.id.menu_accept: {
				Log.d(logTag, "Accept action menu selected");
				
				Intent intent = new Intent();
				// Converts microdegrees back to degrees, e.g. -6260000 / 1E6 = -6.26. These keys
				// match the ones used for saved state.
				intent.putExtra("latitude", selectedPoint.getLatitudeE6() / 1E6);
				intent.putExtra("longitude", selectedPoint.getLongitudeE6() / 1E6);
				
				// Only accept sets RESULT_OK; up and cancel finish without a result, so the caller
				// sees the default cancelled result.
				setResult(RESULT_OK, intent);
				finish();
				
				ret = true;
				
				break;
			}
			default: {
				ret = super.onOptionsItemSelected(item);
				break;
			}
		}
		
		return ret;
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(logTag, "onSaveInstanceState()");
		
		// When selectedPoint is null the keys are left out, and onCreate would then read 0.0 for
		// both.
		if (selectedPoint != null) {
			outState.putDouble("latitude", selectedPoint.getLatitudeE6() / 1E6);
			outState.putDouble("longitude", selectedPoint.getLongitudeE6() / 1E6);
		}
		
		super.onSaveInstanceState(outState);
	}
	
	public void onSearchLocation(View v) {
		Log.d(logTag, "onSearchLocation()");
		
		EditText editText = (EditText) findViewById(R.id.location_name);
		String locationStr = editText.getText().toString();
		
		// Empty text starts no geocoding, but the keyboard below is still hidden.
		if (locationStr.length() > 0) {
			// A new task is made for every search because an AsyncTask instance can be executed
			// only once.
			GeocoderTask geocoderTask = new GeocoderTask(this);
			geocoderTask.execute(locationStr);
		}
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
