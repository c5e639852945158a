/*
 * Starts a Facebook sign-in from the checkin screen when its view is clicked. The sign-in runs
 * with the permissions kept in ApiClient. The outcome is handled by a FacebookLoginListener bound
 * to the same activity.
 */
package com.selsano.apps.mjelajah.places;

import android.util.Log;
import android.view.View;

import com.selsano.apps.mjelajah.location.ApiClient;

class CheckinLoginClickListener implements View.OnClickListener {
	final PlaceCheckinActivity checkinActivity;

	CheckinLoginClickListener(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	public void onClick(View v) {
        // Acts only when Facebook sharing is checked and the session is not valid.
        if (checkinActivity.fbShared.isChecked() && !checkinActivity.facebookSession.isSessionValid()) {
            Log.d(PlaceCheckinActivity.tag, "Session not valid");
            // FORCE_DIALOG_AUTH asks the SDK to sign in through its dialog. FacebookLoginListener
            // either finishes the screen on cancel or loads the profile on completion.
            checkinActivity.facebookSession.authorize(checkinActivity, ApiClient.permissions, com.facebook.android.Facebook.FORCE_DIALOG_AUTH, new FacebookLoginListener(checkinActivity));
        }
	}
	
}
