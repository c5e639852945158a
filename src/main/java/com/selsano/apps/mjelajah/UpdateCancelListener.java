/*
 * Handles the cancel button of the about dialog's update prompt. It hides the prompt and brings
 * back the close button, leaving the dialog open.
 */
package com.selsano.apps.mjelajah;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class UpdateCancelListener implements View.OnClickListener {
	final SideMenuClickListener owner;

	UpdateCancelListener(SideMenuClickListener owner,
			LinearLayout updateInfoDeco, Button closeAboutButton) {
		this.owner = owner;
		this.updateInfoDeco = updateInfoDeco;
		this.closeAboutButton = closeAboutButton;
	}

	/**
	 * Both views come from the about dialog view built in showAboutDialog.
	 */
	private final LinearLayout updateInfoDeco;
	private final Button closeAboutButton;

	@Override
	public void onClick(View thatView) {
		updateInfoDeco.setVisibility(View.GONE);
		closeAboutButton.setVisibility(View.VISIBLE);
	}
}
