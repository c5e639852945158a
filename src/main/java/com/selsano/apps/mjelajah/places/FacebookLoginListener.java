package com.selsano.apps.mjelajah.places;

import android.os.Bundle;
import android.util.Log;

class FacebookLoginListener implements com.a.a.h {
	final PlaceCheckinActivity checkinActivity;

	FacebookLoginListener(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	/**
	 * Logged as a cancelled login. It closes the checkin screen.
	 */
	public void a() {
        Log.e(PlaceCheckinActivity.tag, "Login onCancel");

        checkinActivity.finish();
	}

	/**
	 * Logged as a completed login. It then requests "me" with a ProfileRequestListener.
	 */
	public void a(Bundle values) {
		Log.d(PlaceCheckinActivity.tag, "Login onComplete");

		new com.a.a.a_2(checkinActivity.facebookSession).a("me", new ProfileRequestListener(checkinActivity));
	}

	/**
	 * Both error paths only log and leave the screen open.
	 */
	public void a(com.a.a.d e) {
		Log.e(PlaceCheckinActivity.tag, "Error: " + e.getMessage());
	}

	public void a(com.a.a.i e) {
		Log.e(PlaceCheckinActivity.tag, "FacebookError: " + e.getMessage());
	}
	
}
