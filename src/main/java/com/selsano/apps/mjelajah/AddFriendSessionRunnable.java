/*
 * Hands the activity held by an AddFriendTask to ApiClient's session-expired handling when run;
 * the task is read only then.
 */
package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.location.ApiClient;

class AddFriendSessionRunnable implements Runnable {
	final AddFriendTask task;
	
	AddFriendSessionRunnable(AddFriendTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		// Runs on the UI thread and passes the list activity on for session-expiry handling.
		ApiClient.handleSessionExpired(task.activity);
	}
}
