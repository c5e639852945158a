/*
 * Dialog button listener that opens the login screen via ApiClient.initiateLogin; it is the Yes
 * choice of the session-expired dialog.
 */
package com.selsano.apps.mjelajah.location;

import android.app.Activity;
import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	
	LoginDialogListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApiClient.initiateLogin(activity);
	}
}
