/*
 * Closes the add-place screen when Close is pressed on AddPlaceTask's success dialog, reaching the
 * activity through the task.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class AddPlaceDismissListener implements DialogInterface.OnClickListener {
	final AddPlaceTask addPlaceTask;
	
	AddPlaceDismissListener(AddPlaceTask addPlaceTask) {
		super();
		this.addPlaceTask = addPlaceTask;
	}

	public void onClick(DialogInterface dialog, int which) {
        addPlaceTask.placeAddActivity.finish();
	}

}
