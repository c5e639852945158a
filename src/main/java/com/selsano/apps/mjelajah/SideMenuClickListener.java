/*
 * Receives clicks from a BaseSlidingActivity's sliding menu and turns each one into a
 * MenuActionRunnable posted on a Handler. It also builds the about dialog, wiring its buttons to
 * small listeners that close the dialog, open the store page, hide the update prompt, or start a
 * version check. Those listeners call back into its progress and store-page helpers.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsano.apps.mjelajah.location.ApiClient;

public class SideMenuClickListener implements View.OnClickListener {

	/**
	 * A Handler created with no arguments binds to the looper of the thread that constructs this
	 * listener, so posted runnables run on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * The runnables and listeners that hold this object as owner read this field directly.
	 */
	BaseSlidingActivity activity;

	public SideMenuClickListener(BaseSlidingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows about dialog
	 */
	public void showAboutDialog() {
		View v = LayoutInflater.from(activity).inflate(R.layout.activity_about,
				null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(v)
				.create();
		// This is the update prompt section; it is passed to UpdateCancelListener so cancel can
		// hide it again.
		LinearLayout updateInfoDeco = (LinearLayout) v
				.findViewById(R.id.update_info_deco);
		Button closeAboutButton = (Button) v.findViewById(R.id.close_about);
		closeAboutButton.setOnClickListener(new AboutCloseListener(this,dialog));
		Button okUpdateButton = (Button) v.findViewById(R.id.ok_update);
		okUpdateButton.setOnClickListener(new UpdateOkListener(this,dialog));
		Button cancelUpdateButton = (Button) v.findViewById(R.id.cancel_update);
		cancelUpdateButton.setOnClickListener(new UpdateCancelListener(this,updateInfoDeco,closeAboutButton));
		TextView versionTv = (TextView) v.findViewById(R.id.version);
		// Shows the same ApiClient.getVersionName value that VersionCheckTask compares with the
		// server version.
		versionTv.setText("mJelajah version " +ApiClient.getVersionName(activity));
		Button checkUpdateButton = (Button) v.findViewById(R.id.check_update_button);
		// The listener gets the whole dialog view v, because the progress container and the result
		// widgets are all found under it.
		checkUpdateButton.setOnClickListener(new CheckUpdateListener(this,v));
		dialog.show();
	}

	/** Shows/hides update progress */
	void showUpdateProgress(View rootView, boolean hide) {
		// rootView must contain update_progress_container. Both branches start the fade animation
		// first and then set the visibility.
		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.update_progress_container);
		if (hide) {
			layout.startAnimation(AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_out));
			layout.setVisibility(View.GONE);
		} else {
			layout.startAnimation(AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_in));
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	void openMarketPage() {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.selsano.apps.mjelajah"));
		// Opens the app's store listing through a market: URI.
		activity.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sidemenu_login:
		case R.id.sidemenu_settings:
		case R.id.sidemenu_about:
			// Login, settings and about run on the handler's next turn; all other entries wait 200
			// ms first.
			handler.post(new MenuActionRunnable(this,v.getId()));
			break;
		default:
			handler.postDelayed(new MenuActionRunnable(this,v.getId()), 200);
			break;
		}
	}
}
