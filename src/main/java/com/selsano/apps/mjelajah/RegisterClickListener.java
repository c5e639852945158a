/*
 * Register button handler. It reads email and password and either starts a RegisterTask or shows
 * an alert when a field is empty.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    private final EditText passwordField;

    RegisterClickListener(RegisterActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        Log.d(RegisterActivity.TAG, "buttonRegister onClick()");

        String email = activity.emailField.getText().toString();
        String password = passwordField.getText().toString();

        // Only emptiness is checked here. Whitespace-only input passes, and no email format check
        // is made.
        if (email.length() != 0 && password.length() != 0) {
            // RegisterTask reads params[0] as the email and params[1] as the password, so the
            // argument order matters.
            new RegisterTask(activity).execute(email, password);
        } else {
            new AlertDialog.Builder(activity).setMessage("Please fill in all input fields")
                    .setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }
}
