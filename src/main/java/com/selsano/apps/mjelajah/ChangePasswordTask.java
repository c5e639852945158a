/*
 * Changes the user's password on a background thread. onPreExecute shows a blocking progress
 * dialog. doInBackground posts the new password with the session id from AppCache. onPostExecute
 * closes the dialog and shows a success or failure alert on the fragment's activity. Exceptions
 * are never thrown out of the task; they become the message of the returned response.
 */
package com.selsano.apps.mjelajah;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

class ChangePasswordTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final UserProfileFragment fragment;

    ChangePasswordTask(UserProfileFragment userProfileFragment) {
        super();
        fragment = userProfileFragment;
    }

    private CommandResponse requestCommand(String newPassword) throws java.io.IOException {

        // The URL is logged only after postData returns, so a request that throws leaves no URL in
        // the log.
        CommandResponse response = ApiClient.postData(ApiUrls.getChangePasswordUrl(), java.util.Collections.singletonMap("newPassword", newPassword), AppCache.getInstance().getSessionId(), CommandResponse.class);
        Log.d(UserProfileFragment.TAG, (new StringBuilder()).append("restUrl : ").append(ApiUrls.getChangePasswordUrl()).toString());

        return response;
    }

    /**
     * params[0] is read inside the try, so an empty argument array is caught like a network
     * failure and reported through the response message; the password is also copied onto the
     * fragment.
     */
    protected CommandResponse changePassword(String params[]) {
        Log.d(UserProfileFragment.TAG, "doInBackground()");
        CommandResponse result = new CommandResponse();
        try {
            fragment.newPassword = params[0];
            Log.d(UserProfileFragment.TAG, "password : ***");
            result = requestCommand(fragment.newPassword);
        } catch (Exception exception) {
            Log.d(UserProfileFragment.TAG, (new StringBuilder()).append("Change Password failed: ").append(exception.getMessage()).toString());
            result.message = exception.getMessage();
        }
        return result;
    }

    protected void showResult(CommandResponse result) {
        Log.d(UserProfileFragment.TAG, (new StringBuilder()).append("onPostExecute(): ").append(result).toString());
        // The dialog was created in onPreExecute on the UI thread, so it always exists by the time
        // this runs.
        progressDialog.dismiss();
        if (result.success) {
            (new android.app.AlertDialog.Builder(fragment.getActivity())).setTitle("Congratulation")
                    .setMessage("Change your password have been success.")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setNeutralButton("Close", null).show();
        } else {
            (new android.app.AlertDialog.Builder(fragment.getActivity())).setTitle("Sorry")
                    .setMessage((new StringBuilder()).append("Change your password request failed: ").append(result.message).toString())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("Close", null).show();

        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask skips onPostExecute after cancellation, so this is the only place the dialog
        // is closed on that path.
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(fragment.getActivity(), "Change password", "Please wait..");
    }

    @Override
    protected Object doInBackground(Object params[]) {
        // The cast works only if the argument array really is a String[]; a String[] passed to
        // execute is reused as the varargs array.
        return changePassword((String []) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((CommandResponse) result);
    }
}
