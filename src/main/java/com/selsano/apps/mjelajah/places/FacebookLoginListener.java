/*
 * Receives the result of the Facebook sign-in started from the checkin screen. If the user
 * cancels, the screen closes. On success, the user's "me" profile is requested and passed to
 * ProfileRequestListener. Both error callbacks only log, leaving the screen open.
 */
package com.selsano.apps.mjelajah.places;

import android.os.Bundle;
import android.util.Log;

class FacebookLoginListener implements com.facebook.android.Facebook.DialogListener {
	final PlaceCheckinActivity checkinActivity;

	FacebookLoginListener(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	public void onCancel() {
        Log.e(PlaceCheckinActivity.tag, "Login onCancel");

        checkinActivity.finish();
	}

	public void onComplete(Bundle values) {
		Log.d(PlaceCheckinActivity.tag, "Login onComplete");

		// A new AsyncFacebookRunner is built on the activity's session, which now holds the
		// just-granted sign-in.
		new com.facebook.android.AsyncFacebookRunner(checkinActivity.facebookSession).request("me", new ProfileRequestListener(checkinActivity));
	}

	public void onError(com.facebook.android.DialogError e) {
		Log.e(PlaceCheckinActivity.tag, "Error: " + e.getMessage());
	}

	public void onFacebookError(com.facebook.android.FacebookError e) {
		Log.e(PlaceCheckinActivity.tag, "FacebookError: " + e.getMessage());
	}
	
}
