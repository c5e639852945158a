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

    ChangePasswordTask(UserProfileFragment userprofilefragment) {
        super();
        fragment = userprofilefragment;
    }

    private CommandResponse requestCommand(String s) throws java.io.IOException {

        CommandResponse r = ApiClient.postData(ApiUrls.getChangePasswordUrl(), java.util.Collections.singletonMap("newPassword", s), AppCache.getInstance().getSessionId(), CommandResponse.class);
        Log.d(UserProfileFragment.TAG, (new StringBuilder()).append("restUrl : ").append(ApiUrls.getChangePasswordUrl()).toString());

        return r;
    }

    protected CommandResponse changePassword(String as[]) {
        Log.d(UserProfileFragment.TAG, "doInBackground()");
        CommandResponse reg = new CommandResponse();
        try {
            fragment.lastUserId = as[0];
            Log.d(UserProfileFragment.TAG, "password : ***");
            reg = requestCommand(fragment.lastUserId);
        } catch (Exception exception) {
            Log.d(UserProfileFragment.TAG, (new StringBuilder()).append("Change Password failed: ").append(exception.getMessage()).toString());
            reg.message = exception.getMessage();
        }
        return reg;
    }

    protected void showResult(CommandResponse result) {
        Log.d(UserProfileFragment.TAG, (new StringBuilder()).append("onPostExecute(): ").append(result).toString());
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
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(fragment.getActivity(), "Change password", "Please wait..");
    }

    @Override
    protected Object doInBackground(Object obj[]) {
        return changePassword((String []) obj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((CommandResponse) obj);
    }
}
