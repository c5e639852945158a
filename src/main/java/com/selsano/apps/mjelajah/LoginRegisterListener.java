/*
 * Click handler that opens RegisterActivity on top of the login screen, leaving LoginActivity
 * unfinished in the back stack.
 */
package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;

class LoginRegisterListener
  implements android.view.View.OnClickListener
{

    final LoginActivity activity;

    LoginRegisterListener(LoginActivity loginActivity)
    {
        super();
        activity = loginActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }
}
