package com.selsano.apps.mjelajah;

import android.view.View;
import android.widget.EditText;

class LoginSubmitListener
  implements android.view.View.OnClickListener
{

    final LoginActivity activity;
    private final EditText usernameField;
    private final EditText passwordField;

    LoginSubmitListener(LoginActivity loginactivity, EditText edittext, EditText edittext1)
    {
        super();
        activity = loginactivity;
        usernameField = edittext;
        passwordField = edittext1;
    }

    @Override
    public void onClick(View v)
    {
        String s = usernameField.getText().toString();
        String s1 = passwordField.getText().toString();
        if(s.length() != 0 && s1.length() != 0)
        {
            String as[] = {
                s, s1
            };
            (new LoginTask(activity)).execute(as);
        } else
        {
            (new android.app.AlertDialog.Builder(activity)).setMessage("Please fill in all input fields").setIcon(0x1080027).setNeutralButton("Close", null).show();
        }
    }
}
