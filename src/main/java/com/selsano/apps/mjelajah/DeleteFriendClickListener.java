/*
 * Dialog button handler that starts a background delete of the friend currently shown by the
 * profile activity.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

class DeleteFriendClickListener implements DialogInterface.OnClickListener {
	final UserFriendshipProfileActivity activity;

	DeleteFriendClickListener(UserFriendshipProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// A new task is built per click because an AsyncTask can run only once. activity.friend is
		// read at click time.
		new DeleteFriendTask(activity).execute(activity.friend);
	}
}
