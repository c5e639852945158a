/*
 * Runs the cached Facebook client's logout on a background thread; ApiClient.facebookLogout starts
 * it after clearing the stored token. An IOException is logged and otherwise ignored.
 */
package com.selsano.apps.mjelajah.location;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

class FacebookLogoutTask extends AsyncTask<Void,Void,Void> {

	private final Activity activity;
	
	FacebookLogoutTask(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			AppCache.getInstance().getFacebook().logout(activity);
		} catch (IOException e) {
			Log.d(ApiClient.tag, "facebook logout error: "+e.getMessage());
			e.printStackTrace();
		}
		// No result for now
		return null;
	}
}
