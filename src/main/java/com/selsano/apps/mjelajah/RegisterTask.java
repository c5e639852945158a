/*
 * Runs registration in the background. onPreExecute shows a progress dialog and clears the error
 * text, and register calls the activity's registerUser off the UI thread. showResult then
 * dismisses the dialog and shows either the error or a confirmation whose Close button finishes
 * the screen. Failures reach the UI thread as a string prefixed "FAILED: " rather than as an
 * exception.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

class RegisterTask extends AsyncTask<String, Void, String> {
  final RegisterActivity activity;

  private ProgressDialog progressDialog;

  private String email;

  private String password;

  RegisterTask(final RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onPreExecute() {
    progressDialog = ProgressDialog.show(activity, "Register to mJelajah", "Please wait..");
    activity.errorView.setText("");
  }

  protected String doInBackground(String... params) {
    return register(params);
  }

  @Override
  protected void onPostExecute(String result) {
    showResult(result);
  }

  @Override
  protected void onCancelled() {
    progressDialog.dismiss();
  }

  protected String register(String[] params) {
    Log.d(RegisterActivity.TAG, "doInBackground()");
    String result = null;

    try {
      email = params[0];
      password = params[1];

      result = activity.registerUser(email, password);
    } catch (Exception e) {
      Log.d(RegisterActivity.TAG, "Login failed: " + e.getMessage());
      // The prefix is eight characters, which showResult strips with substring(8). For example,
      // "FAILED: timeout" is shown as "Registration failed: timeout".
      result = "FAILED: " + e.getMessage();
    }

    return result;
  }

  protected void showResult(String result) {
    Log.d(RegisterActivity.TAG, "onPostExecute()");
    progressDialog.dismiss();

    // Any result without the failure prefix is treated as success, including any text registerUser
    // returns.
    if (result.startsWith("FAILED: ")) {
      activity.errorView.setText("Registration failed: " + result.substring(8));
    } else {
      new AlertDialog.Builder(activity).setTitle("Thank you for your registration")
          .setMessage("Please finish the registration process following the instructions in the email we sent to you")
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setNeutralButton("Close", new RegisterDialogListener(this)).show();
    }
  }
}
