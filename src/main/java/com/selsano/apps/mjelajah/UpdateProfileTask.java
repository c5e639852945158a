/*
 * Sends the edited profile to the server off the UI thread and reports the result in a dialog.
 * onPreExecute opens the task's own ProgressDialog. doInBackground calls updateProfile, which
 * delegates to the activity's sendUser. onPostExecute dismisses the dialog and shows success or
 * failure. A forbidden error also posts UpdateProfileErrorRunnable to the UI thread.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;

class UpdateProfileTask extends AsyncTask<User, Void, CommandResponse> {
	final UserProfileEditActivity activity;
	/**
	 * Created in onPreExecute, which runs before both showUpdateResult and onCancelled, so it is
	 * set when either dismisses it.
	 */
	private ProgressDialog progressDialog;

	UpdateProfileTask(UserProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		Log.d(UserProfileEditActivity.TAG, "UpadateUserTask onPreExecute()");
		progressDialog = ProgressDialog.show(activity, "Send profile update request", "Please wait..");
	}

	protected CommandResponse updateProfile(User... users) {
		Log.d(UserProfileEditActivity.TAG, "UpdateUserTask doInBackground()");
		// Built up front so the catch block has a response to mark as failed when sendUser throws.
		CommandResponse cr = new CommandResponse();
		try {
			User user = users[0];
			cr = activity.sendUser(user);
		} catch (Exception e) {
			e.printStackTrace();
			if (ApiClient.isForbiddenError(activity, e)) {
				// Session-expired handling touches the UI, so it is posted to the main thread. The
				// failure dialog still appears afterwards.
				activity.runOnUiThread(new UpdateProfileErrorRunnable(this));
			}
			cr.success = false;
			cr.message = e.getMessage();
		}
		return cr;
	}

	@Override
	protected void onPostExecute(CommandResponse result) {
		showUpdateResult(result);
	}

	protected void showUpdateResult(CommandResponse cr) {
		Log.d(UserProfileEditActivity.TAG, "UpdateUserTask onPostExecute()");
		progressDialog.dismiss();
		// On success, Close finishes the edit activity through UpdateProfileDoneListener. On
		// failure, the form stays open and the exception message is shown.
		if (cr.success) {
			new AlertDialog.Builder(activity).setMessage("Your profile update request have been sent")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("Close", new UpdateProfileDoneListener(this)).show();
		} else {
			new AlertDialog.Builder(activity).setMessage("Add update profile request failed: " + cr.message)
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
		}
	}

	@Override
	protected void onCancelled() {
		Log.d(UserProfileEditActivity.TAG, "UpdateUserTask onCancelled()");
		progressDialog.dismiss();
	}

	@Override
	protected CommandResponse doInBackground(User... users) {
		return updateProfile(users);
	}
}
