/*
 * Closes the review screen when Close is pressed on AddReviewTask's success dialog, reaching the
 * activity through the task.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class ReviewDismissListener implements DialogInterface.OnClickListener {
	final AddReviewTask reviewTask;

	ReviewDismissListener(AddReviewTask reviewTask) {
		super();
		this.reviewTask = reviewTask;
	}

	public void onClick(DialogInterface dialog, int which) {
		reviewTask.reviewActivity.finish();
	}

}
