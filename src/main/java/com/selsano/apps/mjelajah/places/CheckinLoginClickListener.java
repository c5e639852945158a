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
        // Acts only when Facebook sharing is checked and facebookSession.a() returns true, which
        // the log reports as an invalid session.
        if (checkinActivity.fbShared.isChecked() && checkinActivity.facebookSession.a()) {
            Log.d(PlaceCheckinActivity.tag, "Session not valid");
            checkinActivity.facebookSession.a(checkinActivity, ApiClient.permissions, -1, new FacebookLoginListener(checkinActivity));
        }
	}
	
}
