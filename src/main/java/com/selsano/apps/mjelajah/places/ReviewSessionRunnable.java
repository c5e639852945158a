/*
 * Forwards the review task's activity to ApiClient's session-expired handling; keeping the task
 * lets the activity be read when the runnable executes.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.location.ApiClient;

class ReviewSessionRunnable implements Runnable {
	final AddReviewTask reviewTask;

	ReviewSessionRunnable(AddReviewTask reviewTask) {
		super();
		this.reviewTask = reviewTask;
	}

	/**
	 * Runs on the UI thread after a forbidden error while sending a review.
	 */
	public void run() {
		ApiClient.handleSessionExpired(reviewTask.reviewActivity);
	}
	
}
