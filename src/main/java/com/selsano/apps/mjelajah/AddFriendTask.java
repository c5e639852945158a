/*
 * Carries an AddFriend bean to the server's add friend URL with the cached session id and shows
 * the outcome on the friendship list activity. The progress dialog shown in onPreExecute is
 * dismissed in onPostExecute or onCancelled. showResult picks an info or an alert dialog from the
 * response's success flag. A forbidden error also queues an AddFriendSessionRunnable on the UI
 * thread.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.AddFriend;
import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

/**
 * Sends an add friend request to the server in the background.
 */
class AddFriendTask extends AsyncTask<AddFriend, Void, CommandResponse> {
	final UserFriendshipListActivity activity;
	private ProgressDialog progressDialog;
	
	AddFriendTask(UserFriendshipListActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "Send add friend request", "Please wait..");
	}

	@Override
	protected CommandResponse doInBackground(AddFriend... params) {
		Log.d(UserFriendshipListActivity.TAG, "AddFriendTask doInBackground()");

		// If sending throws, this default response is marked failed with the exception's message,
		// so the failure still reaches showResult as a response object.
		CommandResponse response = new CommandResponse();
		try {
			response = sendAddFriend(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// ApiClient decides from the exception whether the server refused the request as
			// forbidden. The runnable goes through runOnUiThread because this method runs on a
			// worker thread. The failed response is still returned and shown afterwards.
			if (ApiClient.isForbiddenError(activity, e)){
				activity.runOnUiThread(new AddFriendSessionRunnable(this));
			}
			response.success = false;
			response.message = e.getMessage();
		}

		return response;
	}

	private CommandResponse sendAddFriend(AddFriend bean) throws java.io.IOException {
		Log.d(UserFriendshipListActivity.TAG, "sendAddFriend()");
		String url = ApiUrls.getAddFriendUrl();
		return ApiClient.postData(url, bean, AppCache.getInstance().getSessionId(), CommandResponse.class);
	}

	@Override
	protected void onPostExecute(CommandResponse results) {
		Log.d(UserFriendshipListActivity.TAG, "AddFriendTask onPostExecute()");
		progressDialog.dismiss();
		showResult(results);
	}

	protected void showResult(CommandResponse response) {
		if (response.success) {
			new AlertDialog.Builder(activity)
					.setMessage("Your add friend request have been sent")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("Close", null).show();
		} else {
			new AlertDialog.Builder(activity)
					.setMessage("Send friend request failed: " + response.message)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("Close", null).show();
		}
	}

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
	}
}
