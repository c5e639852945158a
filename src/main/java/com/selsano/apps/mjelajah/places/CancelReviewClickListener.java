/*
 * Closes the review screen when its attached view is clicked, discarding whatever the user typed.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;

class CancelReviewClickListener implements View.OnClickListener {
	final PlaceAddReviewActivity reviewActivity;

	CancelReviewClickListener(PlaceAddReviewActivity reviewActivity) {
		super();
		this.reviewActivity = reviewActivity;
	}

	public void onClick(View v) {
		reviewActivity.finish();
	}
	
}
