/*
 * Adds or removes the shown place from the user's favorites in the background. onPreExecute opens
 * a progress dialog. doInBackground sends a DELETE when the passed state says the place is already
 * a favorite, or a POST otherwise. onPostExecute closes the dialog and reports the outcome. The
 * field favorite carries the state from the background thread to the UI thread; on success it is
 * flipped, copied to the activity, and the activity's options menu is rebuilt.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

class FavoriteToggleTask extends AsyncTask {
    final PlaceDetailActivity activity;
    private boolean favorite;
    private ProgressDialog progressDialog;

    FavoriteToggleTask(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    private CommandResponse requestFavorite(boolean currentlyFavorite) throws java.io.IOException {
        // The favorites URL is suffixed with the place id, so a place id of 42 gives the base URL
        // plus "/42". The same URL serves both adding and removing.
        String url = ApiUrls.getPlaceFavoritesUrl() + "/" + activity.placeId;
        String sessionId = AppCache.getInstance().getSessionId();
        CommandResponse response;
        // A place that is currently a favorite gets removed, otherwise it gets added
        if(currentlyFavorite)
            response = ApiClient.deleteData(url, sessionId, CommandResponse.class);
        else
            response = ApiClient.postData(url, null, sessionId, CommandResponse.class);
        return response;
    }

    protected CommandResponse requestFavoriteInBackground(Boolean favoriteStates[]) {
        Log.d(PlaceDetailActivity.TAG, "ToggleFavoriteTask doInBackground()");
        CommandResponse response = new CommandResponse();
        try {
            // Only the first element of the varargs is read, so execute must be given at least one
            // Boolean.
            favorite = favoriteStates[0];
            response = requestFavorite(favorite);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            // A forbidden error also triggers the session-expired handling, posted to the UI
            // thread because this code runs in the background; the failure response is still
            // returned.
            if(ApiClient.isForbiddenError(activity, exception))
                activity.runOnUiThread(new FavoriteSessionRunnable(this));
            response.success = false;
            response.message = exception.getMessage();
        }
        return response;
    }

    protected void showResult(CommandResponse response) {
        Log.d(PlaceDetailActivity.TAG, "ToggleFavoriteTask onPostExecute()");
        progressDialog.dismiss();
        if(response.success) {
            // The request succeeded, so the new state is the opposite of the one sent: sending
            // true removed the favorite and leaves false.
            favorite = !favorite;
            activity.favorite = favorite;
            activity.invalidateOptionsMenu();
            String message;
            if(favorite)
                message = "This place has been marked favorite";
            else
                message = "This place has been removed from favorite list";
            (new AlertDialog.Builder(activity)).setMessage(message).setIcon(android.R.drawable.ic_dialog_info).setNeutralButton("Close", new FavoriteDialogListener(this)).show();
        } else {
            (new AlertDialog.Builder(activity)).setMessage("Sent place feedback request failed: " + response.message).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return requestFavoriteInBackground((Boolean[])params);
    }

    @Override
    protected void onCancelled() {
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((CommandResponse)result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "Send place favorite update request", "Please wait..");
    }
}
