/*
 * Runs the session-expired handling for the delete task's activity. The task posts it to the UI
 * thread when the server refuses the request as forbidden.
 */
package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.location.ApiClient;

class DeleteFriendErrorRunnable implements Runnable {
	final DeleteFriendTask task;

	DeleteFriendErrorRunnable(DeleteFriendTask task) {
		this.task = task;
	}

	public void run() {
		ApiClient.handleSessionExpired(task.activity);
	}
}
