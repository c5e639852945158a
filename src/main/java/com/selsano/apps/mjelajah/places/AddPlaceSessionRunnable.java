/*
 * Forwards the add-place task's PlaceAddActivity to ApiClient's session-expired handling; keeping
 * the task lets the activity be read when the runnable executes.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.location.ApiClient;

class AddPlaceSessionRunnable implements Runnable {
	final AddPlaceTask addPlaceTask;

	AddPlaceSessionRunnable(AddPlaceTask addPlaceTask) {
		super();
		this.addPlaceTask = addPlaceTask;
	}

	/**
	 * Runs on the UI thread after a forbidden error while adding a place.
	 */
	public void run() {
		ApiClient.handleSessionExpired(addPlaceTask.placeAddActivity);
	}
	
}
