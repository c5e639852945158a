/*
 * Logs out when the side menu's confirm dialog is accepted, reaching the activity through two
 * owner links: this listener's MenuActionRunnable, then that runnable's owner. The dialog and
 * button id are ignored.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

import com.selsano.apps.mjelajah.location.ApiClient;

class SideMenuLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MenuActionRunnable owner;

	SideMenuLogoutConfirmListener(MenuActionRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Logs out through ApiClient, then calls showSlidingContent.
		ApiClient
				.initiateLogout(owner.owner.activity);
		owner.owner.activity.showSlidingContent();
}
}
