package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;

/**
 * Opens FavoriteCommonPlacesActivity for the friend being viewed. activity.friendId is passed
 * under the "friendId" extra key and read at click time.
 */
class OpenCommonPlacesListener implements View.OnClickListener {
	final UserFriendshipProfileActivity activity;

	OpenCommonPlacesListener(UserFriendshipProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, FavoriteCommonPlacesActivity.class);
		intent.putExtra("friendId", activity.friendId);
		activity.startActivity(intent);
	}
}
