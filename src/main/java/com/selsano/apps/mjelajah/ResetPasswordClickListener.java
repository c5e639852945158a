/*
 * Submit handler for the reset-password form. It saves the typed email on the activity, then
 * either starts a ResetPasswordTask or shows an alert.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class ResetPasswordClickListener implements View.OnClickListener {
  private final EditText emailField;

  private final TextView emailErrorView;

  final ResetPasswordActivity activity;

  ResetPasswordClickListener(ResetPasswordActivity activity, final EditText emailField, TextView emailErrorView) {
    this.activity = activity;
    this.emailField = emailField;
    this.emailErrorView = emailErrorView;
  }

  @Override
  public void onClick(View v) {
    // execute receives only true, so the email is handed over through this activity field.
    activity.email = emailField.getText().toString();

    // Validity is read from the error label's text. Only the exact text "* invalid email" blocks
    // the request.
    if (activity.email.equals("") || emailErrorView.getText().toString().equals("* invalid email")) {
      new AlertDialog.Builder(activity).setMessage("Please fill in a input fields").setIcon(android.R.drawable.ic_dialog_alert)
          .setNeutralButton("Close", null).show();
    } else {
      new ResetPasswordTask(activity).execute(true);
    }
  }
}
