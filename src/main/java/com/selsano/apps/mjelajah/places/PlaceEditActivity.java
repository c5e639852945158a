/*
 * Screen for editing a place. It fills the name, category and address fields and the location
 * status line from the launching intent, then hands the change-location, save and cancel buttons
 * to separate listeners. The placeId and location fields hold the state that those listeners and
 * the map result share. When a location comes back with request code 1, it replaces the stored
 * one; the status line first shows raw coordinates and then a reverse-geocoded address once the
 * background task reports one.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.location.ReverseGeocodeTask;

public class PlaceEditActivity extends SherlockActivity {

	static final String TAG = PlaceEditActivity.class.getSimpleName();
	
	String placeId;
	/**
	 * After a map pick this is a new Location that carries only latitude and longitude.
	 */
	Location location;
	
	/**
	 * With an address, the address is shown directly. Without one, coordinates are shown at once
	 * and a reverse geocode starts whose callback later updates the same TextView, so location
	 * must be non-null in that branch.
	 */
	void updateLocation(Location location, String address) {
		
		Log.d(TAG, "updateLocation() " + location + ", address: " + address);
		
		TextView statusTxt = (TextView) findViewById(R.id.status_bar_teks);
		if (address != null)
			statusTxt.setText("Near " + address);
		else {
			statusTxt.setText("Location: (" + location.getLatitude() + ", " + location.getLongitude() + ")");
			// The callback is given this activity and the status view it will update.
			ReverseGeocodeTask task = new ReverseGeocodeTask(getApplicationContext(), new NearbyAddressCallback(this, statusTxt));
			task.execute(location);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		Log.d(TAG, "onActivityResult()");
		
		switch (requestCode) {
	    
		// location picked on the map
		case 1: {
	        // A cancelled pick or a missing result intent leaves the current location unchanged.
	        if (resultCode == RESULT_OK && intent != null) {
	        	double latitude = intent.getExtras().getDouble("latitude");
	        	double longitude = intent.getExtras().getDouble("longitude");
	        	Log.d(TAG, "Set location. Latitude: " + latitude + ", longitude: " + longitude); 
	        	// The provider string only labels the location; no altitude or accuracy is set.
	        	location = new Location("USER");
	        	location.setLatitude(latitude);
	        	location.setLongitude(longitude);
	        	updateLocation(location, null);
	        }
			return;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.d(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_edit);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent callingIntent = getIntent();
		placeId = callingIntent.getStringExtra("placeId");
		String name = callingIntent.getStringExtra("name"); 
		String address = callingIntent.getStringExtra("address");
		String category = callingIntent.getStringExtra("category");
		location = callingIntent.getParcelableExtra("location");

		EditText nameTxt = (EditText) findViewById(R.id.place_name);
		nameTxt.setText(name);

		Spinner categoryList = (Spinner) findViewById(R.id.place_category);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.add_place_types, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categoryList.setAdapter(adapter);
		// Finds the spinner entry equal to the passed category. With no match or a null category,
		// the last entry is selected; for example, with five entries and no category, index 4.
		int selectIndex = -1;
		for (int i=0; i<adapter.getCount(); i++) {
			if (adapter.getItem(i).equals(category)) {
				selectIndex = i;
				break;
			}
		}
		if (selectIndex == -1) selectIndex = adapter.getCount() - 1; 
		categoryList.setSelection(selectIndex);
		
		EditText addressTxt = (EditText) findViewById(R.id.place_address);
		addressTxt.setText(address);
		
		// Passing null shows coordinates first and starts a reverse geocode for a readable
		// address.
		updateLocation(location, null);
		
		Button changeLocationBtn = (Button) findViewById(R.id.change_location);
		changeLocationBtn.setOnClickListener(new ChangeLocationClickListener(this));

		// save site
		Button ok_button = (Button) findViewById(R.id.saveButton);
		ok_button.setOnClickListener(new PlaceEditSaveClickListener(this));

		// cancel
		Button cancel_button = (Button) findViewById(R.id.cancelButton);
		cancel_button.setOnClickListener(new CloseEditClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Log.d(TAG, "onOptionsItemSelected()");
		
		switch (item.getItemId()) {

		// Up navigation simply closes this screen rather than starting a parent activity.
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
