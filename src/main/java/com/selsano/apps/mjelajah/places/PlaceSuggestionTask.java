/*
 * Sends a place data change suggestion to the server in the background using the cached session
 * id. A progress dialog is opened in onPreExecute and closed in onPostExecute or onCancelled.
 * Thrown errors become a failed CommandResponse with the exception message. On success, closing
 * the confirmation dialog finishes the edit screen through SuggestionDialogListener; on failure
 * the dialog only closes, leaving the form open.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.PlaceSuggestion;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

class PlaceSuggestionTask extends AsyncTask {
    final PlaceEditActivity activity;
    private ProgressDialog progressDialog;

    PlaceSuggestionTask(PlaceEditActivity placeEditActivity) {
        activity = placeEditActivity;
    }

    private CommandResponse sendSuggestion(PlaceSuggestion suggestion) throws java.io.IOException {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask sendPlaceSuggestion()");
        return ApiClient.postData(ApiUrls.getPlaceSuggestionsUrl(), suggestion, AppCache.getInstance().getSessionId(), CommandResponse.class);
    }

    /**
     * Only suggestions[0] is sent, so the array passed to execute must not be empty.
     */
    protected CommandResponse sendSuggestionInBackground(PlaceSuggestion suggestions[]) {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask doInBackground()");
        // This empty response is the one filled with the error details if the send throws.
        CommandResponse response = new CommandResponse();
        try {
            response = sendSuggestion(suggestions[0]);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            // A forbidden error additionally queues the session-expired handling on the UI thread;
            // the failed response is returned either way.
            if(ApiClient.isForbiddenError(activity, exception))
                activity.runOnUiThread(new SuggestionSessionRunnable(this));
            response.success = false;
            response.message = exception.getMessage();
        }
        return response;
    }

    protected void showResult(CommandResponse response) {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask onPostExecute()");
        // Closing the progress dialog first keeps it from staying on screen beneath the result
        // dialog.
        progressDialog.dismiss();
        if(response.success)
            (new AlertDialog.Builder(activity)).setMessage("Your place data change request have been received successfully").setIcon(android.R.drawable.ic_dialog_info).setNeutralButton("Close", new SuggestionDialogListener(this)).show();
        else
            (new AlertDialog.Builder(activity)).setMessage("Place data change request failed: " + response.message).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return sendSuggestionInBackground((PlaceSuggestion[])params);
    }

    @Override
    protected void onCancelled() {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask onCancelled()");
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((CommandResponse)result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "Send place data change request", "Please wait..");
    }
}
