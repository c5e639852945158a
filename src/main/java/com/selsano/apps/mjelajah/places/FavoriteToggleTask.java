package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

/**
 * Adds the place to the favorites or removes it, depending on the state passed to execute().
 */
class FavoriteToggleTask extends AsyncTask {
    final PlaceDetailActivity activity;
    private boolean favorite;
    private ProgressDialog progressDialog;

    FavoriteToggleTask(PlaceDetailActivity placedetailactivity) {
        activity = placedetailactivity;
    }

    private CommandResponse requestFavorite(boolean flag) throws java.io.IOException {
        // For example, the favorites URL followed by "/" and the placeId.
        String s = (new StringBuilder(String.valueOf(ApiUrls.getPlaceFavoritesUrl()))).append("/").append(activity.placeId).toString();
        String s1 = AppCache.getInstance().getSessionId();
        CommandResponse commandresponse;
        // A place that is currently a favorite gets removed, otherwise it gets added
        if(flag)
            commandresponse = ApiClient.deleteData(s, s1, com.selsano.apps.mjelajah.bean.CommandResponse.class);
        else
            commandresponse = ApiClient.postData(s, null, s1, com.selsano.apps.mjelajah.bean.CommandResponse.class);
        return commandresponse;
    }

    /**
     * The argument is the current favorite state of the place, not the wanted one.
     */
    protected CommandResponse requestFavoriteInBackground(Boolean aboolean[]) {
        Log.d(PlaceDetailActivity.TAG, "ToggleFavoriteTask doInBackground()");
        CommandResponse commandresponse = new CommandResponse();
        try {
            // The stored state is read again in onPostExecute, which AsyncTask runs after this has
            // finished.
            favorite = aboolean[0].booleanValue();
            commandresponse = requestFavorite(favorite);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            // Session expiry is handed to the UI thread because this runs on the worker thread.
            if(ApiClient.isForbiddenError(activity, exception))
                activity.runOnUiThread(new FavoriteSessionRunnable(this));
            commandresponse.success = false;
            commandresponse.message = exception.getMessage();
        }
        return commandresponse;
    }

    protected void showResult(CommandResponse commandresponse) {
        Log.d(PlaceDetailActivity.TAG, "ToggleFavoriteTask onPostExecute()");
        progressDialog.dismiss();
        if(commandresponse.success) {
            // The state flips only on success; after a failure activity.favorite keeps its old
            // value.
            favorite = !favorite;
            activity.favorite = favorite;
            // Rebuilds the options menu so the favorite item shows the new state.
            activity.invalidateOptionsMenu();
            String s;
            if(favorite)
                s = "This place has been marked favorite";
            else
                s = "This place has been removed from favorite list";
            (new AlertDialog.Builder(activity)).setMessage(s).setIcon(android.R.drawable.ic_dialog_info).setNeutralButton("Close", new FavoriteDialogListener(this)).show();
        } else {
            (new AlertDialog.Builder(activity)).setMessage((new StringBuilder("Sent place feedback request failed: ")).append(commandresponse.message).toString()).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return requestFavoriteInBackground((Boolean[])aobj);
    }

    @Override
    protected void onCancelled() {
        // The dialog is also dismissed on cancel so it does not stay on screen.
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((CommandResponse)obj);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "Send place favorite update request", "Please wait..");
    }
}
