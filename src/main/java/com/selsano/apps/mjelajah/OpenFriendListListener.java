package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;

/**
 * Click handler on the profile fragment that opens UserFriendshipListActivity with no extras. It
 * uses a plain startActivity, not a request for a result.
 */
class OpenFriendListListener implements View.OnClickListener {
	final UserProfileFragment fragment;

	OpenFriendListListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), UserFriendshipListActivity.class);
		fragment.startActivity(intent);
	}
}
