/*
 * Dialog button listener that, for any button id, moves the splash screen on by calling
 * continueToNextScreen.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

class SplashDialogListener implements DialogInterface.OnClickListener {
	
	final SplashScreenActivity activity;
	
	SplashDialogListener(SplashScreenActivity splashScreenActivity) {
		activity = splashScreenActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.continueToNextScreen();
    }
}
