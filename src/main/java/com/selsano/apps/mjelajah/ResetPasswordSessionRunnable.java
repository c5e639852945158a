/*
 * Sends the reset task's activity to ApiClient's session-expired handling when run; the activity
 * is read from the task at that moment.
 */
package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.location.ApiClient;

/**
 * Posted to the UI thread when the reset request fails with a forbidden error.
 */
class ResetPasswordSessionRunnable implements Runnable {
  final ResetPasswordTask task;

  ResetPasswordSessionRunnable(ResetPasswordTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    ApiClient.handleSessionExpired(task.activity);
  }
}
