/*
 * Starts an update check from the about dialog. It shows the progress container inside the
 * dialog's root view, then runs a VersionCheckTask that later hides the container and shows the
 * result.
 */
package com.selsano.apps.mjelajah;

import android.view.View;

class CheckUpdateListener implements View.OnClickListener {
	final SideMenuClickListener owner;

	CheckUpdateListener(SideMenuClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	/**
	 * This is the about dialog's root view, not the clicked button, because both the progress
	 * lookup and VersionCheckTask find their child views under it.
	 */
	private final View view;

	@Override
	public void onClick(View v) {
		// show progress and check for new version
		owner.showUpdateProgress(view, false);
		VersionCheckTask versionCheckTask = new VersionCheckTask(owner,view);
		versionCheckTask.execute();
	}
}
