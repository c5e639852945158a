package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.location.ApiClient;

/**
 * Runs the session-expired handling for the update task's activity. The task posts it to the UI
 * thread when the server refuses the request as forbidden.
 */
class UpdateProfileErrorRunnable implements Runnable {
	final UpdateProfileTask task;

	UpdateProfileErrorRunnable(UpdateProfileTask task) {
		this.task = task;
	}

	public void run() {
		ApiClient.handleSessionExpired(task.activity);
	}
}
