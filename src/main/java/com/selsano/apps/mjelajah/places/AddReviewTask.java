/*
 * Submits a review through the activity's own sendReview and tells the user the result. The task
 * object acts as the link to the activity for ReviewSessionRunnable and ReviewDismissListener,
 * both of which receive it. If the server call raises a forbidden error, the session runnable is
 * queued on the UI thread. Either way a result dialog follows: on success its Close button
 * finishes the review screen, and on failure it only closes the dialog.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.Comment;
import com.selsano.apps.mjelajah.location.ApiClient;

/**
 * Sends one Comment through the activity's sendReview in the background. progressDialog is set in
 * onPreExecute and dismissed in showResult or onCancelled.
 */
class AddReviewTask extends AsyncTask<Comment, Integer, CommandResponse> {
	final PlaceAddReviewActivity reviewActivity;
	private ProgressDialog progressDialog;

	AddReviewTask(PlaceAddReviewActivity reviewActivity) {
		super();
		this.reviewActivity = reviewActivity;
	}

	protected CommandResponse performAddReview(Comment... params) {
		Log.d(PlaceAddReviewActivity.tag, "AddReviewTask doInBackground()");

		// Built in advance so a throw inside sendReview still yields a response, marked failed
		// with the exception message.
		CommandResponse result = new CommandResponse();

		try {
			Comment comment = params[0];
			// sendReview is called on the background thread, so any network work it does stays off
			// the UI thread. Its return value replaces the prepared result.
			result = reviewActivity.sendReview(comment);
		} catch (Exception ex) {
			ex.printStackTrace();

			// The forbidden check happens before the result is marked failed. The runnable is
			// posted to the UI thread, and performAddReview still returns the failed response.
			if (ApiClient.isForbiddenError(reviewActivity, ex)) {
				reviewActivity.runOnUiThread(new ReviewSessionRunnable(this));
			}
			
			result.success = false;
	    	result.message = ex.getMessage();
		}

		return result;
    }

	protected void showResult(CommandResponse result) {
		Log.d(PlaceAddReviewActivity.tag, "AddReviewTask onPostExecute()");

		// Dismissed first so that the progress dialog does not stay on top of the result dialog.
		progressDialog.dismiss();

		if (result.success) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(reviewActivity);
	        builder.setTitle("Review Result");
	        builder.setMessage("Your review have been saved");
	        builder.setIcon(android.R.drawable.ic_dialog_info);
	        // ReviewDismissListener reaches the activity through this task, so pressing Close on
	        // the success dialog leaves the review screen.
	        builder.setNeutralButton("Close", new ReviewDismissListener(this));
	        builder.show();
		} else {
	        AlertDialog.Builder builder = new AlertDialog.Builder(reviewActivity);
	        builder.setTitle("Review Result");
	        builder.setMessage("Send review failed: " + result.message);
	        builder.setIcon(android.R.drawable.ic_dialog_alert);
	        builder.setNeutralButton("Close", null);
	        builder.show();
		}
    }

	@Override
	protected CommandResponse doInBackground(Comment... params) {
		return performAddReview(params);
	}

	@Override
	protected void onPreExecute() {
		Log.d(PlaceAddReviewActivity.tag, "AddReviewTask onPreExecute()");

		// Shown before doInBackground starts. The returned dialog is kept so that showResult or
		// onCancelled can dismiss it.
		progressDialog = ProgressDialog.show(reviewActivity,
				"Send review to server", "Please wait..");
	}

	@Override
	protected void onPostExecute(CommandResponse result) {
		showResult(result);
	}

	@Override
	protected void onCancelled() {
		Log.d(PlaceAddReviewActivity.tag, "AddReviewTask onCancelled()");

		progressDialog.dismiss();
	}
	
}
