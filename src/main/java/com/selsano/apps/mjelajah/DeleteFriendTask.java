/*
 * Sends a friend-delete request off the UI thread and reports the outcome in a dialog.
 * onPreExecute shows the activity's progress dialog. doInBackground delegates to deleteFriend,
 * which calls the activity's sendDeleteFriend. onPostExecute then dismisses the progress dialog
 * and shows success or failure. A forbidden error also posts DeleteFriendErrorRunnable to the UI
 * thread, and cancelling dismisses the progress dialog as well.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;

class DeleteFriendTask extends AsyncTask<User, Void, CommandResponse> {
	final UserFriendshipProfileActivity activity;

	DeleteFriendTask(UserFriendshipProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("Send friend delete request, please wait...");
	}

	/**
	 * Only users[0] is sent and any further arguments are ignored. A call with no users throws
	 * inside the try and ends as a failed response.
	 */
	protected CommandResponse deleteFriend(User... users) {
		Log.d(UserFriendshipProfileActivity.TAG, "DeleteFriendTask doInBackground()");
		// Built up front so the catch block has a response to mark as failed when sendDeleteFriend
		// throws.
		CommandResponse response = new CommandResponse();
		try {
			response = activity.sendDeleteFriend(users[0]);
		} catch (Exception e) {
			e.printStackTrace();
			if (ApiClient.isForbiddenError(activity, e)) {
				// Session-expired handling touches the UI, so it is posted to the main thread from
				// this background thread. The failure dialog still follows in onPostExecute.
				activity.runOnUiThread(new DeleteFriendErrorRunnable(this));
			}
			response.success = false;
			response.message = e.getMessage();
		}
		return response;
	}

	@Override
	protected void onPostExecute(CommandResponse result) {
		showDeleteResult(result);
	}

	protected void showDeleteResult(CommandResponse response) {
		Log.d(UserFriendshipProfileActivity.TAG, "DeleteFriendTask onPostExecute()");
		activity.dismissProgressDialog();
		// On success, Close finishes the activity with RESULT_OK. On failure, the dialog shows the
		// exception message and Close only dismisses it.
		if (response.success) {
			new AlertDialog.Builder(activity)
					.setMessage("Your delete friend request have been success")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("Close", new DeleteFriendDoneListener(this)).show();
		} else {
			new AlertDialog.Builder(activity).setMessage("Send friend delete request failed: " + response.message)
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
		}
	}

	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
	}

	@Override
	protected CommandResponse doInBackground(User... params) {
		return deleteFriend(params);
	}
}
