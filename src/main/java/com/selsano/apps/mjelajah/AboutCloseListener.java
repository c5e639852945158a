/*
 * Closes the about dialog built by SideMenuClickListener.showAboutDialog when the dialog's close
 * button is tapped.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final SideMenuClickListener owner;

	AboutCloseListener(SideMenuClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	/**
	 * The dialog this listener dismisses, fixed at construction.
	 */
	private final AlertDialog dialog;

	@Override
	public void onClick(View thatView) {
		dialog.dismiss();
	}
}
