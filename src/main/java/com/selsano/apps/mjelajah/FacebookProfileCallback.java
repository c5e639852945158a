/*
 * Receives the Facebook profile response and pulls out id, email and name. It stores the id and
 * the session's token and expiry in the app preferences, then hands all five values to
 * FacebookResultRunnable on the UI thread. Parse and Facebook errors, like the three transport
 * failures, are only logged. In those cases nothing is saved and no UI step runs.
 */
package com.selsano.apps.mjelajah;

import android.content.SharedPreferences;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements com.facebook.android.AsyncFacebookRunner.RequestListener {
	final FBConnectionActivity activity;

	FacebookProfileCallback(FBConnectionActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called on the request's worker thread, which is why the result is handed to the UI thread at
	 * the end.
	 */
	@Override
	public void onComplete(String response, Object state) {
		Log.d(FBConnectionActivity.TAG, "ProfileRequest Complete. Response: " + response);
		try {
			// parseJson throws FacebookError when the response is an error object. getString
			// throws JSONException if a key is missing, so a profile without "email" stores
			// nothing.
			JSONObject json = com.facebook.android.Util.parseJson(response);
			final String id = json.getString("id");
			final String email = json.getString("email");
			final String name = json.getString("name");
			// Token and expiry are captured here to pass along. The preference writes below read
			// them from the session again.
			final String authToken = activity.session.getAccessToken();
			final Long expires = activity.session.getAccessExpires();
			SharedPreferences pref = ApiClient.getPreferences(activity);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("FACEBOOKID", id);
			editor.putString("FACEBOOK_TOKEN", activity.session.getAccessToken());
			editor.putLong("FACEBOOK_EXPIRES", activity.session.getAccessExpires());
			// Preferences are committed before the UI step is posted, so the stored id and token
			// are in place when FacebookResultRunnable runs.
			editor.commit();
			activity.runOnUiThread(new FacebookResultRunnable(this, id, email, name, authToken, expires));
		} catch (JSONException e) {
			Log.e(FBConnectionActivity.TAG, "onComplete JSONException: " + e.getMessage());
		} catch (com.facebook.android.FacebookError e) {
			Log.e(FBConnectionActivity.TAG, "onComplete FacebookError: " + e.getMessage());
		}
	}

	/**
	 * Transport failures are logged only: the user sees no message and the preferences keep their
	 * previous values.
	 */
	@Override
	public void onFileNotFoundException(FileNotFoundException exception, Object state) {
		Log.e(FBConnectionActivity.TAG, "ProfileRequest FileNotFoundException: " + exception.getMessage());
	}

	@Override
	public void onIOException(IOException exception, Object state) {
		Log.e(FBConnectionActivity.TAG, "ProfileRequest IOException: " + exception.getMessage());
	}

	@Override
	public void onMalformedURLException(MalformedURLException exception, Object state) {
		Log.e(FBConnectionActivity.TAG, "ProfileRequest MalformedURLException: " + exception.getMessage());
	}
}
