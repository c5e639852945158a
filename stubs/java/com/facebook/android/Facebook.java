// Stand-in for the Facebook Android SDK's Facebook class: sign-in is not rebuilt here, so this keeps the token and expiry and answers authorize through the listener's onError.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	private String accessToken;
	private long accessExpires;

	/**
	 * The app id is ignored, while the SDK throws IllegalArgumentException when it is null.
	 */
	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	/** 0 means the token does not expire. */
	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	/** A token is set and has not expired. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		// Always answers onError and opens no dialog, unlike the SDK, which starts sign-in.
		listener.onError(new DialogError("Facebook sign-in is not available"));
	}

	/** Forgets the token and expiry. */
	public void logout(Activity activity) throws IOException {
		accessToken = null;
		accessExpires = 0;
	}

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
