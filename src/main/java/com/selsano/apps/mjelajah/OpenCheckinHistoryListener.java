package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;

/**
 * Click handler on the profile fragment that opens UserCheckinHistoryListActivity with no extras.
 * It launches through the fragment's own startActivity.
 */
class OpenCheckinHistoryListener implements View.OnClickListener {
	final UserProfileFragment fragment;

	OpenCheckinHistoryListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), UserCheckinHistoryListActivity.class);
		fragment.startActivity(intent);
	}
}
