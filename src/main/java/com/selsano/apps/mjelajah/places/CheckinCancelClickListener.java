/*
 * Closes the checkin screen when its attached view is clicked, without sending anything.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;

class CheckinCancelClickListener implements View.OnClickListener {
	final PlaceCheckinActivity checkinActivity;

	CheckinCancelClickListener(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	public void onClick(View v) {
		checkinActivity.finish();
	}
	
}
