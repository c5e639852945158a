/*
 * Forwards the checkin task's activity to ApiClient's session-expired handling; keeping the task
 * lets the activity be read when the runnable executes.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.location.ApiClient;

class CheckinSessionRunnable implements Runnable {
	final AddCheckinTask checkinTask;

	CheckinSessionRunnable(AddCheckinTask checkinTask) {
		super();
		this.checkinTask = checkinTask;
	}

	/**
	 * Runs on the UI thread after a forbidden error while sending a checkin.
	 */
	public void run() {
		ApiClient.handleSessionExpired(checkinTask.checkinActivity);
	}
	
}
