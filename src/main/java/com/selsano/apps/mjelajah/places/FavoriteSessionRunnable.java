/*
 * Runs on the UI thread after a forbidden error in the favorite request and hands the task's
 * activity to the session-expired handling.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.location.ApiClient;

class FavoriteSessionRunnable implements Runnable {
    final FavoriteToggleTask task;

    FavoriteSessionRunnable(FavoriteToggleTask favoriteToggleTask) {
        task = favoriteToggleTask;
    }

    @Override
    public void run() {
        ApiClient.handleSessionExpired(task.activity);
    }
}
