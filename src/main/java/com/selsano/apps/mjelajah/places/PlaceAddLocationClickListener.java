/*
 * Opens SelectLocationMapActivity from the add-place screen; its result returns to
 * PlaceAddActivity through onActivityResult.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selsano.apps.mjelajah.SelectLocationMapActivity;

class PlaceAddLocationClickListener implements View.OnClickListener {
	/**
	 * The activity whose location is sent and which receives the result.
	 */
	final PlaceAddActivity placeAddActivity;

	PlaceAddLocationClickListener(PlaceAddActivity placeAddActivity) {
		super();
		this.placeAddActivity = placeAddActivity;
	}

	public void onClick(View v) {
		Log.d(PlaceAddActivity.tag, "changeLocation onClick()");

		// Passes the current location under the "location" extra. Request code 1 tags the result
		// when it returns.
		Intent changeLocationIntent = new Intent(placeAddActivity,
				SelectLocationMapActivity.class);
		changeLocationIntent.putExtra("location", placeAddActivity.location);
		// Starting for result, not plainly, is what routes the picked answer back.
		placeAddActivity.startActivityForResult(changeLocationIntent, 1);
	}
	
}
