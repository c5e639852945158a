package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.util.Log;

/**
 * Login callbacks. Only success and cancel act; the two error callbacks just log.
 */
class FacebookLoginListener implements com.a.a.h {
	final FBConnectionActivity activity;
	
	FacebookLoginListener(FBConnectionActivity fbConnectionActivity) {
		activity = fbConnectionActivity;
	}

	/** Login completed: requests the user's profile */
	@Override
	public void a(Bundle values) {
		Log.d(FBConnectionActivity.TAG,"Login onComplete");
		// After login, the "me" profile is requested and handed to FacebookProfileCallback.
		activity.request.a("me",new FacebookProfileCallback(activity));
	}

	/** Facebook error during login */
	@Override
	public void a(com.a.a.i e) {
		Log.e(FBConnectionActivity.TAG, "FacebookError: " + e.getMessage());
	}

	/** Dialog error during login */
	@Override
	public void a(com.a.a.d e) {
		Log.e(FBConnectionActivity.TAG, "Error: " + e.getMessage());
	}

	/** Login cancelled: closes the activity */
	@Override
	public void a() {
		Log.e(FBConnectionActivity.TAG, "Login onCancel");
		// Cancelling the login finishes the whole activity.
		activity.finish();
	}
}
