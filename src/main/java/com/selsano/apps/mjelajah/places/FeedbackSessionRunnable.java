/*
 * Posted to the UI thread when the feedback request fails with a forbidden error, passing the
 * task's activity to the session-expired handling.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.location.ApiClient;

class FeedbackSessionRunnable implements Runnable {
    final PlaceFeedbackTask task;

    FeedbackSessionRunnable(PlaceFeedbackTask placeFeedbackTask) {
        task = placeFeedbackTask;
    }

    @Override
    public void run() {
        ApiClient.handleSessionExpired(task.activity);
    }
}
