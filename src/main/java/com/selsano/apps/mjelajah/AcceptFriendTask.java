/*
 * Accepts a pending friend request for one event in the background and reports the outcome on the
 * friendship list activity. onPreExecute shows a progress dialog. doInBackground posts to the
 * friend request URL built from the event's addFriendId, using the cached session id.
 * onPostExecute or onCancelled dismisses the progress dialog. The event is kept in a field so the
 * Close listener of the success dialog can mark it processed and reload the list.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

class AcceptFriendTask extends AsyncTask<Event, Void, CommandResponse> {
	final UserFriendshipListActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Set in doInBackground and read later by AcceptResultClickListener, so it must be filled
	 * before the success dialog appears.
	 */
	Event event;
	
	AcceptFriendTask(UserFriendshipListActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "Send add friend request", "Please wait..");
	}

	@Override
	protected CommandResponse doInBackground(Event... params) {
		// A default response is made first so that any exception, from params[0] or from the
		// request, still yields a response with success false and the exception's message.
		CommandResponse response = new CommandResponse();
		try {
			event = params[0];
			response = sendAcceptRequest(event.addFriendId);
		} catch (Exception e) {
			response.success = false;
			response.message = e.getMessage();
		}

		return response;
	}

	private CommandResponse sendAcceptRequest(String addFriendId) throws java.io.IOException {
		String url = ApiUrls.getFriendRequestUrl(addFriendId);
		Log.v(UserFriendshipListActivity.TAG, "sendAddFriend URL: " + url);
		return ApiClient.postData(url, null, AppCache.getInstance().getSessionId(), CommandResponse.class);
	}

	@Override
	protected void onPostExecute(CommandResponse results) {
		progressDialog.dismiss();
		showResult(results);
	}

	protected void showResult(CommandResponse response) {
		// Only the success dialog gets a Close listener; closing the failure dialog does nothing
		// further, so the event stays unprocessed.
		if (response.success) {
			new AlertDialog.Builder(activity)
					.setMessage("Friend request has been accepted")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("Close", new AcceptResultClickListener(this)).show();
		} else {
			new AlertDialog.Builder(activity)
					.setMessage("Accept friend request failed: " + response.message)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("Close", null).show();
		}
	}

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
	}
}
