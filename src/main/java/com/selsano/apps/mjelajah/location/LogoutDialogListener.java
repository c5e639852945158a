/*
 * Dialog button listener that runs ApiClient.initiateLogout, which clears the session and Facebook
 * state and broadcasts the logout; it is the No choice of the session-expired dialog.
 */
package com.selsano.apps.mjelajah.location;

import android.app.Activity;
import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	
	LogoutDialogListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApiClient.initiateLogout(activity);
	}
}
