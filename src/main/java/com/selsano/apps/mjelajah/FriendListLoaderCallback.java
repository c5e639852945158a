package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the friend list loader for its activity and merges each finished page into the activity's
 * list and adapter.
 */
class FriendListLoaderCallback implements LoaderCallbacks<List<User>> {
	final UserFriendshipListActivity activity;

	FriendListLoaderCallback(UserFriendshipListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<List<User>> onCreateLoader(int arg0, Bundle arg1) {
		Log.d(UserFriendshipListActivity.TAG, "FriendCallback onCreateLoader()");
		// The loader is stored on the activity as well as returned, so the activity can reach it
		// later.
		activity.loader = new FriendListLoader(activity, activity.userId);
		return activity.loader;
	}

	@Override
	public void onLoadFinished(Loader<List<User>> arg0, List<User> arg1) {
		Log.d(UserFriendshipListActivity.TAG, "FriendCallback onLoadFinished()");
		FriendListLoader loader = (FriendListLoader) arg0;
		Log.d(UserFriendshipListActivity.TAG, "data size: " + (arg1 != null ? arg1.size() : null));

		// The first page builds the list and adapter. Later pages are appended through the
		// adapter.
		if (activity.friends == null) {
			activity.friends = new ArrayList<User>(arg1);
			activity.adapter = new FriendListAdapter(activity, activity.friends);
			activity.listView.setAdapter(activity.adapter);
		} else {
			for (User user : arg1) {
				activity.adapter.add(user);
			}
		}
		// Paging state is copied back from the loader so the next page request can continue from
		// it.
		activity.cursor = loader.getCursor();
		activity.filter = loader.getFilter();
		activity.sort = loader.getSort();
		Log.d(UserFriendshipListActivity.TAG, "cusor : " + activity.cursor + ",  filter : " + activity.filter + ", sort : " + activity.sort);
		// A null or empty cursor means there is no further page, so the load-more footer is
		// removed.
		if (activity.cursor == null || activity.cursor.equals("")) {
			activity.listView.removeFooterView(activity.loadMoreFooter);
		}
		activity.showContent(true);
	}

	@Override
	public void onLoaderReset(Loader<List<User>> arg0) {
		Log.d(UserFriendshipListActivity.TAG, "FriendCallback onLoaderReset()");
		activity.showContent(true);
	}
}
