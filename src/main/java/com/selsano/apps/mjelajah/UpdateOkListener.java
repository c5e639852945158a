/*
 * Handles the OK button of the update prompt: it opens the store page through the owner, then
 * dismisses the about dialog.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.view.View;

class UpdateOkListener implements View.OnClickListener {
	final SideMenuClickListener owner;

	UpdateOkListener(SideMenuClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	private final AlertDialog dialog;

	@Override
	public void onClick(View thatView) {
		// The store page is started before the dialog is dismissed.
		owner.openMarketPage();
		dialog.dismiss();
	}
}
