/*
 * Closes the add-place screen when its attached view is clicked, without sending a request.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;

class PlaceAddCancelListener implements View.OnClickListener {
	final PlaceAddActivity placeAddActivity;
	
    PlaceAddCancelListener(PlaceAddActivity placeAddActivity) {
		super();
		this.placeAddActivity = placeAddActivity;
	}

	public void onClick(View v) {
		placeAddActivity.finish();
	}
	
}
