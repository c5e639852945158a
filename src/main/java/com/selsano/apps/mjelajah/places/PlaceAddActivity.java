package com.selsano.apps.mjelajah.places;

import android.content.Intent;
import android.content.res.Resources;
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.location.ReverseGeocodeTask;

/**
 * Activity to enter the details of a new place.
 */
public class PlaceAddActivity extends SherlockActivity {
    static final String tag = PlaceAddActivity.class.getSimpleName();
    Location location;
    EditText nameField;
    EditText addressField;
    double longitude;
    double latitude;

    /**
     * Shows "Near <term>" when a location name is active and skips the address lookup. Otherwise it
     * shows raw coordinates and starts a reverse geocode, so myLocation must be non-null in that
     * branch.
     */
    void updateLocation(Location myLocation, String activeLocationName) {
        Log.d(tag, "updateLocation() " + myLocation + ", address: " + activeLocationName);
        TextView locationText = (TextView) findViewById(R.id.status_bar_teks);
        if (activeLocationName != null) {
            locationText.setText("Near " + activeLocationName);
        } else {
            locationText.setText("Location: (" + myLocation.getLatitude() + ", "
                    + myLocation.getLongitude() + ")");

            // Look up the address of the location in the background
            ReverseGeocodeTask task = new ReverseGeocodeTask(getApplicationContext(),
                    new NearbyAddressListener(this, locationText));
            // Runs in the background. The coordinate text set above stays visible until
            // NearbyAddressListener replaces it in the same TextView.
            task.execute(new Location[] {
                myLocation
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult()");
        // The location changes only for request code 1 with RESULT_OK and non-null data. Any other
        // result keeps the current location.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // getExtras() must be non-null here. A missing key makes Bundle.getDouble
                    // return 0.0, which would place the location at 0,0.
                    latitude = data.getExtras().getDouble("latitude");
                    longitude = data.getExtras().getDouble("longitude");
                    Log.d(tag, "Set location. Latitude: " + latitude + ", longitude: " + longitude);
                    // Passing a null location name forces the coordinate display and a fresh reverse
                    // geocode for the chosen point.
                    location = new Location("USER");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    updateLocation(location, null);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Resources resources = getResources();
        String[] placeSearchCategory = resources.getStringArray(R.array.place_search_category);

        nameField = (EditText) findViewById(R.id.place_name);
        addressField = (EditText) findViewById(R.id.place_address);
        Spinner spinnerSearchCategory = (Spinner) findViewById(R.id.place_type);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> actionSpinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.add_place_types, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        actionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinnerSearchCategory.setAdapter(actionSpinnerAdapter);

        // Fetch references to the views
        Button saveButton = (Button) findViewById(R.id.saveButton);

        // The spinner shows entries from add_place_types, while placeSearchCategory comes from
        // place_search_category. These are separate arrays, both handed to the save listener.
        saveButton.setOnClickListener(new PlaceAddClickListener(this, spinnerSearchCategory,
                placeSearchCategory));

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new PlaceAddCancelListener(this));

        Button changeButton = (Button) findViewById(R.id.change_location);
        changeButton.setOnClickListener(new PlaceAddLocationClickListener(this));

        // The cached current location must be non-null, because its coordinates are read on the
        // next line.
        location = AppCache.getInstance().getCurrentLocation();
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        Log.d(tag, "Starting location: " + latitude + ", " + longitude);
        // An active location name takes precedence over the coordinates in the status bar.
        updateLocation(location, AppCache.getInstance().getActiveLocationName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(tag, "onCreateOptionsMenu()");

        // No menu resource is inflated, so only the up button reaches onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(tag, "onOptionsItemSelected()");
        boolean success = true;

        switch (item.getItemId()) {
            // Up just finishes this activity and returns to whatever started it.
            case android.R.id.home:
                finish();
                break;
            default:
                success = super.onOptionsItemSelected(item);
        }
        return success;
    }
}
