/*
 * Asks for the next page of check-ins. It calls showContent(false), hands the activity's saved
 * cursor, filter and sort to the loader, then forces loader 0 to run again.
 */
package com.selsano.apps.mjelajah;

import android.util.Log;
import android.view.View;

class MoreCheckinsClickListener implements View.OnClickListener {
	final UserCheckinHistoryListActivity activity;
	
	MoreCheckinsClickListener(UserCheckinHistoryListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Log.d(UserCheckinHistoryListActivity.TAG, "moreButton onClick()");
		activity.showContent(false);
		activity.loader.setCursorFilterSort(activity.cursor, activity.filter, activity.sort);
		activity.getSupportLoaderManager().getLoader(0).forceLoad();
	}

}
