/*
 * Closes the edit activity when its view is clicked, without saving and without setting a result.
 */
package com.selsano.apps.mjelajah;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final UserProfileEditActivity activity;

	CloseClickListener(UserProfileEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
