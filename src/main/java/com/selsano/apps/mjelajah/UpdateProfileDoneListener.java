package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

/**
 * Close button of the update success dialog. It finishes the edit activity without setting any
 * result.
 */
class UpdateProfileDoneListener implements DialogInterface.OnClickListener {
	final UpdateProfileTask task;

	UpdateProfileDoneListener(UpdateProfileTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int id) {
		task.activity.finish();
	}
}
