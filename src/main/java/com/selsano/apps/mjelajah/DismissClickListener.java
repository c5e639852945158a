/*
 * Closes the AlertDialog it was built with whenever the view it listens to is clicked. Any input
 * in that dialog is left unprocessed.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {

	final UserProfileFragment fragment;
	private final AlertDialog dialog;

	DismissClickListener(UserProfileFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
