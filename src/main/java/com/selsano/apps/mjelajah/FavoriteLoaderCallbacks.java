/*
 * Loader callbacks that keep the favorites activity's places list, adapter and loader fields in
 * step with loader results, and hide the progress display when a load finishes or resets.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.places.PlaceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the favorites list from FavoritePlacesLoader. The first result after a new loader creates the
 * adapter; later results append to it.
 */
class FavoriteLoaderCallbacks implements LoaderCallbacks<List<PlaceListEntry>> {
    final PlaceListFavoriteActivity activity;

    FavoriteLoaderCallbacks(PlaceListFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaderReset(Loader<List<PlaceListEntry>> loader) {
        Log.d(PlaceListFavoriteActivity.TAG, "FriendCallback onLoaderReset()");
        // A reset only reveals the content again. The current list and adapter are left as they
        // are.
        activity.showContent(true);
    }

    @Override
    public void onLoadFinished(Loader<List<PlaceListEntry>> loader, List<PlaceListEntry> data) {
        Log.d(PlaceListFavoriteActivity.TAG, "FriendCallback onLoadFinished()");

        Log.d(PlaceListFavoriteActivity.TAG, "data size: " + (data != null ? data.size() : null));

        // onCreateLoader clears places, so the first result after it copies the data into a new
        // list and binds a new adapter to the list view.
        if (activity.places == null) {
            activity.places = new ArrayList<PlaceListEntry>(data);
            activity.adapter = new PlaceListAdapter(activity, activity.places);
            activity.listView.setAdapter(activity.adapter);
        } else {
            // Later results go through the adapter so the list view updates. Entries already
            // present are not filtered out.
            for (PlaceListEntry entry : data) {
                activity.adapter.add(entry);
            }
        }

        activity.showContent(true);
    }

    @Override
    public Loader<List<PlaceListEntry>> onCreateLoader(int id, Bundle args) {
        Log.d(PlaceListFavoriteActivity.TAG, "FriendCallback onCreateLoader()");
        // Clearing places here makes the next onLoadFinished rebuild the adapter instead of
        // appending.
        activity.places = null;
        activity.loader = new FavoritePlacesLoader(activity, activity.userId);
        return activity.loader;
    }
}
