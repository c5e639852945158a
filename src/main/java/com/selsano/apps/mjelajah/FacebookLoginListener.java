/*
 * Handles the outcome of the Facebook login dialog for FBConnectionActivity. On success it asks
 * the activity's request runner for the "me" profile and hands the reply to
 * FacebookProfileCallback. Errors are only logged, and a cancel closes the activity.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.util.Log;

class FacebookLoginListener implements com.facebook.android.Facebook.DialogListener {
	final FBConnectionActivity activity;
	
	FacebookLoginListener(FBConnectionActivity fbConnectionActivity) {
		activity = fbConnectionActivity;
	}

	/** Login completed: requests the user's profile */
	@Override
	public void onComplete(Bundle values) {
		Log.d(FBConnectionActivity.TAG,"Login onComplete");
		activity.request.request("me",new FacebookProfileCallback(activity));
	}

	/** Facebook error during login */
	@Override
	public void onFacebookError(com.facebook.android.FacebookError e) {
		// A Facebook error leaves the activity open, and no retry is made here.
		Log.e(FBConnectionActivity.TAG, "FacebookError: " + e.getMessage());
	}

	/** Dialog error during login */
	@Override
	public void onError(com.facebook.android.DialogError e) {
		// A dialog error is handled the same way: it is logged and the activity stays open.
		Log.e(FBConnectionActivity.TAG, "Error: " + e.getMessage());
	}

	/** Login cancelled: closes the activity */
	@Override
	public void onCancel() {
		Log.e(FBConnectionActivity.TAG, "Login onCancel");
		// Cancelling ends the activity, unlike the two error callbacks, which only log.
		activity.finish();
	}
}
