/*
 * Builds a Comment from the review screen's text field and rating bar, together with the
 * activity's userId and placeId. It then hands the Comment to a new AddReviewTask, which sends it.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.Comment;

class SubmitReviewClickListener implements View.OnClickListener {
	final PlaceAddReviewActivity reviewActivity;
	
	SubmitReviewClickListener(PlaceAddReviewActivity reviewActivity) {
		super();
		this.reviewActivity = reviewActivity;
	}

	public void onClick(View v) {
	    TextView commentText = (TextView) reviewActivity.findViewById(R.id.comment_text);
	    RatingBar ratingBar = (RatingBar) reviewActivity.findViewById(R.id.comment_rating);

	    Comment comment = new Comment();
	    comment.userId = reviewActivity.userId;
	    comment.placeId = reviewActivity.placeId;
	    comment.text = commentText.getText().toString();
	    // The RatingBar's float rating is copied as it is, so half-star values pass through
	    // unchanged.
	    comment.rating = ratingBar.getRating();

	    new AddReviewTask(reviewActivity).execute(comment);
	}
	
}
