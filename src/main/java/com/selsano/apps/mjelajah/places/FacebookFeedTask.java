/*
 * Builds a check-in message and posts it to the user's Facebook feed through the shared runner in
 * AppCache. onPreExecute fades in progressRowTwo. The request itself is handed to the runner, and
 * FacebookCheckinCallback receives its outcome.
 */
package com.selsano.apps.mjelajah.places;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.location.AppCache;

class FacebookFeedTask extends AsyncTask<Checkin, Integer, Boolean> {
	final PlaceCheckinActivity checkinActivity;
	
	private String message;

	FacebookFeedTask(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	protected Boolean postToFacebook(Checkin... params) {
        Checkin checkin = params[0];

		// Message example: placeName "Cafe", a shortened URL "u", and statusText "Hi" give:
		// Checked in at Cafe u via mJelajah:\r\n"Hi". With no URL and a null status it is just:
		// Checked in at Cafe via mJelajah.
		message = "Checked in at " + checkin.placeName;
		
		if (checkinActivity.shortenedUrl != null) {
			message += " " + checkinActivity.shortenedUrl;
		}
		
		message += " via mJelajah";
		
		if (checkin.statusText != null) {
			message += ":\r\n\"" + checkin.statusText + "\"";
		}
		
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        parameters.putString("link", "http://play.google.com/store/apps/details?id=com.selsano.apps.mjelajah");
        parameters.putString("picture", "http://www.travel-app.example/logo.png");

        // The runner sends the request and reports to FacebookCheckinCallback. The true returned
        // below means only that the request was handed over, not that the post succeeded.
        AppCache.getInstance().getFacebookRunner().request("me/feed", parameters, "POST", new FacebookCheckinCallback(checkinActivity), new Object());

		return true;
	}

	@Override
	protected Boolean doInBackground(Checkin... params) {
		return postToFacebook(params);
	}

	@Override
	protected void onPreExecute() {
		checkinActivity.progressRowTwo.startAnimation(AnimationUtils.loadAnimation(checkinActivity, android.R.anim.fade_in));
		checkinActivity.progressRowTwo.setVisibility(View.VISIBLE);
	}
	
}
