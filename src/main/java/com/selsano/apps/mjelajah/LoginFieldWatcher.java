/*
 * Enables the login button only while both the username and password fields hold text; the check
 * reads both fields, so it gives the same answer whichever field fired it.
 */
package com.selsano.apps.mjelajah;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class LoginFieldWatcher
  implements TextWatcher
{

    final LoginActivity activity;
    private final EditText usernameField;
    private final EditText passwordField;

    LoginFieldWatcher(LoginActivity activity, EditText usernameField, EditText passwordField)
    {
        super();
        this.activity = activity;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    private boolean isUsernameFilled()
    {
        return !TextUtils.isEmpty(usernameField.getText());
    }

    private boolean isPasswordFilled()
    {
        return !TextUtils.isEmpty(passwordField.getText());
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // onTextChanged runs after the text has been replaced, so getText already returns the new
        // content. For example, clearing the password disables the button even when a username is
        // present.
        activity.loginButton.setEnabled(isUsernameFilled() && isPasswordFilled());
    }
}
