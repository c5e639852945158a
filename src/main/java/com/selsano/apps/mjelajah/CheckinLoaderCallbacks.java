/*
 * Connects CheckinLoader to the history activity. Creating the loader clears the activity's list,
 * the first finished load builds the adapter, and later loads append to it. After each load the
 * paging state is copied from the loader into the activity for the next load more click.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.Checkin;

import java.util.ArrayList;
import java.util.List;

class CheckinLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final UserCheckinHistoryListActivity activity;
	
	CheckinLoaderCallbacks(UserCheckinHistoryListActivity activity){
		this.activity = activity;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		Log.d(UserCheckinHistoryListActivity.TAG, "CheckinCallback onCreateLoader()");
		// Clearing checkins marks the next result as a first page, so onCheckinsLoaded builds a
		// fresh adapter instead of appending.
		activity.checkins = null;
		activity.loader = new CheckinLoader(activity, activity.userId);
		return activity.loader;
	}
	
	@Override
	public void onLoaderReset(Loader loader) {
		Log.d(UserCheckinHistoryListActivity.TAG, "CheckinCallback onLoaderReset()");
		activity.showContent(true);
	}
	
	public void onCheckinsLoaded(Loader<List<Checkin>> loader, List<Checkin> data) {
		Log.d(UserCheckinHistoryListActivity.TAG, "CheckinCallback onLoadFinished()");
		CheckinLoader checkinLoader = (CheckinLoader) loader;
		Log.d(UserCheckinHistoryListActivity.TAG, "data size: " + (data != null ? data.size() : null));
		if (activity.checkins == null) {
			activity.checkins = new ArrayList<Checkin>(data);
			activity.adapter = new CheckinListAdapter(activity, activity.checkins);
			activity.listView.setAdapter(activity.adapter);
		} else {
			for (Checkin checkin : data ){
				activity.adapter.add(checkin);
			}
		}
		activity.cursor = checkinLoader.getCursor();
		activity.filter = checkinLoader.getFilter();
		activity.sort = checkinLoader.getSort();
		Log.d(UserCheckinHistoryListActivity.TAG, "cusor : " + activity.cursor + ",  filter : " + activity.filter + ", sort : " + activity.sort );
		// A null or empty cursor means the server has no further page, so the footer is removed
		// and no more can be asked for.
		if (activity.cursor == null || activity.cursor.equals("")) {
			activity.listView.removeFooterView(activity.loadMoreFooter);
		}
		activity.showContent(true);
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object data) { this.onCheckinsLoaded(loader, (List<Checkin>) data); }
	
}
