/*
 * Footer button action that hides the list, marks the fragment as loading, and forces loader 0 to
 * run again without resetting its paging tokens.
 */
package com.selsano.apps.mjelajah.places;

import android.util.Log;
import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final PlaceListFragment fragment;

	LoadMoreClickListener(PlaceListFragment fragment) {this.fragment = fragment;}

	@Override
	public void onClick(View v) {
		Log.d(PlaceListFragment.TAG, "moreButton onClick()");
		fragment.setListShown(false);
		fragment.loading = true;
		fragment.getLoaderManager().getLoader(0).forceLoad();
	}
}
