/*
 * Posts a place feedback record to the server off the UI thread using the cached session id. A
 * progress dialog stays up from onPreExecute until onPostExecute or onCancelled closes it. Errors
 * are turned into a failed CommandResponse carrying the exception message rather than thrown, so
 * onPostExecute receives a response to report in a dialog.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.PlaceFeedback;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

class PlaceFeedbackTask extends AsyncTask {
    final PlaceDetailActivity activity;
    private ProgressDialog progressDialog;

    PlaceFeedbackTask(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    private CommandResponse sendFeedback(PlaceFeedback feedback) throws java.io.IOException {
        Log.d(PlaceDetailActivity.TAG, "sendPlaceFeedBack()");
        return ApiClient.postData(ApiUrls.getPlaceFeedbacksUrl(), feedback, AppCache.getInstance().getSessionId(), CommandResponse.class);
    }

    /**
     * Only feedbacks[0] is sent, so execute needs at least one element.
     */
    protected CommandResponse sendFeedbackInBackground(PlaceFeedback feedbacks[]) {
        Log.d(PlaceDetailActivity.TAG, "PlaceFeedbackTask doInBackground()");
        // This default instance is the one filled in and returned when the request throws.
        CommandResponse response = new CommandResponse();
        try {
            response = sendFeedback(feedbacks[0]);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            // On a forbidden error, the session-expired handling is queued on the UI thread, since
            // views cannot be touched from this background thread.
            if(ApiClient.isForbiddenError(activity, exception))
                activity.runOnUiThread(new FeedbackSessionRunnable(this));
            response.success = false;
            response.message = exception.getMessage();
        }
        return response;
    }

    protected void showResult(CommandResponse response) {
        Log.d(PlaceDetailActivity.TAG, "PlaceFeedbackTask onPostExecute()");
        // The progress dialog opened in onPreExecute is closed before either result dialog
        // appears.
        progressDialog.dismiss();
        if(response.success)
            (new AlertDialog.Builder(activity)).setMessage("Your place feedback request have been sent").setIcon(android.R.drawable.ic_dialog_info).setNeutralButton("Close", new FeedbackDialogListener(this)).show();
        else
            (new AlertDialog.Builder(activity)).setMessage("Sent place feedback request failed: " + response.message).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return sendFeedbackInBackground((PlaceFeedback[])params);
    }

    @Override
    protected void onCancelled() {
        Log.d(PlaceDetailActivity.TAG, "PlaceFeedbackTask onCancelled()");
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((CommandResponse)result);
    }

    @Override
    protected void onPreExecute() {
        Log.d(PlaceDetailActivity.TAG, "PlaceFeedbackTask onPreExecute()");
        progressDialog = ProgressDialog.show(activity, "Send place feedback request", "Please wait..");
    }
}
