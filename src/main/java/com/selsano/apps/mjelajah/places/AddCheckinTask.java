/*
 * Sends one Checkin to the server in the background, then reports the outcome on the checkin
 * screen. sendCheckin picks the route: if the activity holds a photo it goes through
 * ApiClient.uploadImage with the check-in fields as string parameters, otherwise the whole Checkin
 * is posted with the cached session id. performAddCheckin turns any exception into a failed
 * CommandResponse. showResult, running on the UI thread, either adds a success checkbox and starts
 * the Facebook, Twitter and friend-tagging tasks, or shows an error dialog.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.FriendTag;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class AddCheckinTask extends AsyncTask<Checkin, Integer, CommandResponse> {
	final PlaceCheckinActivity checkinActivity;

	/**
	 * Set on the background thread in performAddCheckin and read later in showResult, so that the
	 * sharing tasks receive the same check-in that was sent.
	 */
	private Checkin checkin;

	AddCheckinTask(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	private CommandResponse sendCheckin(Checkin checkin) throws java.io.IOException {
		Log.d(PlaceCheckinActivity.tag, "AddCheckinTask sendCheckin()");

		CommandResponse commandResponse;

		// upload photo
		if (checkinActivity.photoUri != null) {
			String url = PlaceCheckinActivity.getCheckinUploadPath();
			File file = new File(checkinActivity.photoUri.getPath());
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("placeId", checkin.placeId);
			params.put("placeName", checkin.placeName);
			params.put("userId", checkin.userId);
			params.put("userName", checkin.userName);
			params.put("statusText", checkin.statusText);
			
			commandResponse = ApiClient.uploadImage(url.trim(), params, file, 480, 480);
		} else {
			commandResponse = ApiClient.postData(ApiUrls.getCheckinsUrl(), checkin, AppCache.getInstance().getSessionId(), CommandResponse.class);
		}

		return commandResponse;
	}

	protected CommandResponse performAddCheckin(Checkin... checkins) {
		Log.d(PlaceCheckinActivity.tag, "AddCheckinTask doInBackground()");

    	// Built in advance so that a throw inside sendCheckin still returns a response, marked
    	// failed and carrying the exception message.
    	CommandResponse result = new CommandResponse();

    	try {
    		checkin = checkins[0];
			result = sendCheckin(checkin);
		} catch (Exception ex) {
			ex.printStackTrace();

			// On a forbidden error the CheckinSessionRunnable is posted to the UI thread, because
			// this method runs on the background thread. The failed result is still returned
			// afterwards.
			if (ApiClient.isForbiddenError(checkinActivity, ex)) {
				checkinActivity.runOnUiThread(new CheckinSessionRunnable(this));
			}
			
			result.success = false;
	    	result.message = ex.getMessage();
		}

		return result;
    }

	protected void showResult(CommandResponse result) {
		Log.d(PlaceCheckinActivity.tag, "AddCheckinTask onPostExecute()");

		// The success checkbox is display-only: it is checked and not clickable. It is added to
		// statusLayout alongside the rows that the Twitter task adds later.
		if (result.success) {
			CheckBox checkBox = new CheckBox(checkinActivity);
			checkBox.setText("Checkin to Mjelajah Success");
			checkBox.setChecked(true);
			checkBox.setClickable(false);
			checkinActivity.statusLayout.addView(checkBox);

			checkinActivity.progressRowOne.startAnimation(AnimationUtils.loadAnimation(checkinActivity, android.R.anim.fade_out));
			checkinActivity.progressRowOne.setVisibility(View.GONE);

			// The sharing tasks start only after the server accepted the check-in. Each is a
			// separate AsyncTask that receives the stored checkin. None of them waits for another.
			if (checkinActivity.fbShared.isChecked()) {
				new FacebookFeedTask(checkinActivity).execute(checkin);
			}

			if (checkinActivity.twitterShared.isChecked()) {
				new TwitterPostTask(checkinActivity).execute(checkin);
			}
			
			if (checkinActivity.friendTag != null) {
				new TaggingFriendsTask(checkinActivity).execute(new FriendTag[]{checkinActivity.friendTag});
			}
		} else {
			// On failure the progress row is hidden without the fade-out used on success, and an
			// alert shows the server or exception message.
			checkinActivity.progressRowOne.setVisibility(View.GONE);
	        AlertDialog.Builder builder = new AlertDialog.Builder(checkinActivity);
	        builder.setMessage("Send checkin failed: " + result.message);
	        builder.setIcon(android.R.drawable.ic_dialog_alert);
	        builder.setNeutralButton("Close", null);
	        builder.show();
		}
    }

	@Override
	protected CommandResponse doInBackground(Checkin... params) {
		return performAddCheckin(params);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the progress row and statusDialog are
		// already visible while the request is in flight.
		checkinActivity.progressRowOne.startAnimation(AnimationUtils.loadAnimation(checkinActivity, android.R.anim.fade_in));
		checkinActivity.progressRowOne.setVisibility(View.VISIBLE);

		checkinActivity.statusDialog.show();
	}

	@Override
	protected void onPostExecute(CommandResponse result) {
		showResult(result);
	}

	@Override
	protected void onCancelled() {
		Log.d(PlaceCheckinActivity.tag, "AddCheckinTask onCancelled()");

		// Reached instead of onPostExecute if the task is cancelled. In that case showResult never
		// runs and no sharing task starts.
		checkinActivity.statusDialog.setNeutralButton("Cancel", null).show();
	}
	
}
