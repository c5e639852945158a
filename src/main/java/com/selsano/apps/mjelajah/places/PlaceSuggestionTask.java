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

/**
 * Sends a place data change request off the UI thread behind a progress dialog.
 */
class PlaceSuggestionTask extends AsyncTask {
    final PlaceEditActivity activity;
    private ProgressDialog progressDialog;

    PlaceSuggestionTask(PlaceEditActivity placeeditactivity) {
        activity = placeeditactivity;
    }

    private CommandResponse sendSuggestion(PlaceSuggestion placesuggestion) throws java.io.IOException {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask sendPlaceSuggestion()");
        return ApiClient.postData(ApiUrls.getPlaceSuggestionsUrl(), placesuggestion, AppCache.getInstance().getSessionId(), com.selsano.apps.mjelajah.bean.CommandResponse.class);
    }

    /**
     * Only the first element of the array is sent.
     */
    protected CommandResponse sendSuggestionInBackground(PlaceSuggestion aplacesuggestion[]) {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask doInBackground()");
        CommandResponse commandresponse = new CommandResponse();
        try {
            commandresponse = sendSuggestion(aplacesuggestion[0]);
        }
        catch(Exception exception) {
            // Exceptions never reach onPostExecute; they become a failed response that carries the
            // exception message.
            exception.printStackTrace();
            // Session expiry is handed to the UI thread because this runs on the worker thread.
            if(ApiClient.isForbiddenError(activity, exception))
                activity.runOnUiThread(new SuggestionSessionRunnable(this));
            commandresponse.success = false;
            commandresponse.message = exception.getMessage();
        }
        return commandresponse;
    }

    protected void showResult(CommandResponse commandresponse) {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask onPostExecute()");
        // progressDialog is set in onPreExecute, which always runs before this.
        progressDialog.dismiss();
        // Only the success dialog closes the edit screen; after a failure the screen stays open so
        // the user can try again.
        if(commandresponse.success)
            (new AlertDialog.Builder(activity)).setMessage("Your place data change request have been received successfully").setIcon(android.R.drawable.ic_dialog_info).setNeutralButton("Close", new SuggestionDialogListener(this)).show();
        else
            (new AlertDialog.Builder(activity)).setMessage((new StringBuilder("Place data change request failed: ")).append(commandresponse.message).toString()).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return sendSuggestionInBackground((PlaceSuggestion[])aobj);
    }

    @Override
    protected void onCancelled() {
        Log.d(PlaceEditActivity.TAG, "PlaceSuggestionTask onCancelled()");
        // The dialog is also dismissed on cancel so it does not stay on screen.
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((CommandResponse)obj);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "Send place data change request", "Please wait..");
    }
}
