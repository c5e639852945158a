/*
 * Runs on the UI thread after a forbidden error during the suggestion request and passes the
 * task's activity to the session-expired handling.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.location.ApiClient;

class SuggestionSessionRunnable implements Runnable {
    final PlaceSuggestionTask task;

    SuggestionSessionRunnable(PlaceSuggestionTask placeSuggestionTask) {
        task = placeSuggestionTask;
    }

    @Override
    public void run() {
        ApiClient.handleSessionExpired(task.activity);
    }
}
