/*
 * Hosts the place list in a sliding-menu screen. Category and keyword come from the launching
 * intent, or, when the screen is re-created without extras, only the keyword comes from saved
 * state. Both are handed to a PlaceListFragment tagged "place_list", and later intents re-filter
 * that same fragment. A location picked on the map is stored in the app cache and broadcast with a
 * reload flag. A login-status receiver is registered in onCreate and unregistered in onDestroy, so
 * its lifetime matches the activity's.
 */
package com.selsano.apps.mjelajah.places;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.selsano.apps.mjelajah.BaseSlidingActivity;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.SideMenuClickListener;
import com.selsano.apps.mjelajah.location.AppCache;

public class PlacesActivity extends BaseSlidingActivity {
	
	static final String TAG = PlacesActivity.class.getSimpleName();
	
	/**
	 * Not saved across re-creation; only keyword is.
	 */
	private String category;	
	private String keyword;
		
	private BroadcastReceiver receiver = new MenuLoginStatusReceiver(this);
	
	@Override
	public View.OnClickListener getMenuClickListener() {		
		return new SideMenuClickListener(this);
	}	
	
	/**
	 * Finds the fragment by the tag set in onCreate, so that fragment must already be added. Only
	 * keyword is stored here; the caller sets category.
	 */
	void filterPlaces(String category, String keyword) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		PlaceListFragment fragment = (PlaceListFragment) fragmentManager.findFragmentByTag("place_list");
		fragment.changeLoader(category, keyword);
		this.keyword = keyword;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		Log.d(TAG, "onActivityResult(), requestCode: " + requestCode + ", resultCode: " + resultCode);
		
		// The support library puts a fragment's index in the upper 16 bits of requests started
		// from fragments, so masking to the low 16 bits lets such a pick still match 1.
		final int simpleRequestCode = 0xffff & requestCode;
		switch (simpleRequestCode) {
	    
		// location picked on the map
		case 1: {
	        // A result other than RESULT_OK is ignored, and the intent is read only on RESULT_OK.
	        if (resultCode == RESULT_OK) {
	        	double latitude = intent.getExtras().getDouble("latitude");
	        	double longitude = intent.getExtras().getDouble("longitude");
	        	Log.d(TAG, "Set location. Latitude: " + latitude + ", longitude: " + longitude); 
	        	Location location = new Location("USER");
	        	location.setLatitude(latitude);
	        	location.setLongitude(longitude);
	        	AppCache.getInstance().setUserLocation(location);	        	
	        	// Receivers of this action get the new location, with reload set to true.
	        	Intent broadcastIntent = new Intent("com.selsano.apps.mjelajah.intent.action.LOCATION_UPDATE");
	        	broadcastIntent.putExtra("location", location);
	        	broadcastIntent.putExtra("reload", true);
	            sendBroadcast(broadcastIntent);
	        }
	        break;
		}		
		
		}
		
		// The original, unmasked code goes to super so the support library can route the result to
		// the fragment that requested it.
		super.onActivityResult(requestCode, resultCode, intent);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.d(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		getSlidingMenu().setTouchModeAbove(com.slidingmenu.lib.SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			category = bundle.getString("category");
			keyword = bundle.getString("keyword");
		} else {
			// Category is not restored from saved state, so it stays null on this path.
			keyword = savedInstanceState != null ? savedInstanceState.getString("keyword") : null;
		}
		
		Log.d(TAG, "Start category: " + category + ", keyword: " + keyword);
		
		bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("keyword", keyword);

		Fragment fragment = Fragment.instantiate(this, PlaceListFragment.class.getName(), bundle);		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The tag lets filterPlaces find this fragment later.
		ft.replace(R.id.place_list, fragment, "place_list");
		ft.commit();
		
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE"));
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		Log.d(TAG, "onCreateOptionsMenu()");
		getSupportMenuInflater().inflate(R.menu.menu_places, menu);

		return super.onCreateOptionsMenu(menu);
		
	}
	
	@Override
    protected void onDestroy() {
				
		Log.d(TAG, "onDestroy()");
				
		unregisterReceiver(receiver);
						
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent (Intent intent) {
		
		Log.d(TAG, "onNewIntent()");
		
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras.
		setIntent(intent);
		
		Bundle bundle = intent.getExtras();
		// An intent without extras keeps the current filter.
		if (bundle != null) {
			category = bundle.getString("category");
			keyword = bundle.getString("keyword");
			filterPlaces(category, keyword);
		}
		
	}
		
	@Override
	public void onSaveInstanceState(Bundle outState) {	    
	    Log.d(TAG, "onSaveInstanceState()");
	    // A null keyword is not stored, so a restore reads null either way.
	    if (keyword != null)
	    	outState.putString("keyword", keyword); 
	    super.onSaveInstanceState(outState);
	}

}
