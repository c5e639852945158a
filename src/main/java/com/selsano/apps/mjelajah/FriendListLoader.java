/*
 * Loads one page of friends from the server and keeps the paging cursor, filter and sort between
 * calls. Each loadFriends call builds the next-page URL from the current state, then replaces that
 * state with the encoded values the server returns. The callback reads them back through the
 * getters. Unknown-host and timeout failures are recorded in the inherited networkError and
 * timeout flags.
 */
package com.selsano.apps.mjelajah;

import android.content.Context;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.FriendList;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FriendListLoader extends ListLoader {
	private static final String TAG = FriendListLoader.class.getSimpleName();
	/**
	 * Only logged in loadFriends. The request URL is built from cursor, filter and sort, and sent
	 * with the cached session id.
	 */
	private String userId;
	private String cursor;
	private String filter;
	private String sort;

	public FriendListLoader(Context context, String userId) {
		super(context);
		this.userId = userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCursorFilterSort(String cursor, String filter, String sort) {
		this.cursor = cursor;
		this.filter = filter;
		this.sort = sort;
	}

	@Override
	public Object loadInBackground() {
		return loadFriends();
	}

	public String getCursor() {
		return cursor;
	}

	public String getFilter() {
		return filter;
	}

	public String getSort() {
		return sort;
	}

	public List<User> loadFriends() {
		Log.d(TAG, "loadInBackground() userId: " + userId);
		// Both flags are reset on each call so an earlier failure is not reported for a later
		// successful load.
		networkError = false;
		timeout = false;
		FriendList friendList = new FriendList();
		try {
			String url = ApiUrls.getFriendsNextPageUrl(cursor, filter, sort);
			friendList = ApiClient.getData(url, FriendList.class, AppCache.getInstance().getSessionId());
			// On success the state advances to the server's values. The callback treats a null or
			// empty cursor as the last page.
			cursor = friendList.encodedCursor;
			filter = friendList.encodedFilter;
			sort = friendList.encodedSort;
		} catch (UnknownHostException e) {
			networkError = true;
		} catch (InterruptedIOException e) {
			// SocketTimeoutException is a kind of InterruptedIOException, so read and connect
			// timeouts land here.
			timeout = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nothing loaded: return an empty list and clear the paging state, unless the network
		// failed, so that the same page can be asked for again
		if (friendList.friends == null) {
			// For example, a JSON parse failure clears all three values and ends paging. A timeout
			// keeps them, such as cursor "abc", for a retry.
			friendList.friends = new ArrayList<User>();
			if (!networkError && !timeout) {
				cursor = null;
				filter = null;
				sort = null;
			}
		}
		return friendList.friends;
	}
}
