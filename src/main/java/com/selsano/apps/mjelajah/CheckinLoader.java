/*
 * Loads one page of a user's check-ins from the server and holds the paging state between pages.
 * Before each load the caller sets the cursor, filter and sort. After a successful load these
 * fields hold the encoded values from the response, which CheckinLoaderCallbacks copies back to
 * the activity for the next page. The networkError and timeout flags, declared in ListLoader, tell
 * why a load came back empty.
 */
package com.selsano.apps.mjelajah;

import android.content.Context;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.bean.CheckinList;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CheckinLoader extends ListLoader {
	private static final String TAG = CheckinLoader.class.getSimpleName();
	private String userId;
	private String cursor;
	private String filter;
	private String sort;
	
	public CheckinLoader(Context context, String userId) {
		super(context);
		this.userId = userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setCursorFilterSort(String cursor, String filter, String sort){
		this.cursor = cursor;
		this.filter = filter;
		this.sort = sort;
	}

	@Override
	public Object loadInBackground() {
		return loadCheckins();
	}

	public String getCursor(){
		return cursor;
	}
	
	public String getFilter(){
		return filter;
	}
	
	public String getSort(){
		return sort;
	}
	
	public List<Checkin> loadCheckins() {
		Log.d(TAG, "loadInBackground() userId: " + userId);

		networkError = false;
		timeout = false;

		CheckinList list = new CheckinList();
		try {
			String url = ApiUrls.getCheckinsNextPageUrl(cursor, filter, sort);
			list = ApiClient.getData(url, CheckinList.class, AppCache.getInstance().getSessionId());
			// The response's encoded cursor is what the next request sends. A null or empty cursor
			// marks the last page, and the callbacks then remove the load more footer.
			cursor = list.encodedCursor;
			filter = list.encodedFilter;
			sort = list.encodedSort;
		} catch (UnknownHostException e) {
			networkError = true;
		} catch (InterruptedIOException e) {
			timeout = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// no page was loaded: reset the paging state, unless the network failed, so that the same
		// page can be asked for again
		if (list.checkins == null) {
			list.checkins = new ArrayList<Checkin>();
			if (!networkError && !timeout) {
				cursor = null;
				filter = null;
				sort = null;
			}
		}

		return list.checkins;
	}

}
