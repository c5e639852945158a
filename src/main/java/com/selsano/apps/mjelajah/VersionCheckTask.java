/*
 * Checks for a newer app version off the UI thread and shows the outcome in the about dialog.
 * doInBackground calls checkForUpdate, which fetches the server version string through ApiClient
 * and compares it with the installed version name. onPostExecute passes the result to
 * showUpdateResult, which hides the progress container and reveals the update prompt. Cancellation
 * only hides the progress. Every widget is found under the dialog root view given to the
 * constructor.
 */
package com.selsano.apps.mjelajah;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;

import java.io.IOException;

class VersionCheckTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Constructor
	 * 
	 * @param rootView
	 */
	public VersionCheckTask(SideMenuClickListener owner, View rootView) {
		this.owner = owner;
		this.rootView = rootView;
	}

	final SideMenuClickListener owner;

	/**
	 * Compares the version on the server with the current one
	 * 
	 * @return true if the server has a newer version
	 */
	protected Boolean checkForUpdate(Void... params) {
		Log.d(tag, "doInBackground()");
		// The result stays false on an IOException, so after the error toast a failed request is
		// shown as "You have the latest version".
		Boolean result = false;
		try {
			// get update version from api
			version = ApiClient.getRequest(ApiUrls
					.getAppVersionUrl(), null);
			Log.d(tag, "Version on the server: " + version);
			// get current version of the app
			String currentVersion = ApiClient
					.getVersionName(owner.activity);
			Log.d(tag, "Current version: " + currentVersion);

			// String compareTo compares character by character. For example, "1.3" against "1.2"
			// first differs at '3' versus '2', giving a positive result, so an update is reported.
			// Equal strings give 0, which means no update.
			if (version.compareTo(currentVersion) > 0) {
				result = true;
			}
			Log.d(tag, "hasNewVersion = " + result);
		} catch (IOException e) {
			// toasts can only be shown on the UI thread
			owner.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(owner.activity, "Update error!",
							Toast.LENGTH_LONG).show();
				}
			});
		}
		return result;
	}

	protected void showUpdateResult(Boolean hasNewVersion) {
		Log.d(tag, "onPostExecute()");
		// The progress container is hidden for both outcomes before any result widgets change.
		owner.showUpdateProgress(rootView, true);
		FrameLayout updateButtonDeco = (FrameLayout) rootView
				.findViewById(R.id.update_button_deco);
		LinearLayout updateInfoDeco = (LinearLayout) rootView
				.findViewById(R.id.update_info_deco);
		TextView updateDesc = (TextView) rootView
				.findViewById(R.id.update_desc);
		Button okUpdateButton = (Button) rootView.findViewById(R.id.ok_update);
		Button cancelUpdateButton = (Button) rootView
				.findViewById(R.id.cancel_update);
		Button closeAboutButton = (Button) rootView
				.findViewById(R.id.close_about);

		// When there is a new version, the OK and cancel buttons keep their layout visibility so
		// the user can choose. Otherwise they are hidden and only the close button is shown.
		if (hasNewVersion) {
			updateButtonDeco.setVisibility(View.GONE);
			updateInfoDeco.setVisibility(View.VISIBLE);
			updateDesc
					.setText("There is a new version. Do you want update the application now?");
		} else {
			updateButtonDeco.setVisibility(View.GONE);
			updateInfoDeco.setVisibility(View.VISIBLE);
			updateDesc.setText("You have the latest version");
			okUpdateButton.setVisibility(View.GONE);
			cancelUpdateButton.setVisibility(View.GONE);
			closeAboutButton.setVisibility(View.VISIBLE);
		}
	}

	private final String tag = VersionCheckTask.class.getName();
	/**
	 * Holds the fetched server version; it is written on the background thread and only logged.
	 */
	private String version;
	private View rootView;

	@Override
	protected void onCancelled() {
		Log.d(tag, "onCancelled()");
		// A cancelled task skips onPostExecute, so the progress container is hidden here instead.
		owner.showUpdateProgress(rootView, true);
	}

	@Override
	protected void onPostExecute(Boolean hasNewVersion) {
		showUpdateResult(hasNewVersion);
	}

	@Override
	protected void onPreExecute() {
		Log.d(tag, "onPreExecute()");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return checkForUpdate(params);
	}
}
