/*
 * Posts one Place to the places endpoint in the background with the cached session id, and reports
 * the outcome in a dialog. A progress dialog opened in onPreExecute is dismissed in showResult or
 * onCancelled. performAddPlace turns any exception into a failed CommandResponse and, on a
 * forbidden error, posts AddPlaceSessionRunnable to the UI thread. The success dialog's Close
 * button finishes the activity through AddPlaceDismissListener; the failure dialog only closes
 * itself.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.Place;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

class AddPlaceTask extends AsyncTask<Place, Integer, CommandResponse> {
	final PlaceAddActivity placeAddActivity;
	/**
	 * Assigned only in onPreExecute. showResult and onCancelled both dismiss it, so they depend on
	 * onPreExecute having run first.
	 */
	private ProgressDialog progressDialog;
	
	AddPlaceTask(PlaceAddActivity placeAddActivity) {
		super();
		this.placeAddActivity = placeAddActivity;
	}

	private CommandResponse sendAddPlace(Place place) throws java.io.IOException {
		Log.d(PlaceAddActivity.tag, "PlaceAddTask sendAddPlace()");

		return ApiClient.postData(ApiUrls.getPlacesUrl(), place, AppCache.getInstance().getSessionId(), CommandResponse.class);
	}

	protected CommandResponse performAddPlace(Place... params) {
		Log.d(PlaceAddActivity.tag, "PlaceAddTask doInBackground()");

		// Created up front so that the catch block has a response to mark as failed, even when
		// params[0] itself throws.
		CommandResponse result = new CommandResponse();

		try {
			Place place = params[0];
			result = sendAddPlace(place);
		} catch (Exception ex) {
			ex.printStackTrace();

			// The session runnable is posted to the UI thread because this code runs on the
			// background thread. The failed result is returned either way.
			if (ApiClient.isForbiddenError(placeAddActivity, ex)) {
				placeAddActivity.runOnUiThread(new AddPlaceSessionRunnable(this));
			}
			
			result.success = false;
			result.message = ex.getMessage();
		}

		return result;
	}

	protected void showResult(CommandResponse result) {
		Log.d(PlaceAddActivity.tag, "PlaceAddTask onPostExecute()");

        // Dismissed before either dialog is built, so the progress dialog and the result dialog
        // are never shown together.
        progressDialog.dismiss();

		if (result.success) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(placeAddActivity);
	        builder.setMessage("Your add place request have been sent");
	        builder.setIcon(android.R.drawable.ic_dialog_info);
	        // Only the success path closes the screen on Close, so after a failure the user stays
	        // on the form and can resend.
	        builder.setNeutralButton("Close", new AddPlaceDismissListener(this));
	        builder.show();
		} else {
	        AlertDialog.Builder builder = new AlertDialog.Builder(placeAddActivity);
	        builder.setMessage("Add place request failed: " + result.message);
	        builder.setIcon(android.R.drawable.ic_dialog_alert);
	        builder.setNeutralButton("Close", null);
	        builder.show();
		}
	}

	@Override
	protected CommandResponse doInBackground(Place... params) {
		return performAddPlace(params);
	}

	@Override
	protected void onPreExecute() {
		// The returned dialog is kept in the field so that it can be dismissed later from
		// showResult or onCancelled.
		progressDialog = ProgressDialog.show(placeAddActivity,
				"Send add place request", "Please wait..");
	}

	@Override
	protected void onPostExecute(CommandResponse result) {
		showResult(result);
	}

	@Override
	protected void onCancelled() {
		Log.d(PlaceAddActivity.tag, "PlaceAddTask onCancelled()");

        progressDialog.dismiss();
	}

}
