/*
 * Closes the checkin screen when the dialog button it is attached to is pressed.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class CheckinDismissListener implements DialogInterface.OnClickListener {
	final PlaceCheckinActivity checkinActivity;

	CheckinDismissListener(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		checkinActivity.finish();
	}

}
