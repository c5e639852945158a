/*
 * After a successful delete, this dialog button sends RESULT_OK back to the caller and closes the
 * profile activity.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DeleteFriendDoneListener implements DialogInterface.OnClickListener {
	final DeleteFriendTask task;

	DeleteFriendDoneListener(DeleteFriendTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int id) {
		// The intent carries no extras, so the caller learns only the RESULT_OK code.
		Intent intent = new Intent(task.activity, UserFriendshipListActivity.class);
		task.activity.setResult(Activity.RESULT_OK, intent);
		task.activity.finish();
	}
}
