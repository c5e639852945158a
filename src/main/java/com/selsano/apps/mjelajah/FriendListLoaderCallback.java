/*
 * Connects the friend list activity to FriendListLoader. The loader is created from the activity's
 * userId. Each finished load appends its page to the list and copies the loader's paging state
 * into the activity. Once no cursor remains, the load-more footer is removed. Both a finish and a
 * reset reveal the content.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.User;

import java.util.ArrayList;
import java.util.List;

class FriendListLoaderCallback implements LoaderCallbacks<List<User>> {
	final UserFriendshipListActivity activity;

	FriendListLoaderCallback(UserFriendshipListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<List<User>> onCreateLoader(int id, Bundle args) {
		Log.d(UserFriendshipListActivity.TAG, "FriendCallback onCreateLoader()");
		activity.loader = new FriendListLoader(activity, activity.userId);
		return activity.loader;
	}

	@Override
	public void onLoadFinished(Loader<List<User>> loader, List<User> data) {
		Log.d(UserFriendshipListActivity.TAG, "FriendCallback onLoadFinished()");
		FriendListLoader friendListLoader = (FriendListLoader) loader;
		Log.d(UserFriendshipListActivity.TAG, "data size: " + (data != null ? data.size() : null));

		// The first page creates the backing list and the adapter. Later pages are added through
		// the adapter so the ListView refreshes.
		if (activity.friends == null) {
			activity.friends = new ArrayList<User>(data);
			activity.adapter = new FriendListAdapter(activity, activity.friends);
			activity.listView.setAdapter(activity.adapter);
		} else {
			for (User user : data) {
				activity.adapter.add(user);
			}
		}
		// Copied back so the activity holds the state for asking for the next page.
		activity.cursor = friendListLoader.getCursor();
		activity.filter = friendListLoader.getFilter();
		activity.sort = friendListLoader.getSort();
		Log.d(UserFriendshipListActivity.TAG, "cusor : " + activity.cursor + ",  filter : " + activity.filter + ", sort : " + activity.sort);
		// For example, a page that ends with cursor null or "" is the last one, so the footer is
		// removed and no further loads are offered.
		if (activity.cursor == null || activity.cursor.equals("")) {
			activity.listView.removeFooterView(activity.loadMoreFooter);
		}
		activity.showContent(true);
	}

	@Override
	public void onLoaderReset(Loader<List<User>> loader) {
		Log.d(UserFriendshipListActivity.TAG, "FriendCallback onLoaderReset()");
		activity.showContent(true);
	}
}
