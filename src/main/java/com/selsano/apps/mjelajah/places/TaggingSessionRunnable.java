/*
 * Wraps a TaggingFriendsTask as a Runnable; the task's activity field is read only when run
 * executes.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.location.ApiClient;

class TaggingSessionRunnable implements Runnable {

    final TaggingFriendsTask host;

    TaggingSessionRunnable(TaggingFriendsTask task) {
        host = task;
    }

    @Override
	public void run() {
    	// Hands the task's activity to the session-expired handler.
    	ApiClient.handleSessionExpired(host.activity);
    }

}
