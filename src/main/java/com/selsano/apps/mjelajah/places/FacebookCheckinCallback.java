/*
 * Receives the outcome of an asynchronous Facebook request and shows it on the check-in screen.
 * Each listener method logs the outcome and posts one of four small runnables through
 * runOnUiThread, because these callbacks can arrive off the UI thread and views may only be
 * changed there. Each runnable calls showCheckinResult with "success" or "fail". That method fills
 * one read-only checkbox with the result, adds it to the status layout and fades out the second
 * progress row.
 */
package com.selsano.apps.mjelajah.places;

import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookCheckinCallback implements com.facebook.android.AsyncFacebookRunner.RequestListener {

	final PlaceCheckinActivity activity;
	
	/**
	 * This box is created once per callback and added to the layout by showCheckinResult, so that
	 * method must run at most once per instance: a view that already has a parent cannot be added
	 * again.
	 */
	private CheckBox checkBox;
	
	protected FacebookCheckinCallback(PlaceCheckinActivity activity) {
		this.activity = activity;
		checkBox = new CheckBox(this.activity);
	}
	
	final void showCheckinResult(String result) {
		// Matching ignores case. Any other string leaves the text and checked state unchanged, but
		// the box is still added and the progress row is still hidden.
		if (result.equalsIgnoreCase("success"))	{
			checkBox.setText("Checkin to Facebook Success");
			checkBox.setChecked(true);
		} else if (result.equalsIgnoreCase("fail")) {
			checkBox.setText("Checkin to Facebook Fail");
			checkBox.setChecked(false);
		}
		
		// The box only displays the result, so the user must not be able to toggle it.
		checkBox.setClickable(false);
		activity.statusLayout.addView(checkBox);
		activity.progressRowTwo.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
		activity.progressRowTwo.setVisibility(View.GONE);
	}
	
	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Log.d(PlaceCheckinActivity.tag, "WallPost FileNotFoundException: " + e.getMessage());
		activity.runOnUiThread(new CheckinFileNotFoundRunnable(this));
	}

	@Override
	public void onIOException(IOException e, Object state) {

		Log.d(PlaceCheckinActivity.tag, "WallPost IOException: " + e.getMessage());
		activity.runOnUiThread(new CheckinIoErrorRunnable(this));
	}

	@Override
	public void onComplete(String response, Object state) {

		Log.d(PlaceCheckinActivity.tag, "WallPost onComplete. Response: " + response + ", state: " + state);
		activity.runOnUiThread(new CheckinSuccessRunnable(this));
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		Log.d(PlaceCheckinActivity.tag, "WallPost MalformedURLException: " + e.getMessage());
		activity.runOnUiThread(new CheckinMalformedUrlRunnable(this));
	}

}
