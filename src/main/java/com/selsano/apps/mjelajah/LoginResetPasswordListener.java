/*
 * Click handler that opens ResetPasswordActivity on top of the login screen without finishing
 * LoginActivity.
 */
package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;

class LoginResetPasswordListener implements android.view.View.OnClickListener
{
    final LoginActivity activity;

	LoginResetPasswordListener(final LoginActivity loginActivity)
	{
		this.activity = loginActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity, ResetPasswordActivity.class));		
	}
}
