/*
 * Checks the login form on click, then either starts a LoginTask with the typed credentials or
 * shows an alert asking the user to fill in every field.
 */
package com.selsano.apps.mjelajah;

import android.view.View;
import android.widget.EditText;

class LoginSubmitListener
  implements android.view.View.OnClickListener
{

    final LoginActivity activity;
    private final EditText usernameField;
    private final EditText passwordField;

    LoginSubmitListener(LoginActivity loginActivity, EditText usernameField, EditText passwordField)
    {
        super();
        activity = loginActivity;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v)
    {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // Only emptiness is checked, so input made only of spaces still goes to the server.
        if(username.length() != 0 && password.length() != 0)
        {
            // Order matters: LoginTask reads index 0 as the username and index 1 as the password,
            // and its cast to String[] needs this array to be passed through as is.
            String credentials[] = {
                username, password
            };
            (new LoginTask(activity)).execute(credentials);
        } else
        {
            (new android.app.AlertDialog.Builder(activity)).setMessage("Please fill in all input fields").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }
}
