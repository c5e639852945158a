/*
 * Sends a reset-password request for the activity's email without blocking the UI, then reports
 * the outcome. onPreExecute shows a cancelable progress dialog, and doInBackground sends the email
 * to the reset-password URL through ApiClient.loginWithEmail. onPostExecute closes the dialog and
 * shows either a success notice, whose Close button finishes the activity, or a failure notice
 * with the response message.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;

class ResetPasswordTask extends AsyncTask<Boolean, Void, CommandResponse> {
  final ResetPasswordActivity activity;
  private ProgressDialog progressDialog;

  ResetPasswordTask(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  private void dismissProgressDialog() {
    Log.d(ResetPasswordActivity.TAG, "dismissProgressDialog()");
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  private void showProgressDialog(final String message) {
    Log.d(ResetPasswordActivity.TAG, "showProgressDialog()");
    // The dialog is created only when none exists, and dismissing it does not clear the field, so
    // one task shows it at most once.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(true);
      progressDialog.setMessage(message);
      progressDialog.show();
    }
  }

  // do in background, not to block ui
  private CommandResponse sendResetRequest() throws java.io.IOException {
    Log.d(ResetPasswordActivity.TAG, "sendAddFriend()");
    String url = ApiUrls.getResetPasswordUrl();
    return ApiClient.loginWithEmail(url, activity.email);
  }

  @Override
  protected CommandResponse doInBackground(Boolean... params) {
    Log.d(ResetPasswordActivity.TAG, "AddFriendTask doInBackground()");
    // Starting from an empty CommandResponse means onPostExecute never gets null when the request
    // throws.
    CommandResponse result = new CommandResponse();
    try {
      result = sendResetRequest();
    } catch (Exception e) {
      // error handling
      e.printStackTrace();
      // A forbidden error is also handed to ResetPasswordSessionRunnable, which is posted to the
      // UI thread because this method runs in the background.
      if (ApiClient.isForbiddenError(activity, e)) {
        // run on ui thread
        activity.runOnUiThread(new ResetPasswordSessionRunnable(this));
      }
    }
    return result;
  }

  protected void showResult(CommandResponse response) {
    Log.d(ResetPasswordActivity.TAG, "AddFriendTask onPostExecute()");
    dismissProgressDialog();
    // The outcome is read only from the response's success flag; a request that threw arrives here
    // with the default response.
    if (response.success) {
      new AlertDialog.Builder(activity)
        .setTitle("Your reset password have been sent")
        .setMessage("Please check your email inbox to get link for new password")
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setNeutralButton("Close", new ResetPasswordDismissListener(this))
        .show();
    } else {
      Log.e(ResetPasswordActivity.TAG, "Error connect with server ");
      new AlertDialog.Builder(activity)
        .setTitle("Reset password failed")
        .setMessage("Caused " + response.message)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setNeutralButton("Close", null)
        .show();
    }
  }

  @Override
  protected void onCancelled() {
    dismissProgressDialog();
  }

  @Override
  protected void onPostExecute(CommandResponse response) {
    showResult(response);
  }

  @Override
  protected void onPreExecute() { // run on ui thread
    showProgressDialog("Send reset password request, please wait...");
  }
}
