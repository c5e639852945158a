/*
 * Runs a friend-tagging request off the UI thread for PlaceCheckinActivity and reports the outcome
 * in a dialog. onPreExecute shows a progress dialog. doInBackground posts the FriendTag with the
 * cached session id and turns any exception into a failed CommandResponse. onPostExecute or
 * onCancelled then dismisses the progress dialog. On success the user sees a confirmation naming
 * the place; on failure, the error message.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.FriendTag;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

class TaggingFriendsTask extends AsyncTask<FriendTag, String, CommandResponse>
{
    private ProgressDialog progressDialog;

    final PlaceCheckinActivity activity;

    TaggingFriendsTask(PlaceCheckinActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Posts the tag to the friend-tags URL with the current session id and parses the reply as a
     * CommandResponse; exceptions propagate to doInBackground.
     */
    private CommandResponse sendFriendTag(FriendTag friendTag) throws java.io.IOException
    {
        Log.d(PlaceCheckinActivity.tag, "TaggingFriendsTask sendFriendTag()");
        return ApiClient.postData(ApiUrls.getFriendTagsUrl(), friendTag,
                AppCache.getInstance().getSessionId(), CommandResponse.class);
    }

    @Override
    protected CommandResponse doInBackground(FriendTag args[])
    {
        Log.d(PlaceCheckinActivity.tag, "TaggingFriendsTask doInBackground()");
        CommandResponse result = new CommandResponse();
        try
        {
            // Only the first FriendTag passed to execute is sent.
            result = sendFriendTag(args[0]);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // A forbidden error also schedules TaggingSessionRunnable on the UI thread, since
            // doInBackground runs on a worker thread.
            if(ApiClient.isForbiddenError(activity, e))
                activity.runOnUiThread(new TaggingSessionRunnable(this));
            // The fresh CommandResponse created above carries the failure, so onPostExecute still
            // receives a result after an exception.
            result.success = false;
            result.message = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = ProgressDialog.show(activity, "Tagging your friends", "Please wait...");
    }

    @Override
    protected void onPostExecute(CommandResponse result)
    {
        Log.d(PlaceCheckinActivity.tag, "TaggingFriendsTask onPostExecute()");
        progressDialog.dismiss();
        if(result.success)
            (new AlertDialog.Builder(activity)).setMessage("Congratulation!\nYou have successfully tag your friends and checked in to " + activity.placeName).setIcon(android.R.drawable.ic_dialog_info).setNeutralButton("Close", new FinishOnClickListener(this)).show();
        else
            (new AlertDialog.Builder(activity)).setMessage("Add tagging friends failed: " + result.message).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
    }

    @Override
    protected void onCancelled()
    {
        progressDialog.dismiss();
    }
}
