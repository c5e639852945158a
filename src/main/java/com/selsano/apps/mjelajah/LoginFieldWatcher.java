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
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.loginButton.setEnabled(isUsernameFilled() && isPasswordFilled());
    }
}
