/*
 * Asks for the next page of friends by passing the activity's saved cursor, filter and sort to its
 * loader, then forcing loader 0 to load again.
 */
package com.selsano.apps.mjelajah;

import android.util.Log;
import android.view.View;

class MoreFriendsClickListener implements View.OnClickListener {
	final UserFriendshipListActivity activity;
	
	MoreFriendsClickListener(UserFriendshipListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Log.d(UserFriendshipListActivity.TAG, "moreButton onClick()");
		activity.loader.setCursorFilterSort(activity.cursor, activity.filter, activity.sort);
		activity.getSupportLoaderManager().getLoader(0).forceLoad();
	}
	
}
