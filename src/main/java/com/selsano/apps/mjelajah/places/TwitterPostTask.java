/*
 * Builds a check-in text and posts it as a status through the activity's Twitter client in the
 * background. Progress row three fades in before the post starts. Afterwards a display-only
 * checkbox records success or failure in statusLayout, and the row fades out. postToTwitter
 * returns true only when updateStatus finishes without a TwitterException.
 */
package com.selsano.apps.mjelajah.places;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.selsano.apps.mjelajah.bean.Checkin;

import winterwell.jtwitter.TwitterException;

class TwitterPostTask extends AsyncTask<Checkin, Integer, Boolean> {
	final PlaceCheckinActivity checkinActivity;
	
	private CheckBox checkBox;
	private String tweetText;

	TwitterPostTask(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	protected Boolean postToTwitter(Checkin... params) {
        Checkin checkin = params[0];

        // The text is built the same way as the Facebook message: place name, then the optional
        // shortened URL, then " via mJelajah", then the optional quoted status after a CRLF.
        tweetText = "Checked in at " + checkin.placeName;
		
		if (checkinActivity.shortenedUrl != null) {
			tweetText += " " + checkinActivity.shortenedUrl;
		}
		
		tweetText += " via mJelajah";
		
		if (checkin.statusText != null) {
			tweetText += ":\r\n\"" + checkin.statusText + "\"";
		}

		Boolean success = false;

	    try {
			checkinActivity.twitter.updateStatus(tweetText);

			success = true;
		} catch (TwitterException ex) {
			ex.printStackTrace();
		}

		return success;
	}

	@Override
	protected Boolean doInBackground(Checkin... params) {
		return postToTwitter(params);
	}

	@Override
	protected void onPreExecute() {
		checkinActivity.progressRowThree.startAnimation(AnimationUtils.loadAnimation(checkinActivity, android.R.anim.fade_in));
		checkinActivity.progressRowThree.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean success) {
		Log.d(PlaceCheckinActivity.tag, "AddTwitterTask onPostExecute()");
	    
		 // A new checkbox is created on each call, so every post adds its own row to statusLayout.
		 checkBox = new CheckBox(checkinActivity);

		if (success) {
			checkBox.setText("Checkin to Twitter Success");
			checkBox.setChecked(true);
		} else {
			checkBox.setText("Checkin to Twitter Fail");
			checkBox.setChecked(false);
		}

		checkBox.setClickable(false);
		checkinActivity.statusLayout.addView(checkBox);
		
		// The fade-out is started just before the row is set to GONE, so the row disappears only
		// once the result checkbox is already in place.
		checkinActivity.progressRowThree.startAnimation(AnimationUtils.loadAnimation(checkinActivity, android.R.anim.fade_out));
		checkinActivity.progressRowThree.setVisibility(View.GONE);
	}

}
