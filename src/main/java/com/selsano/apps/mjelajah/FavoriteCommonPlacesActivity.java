/*
 * Lists the places a given friend has in common, for a friend id passed in the "friendId" intent
 * extra. The activity acts as its own loader callbacks: it starts loader 0 with the id, receives a
 * FriendFavoritePlacesLoader from onCreateLoader, and pushes the result into a PlaceListAdapter. A
 * progress container covers the list while loading. Loading starts only when a user id is stored
 * and the intent carries extras; otherwise the layout stays as inflated.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.List;

public class FavoriteCommonPlacesActivity extends SherlockFragmentActivity implements LoaderCallbacks<List<PlaceListEntry>> {
    private LinearLayout progressContainer;
    com.selsano.apps.mjelajah.places.PlaceListAdapter placesAdapter;
    /**
     * The log tag is taken from PlaceListFavoriteActivity, so this screen's log lines share that
     * class's name.
     */
    private static final String TAG = PlaceListFavoriteActivity.class.getSimpleName();
    private FrameLayout listContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list_default);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        progressContainer = (LinearLayout) findViewById(R.id.internal_progress_container);
        listContainer = (FrameLayout) findViewById(R.id.internal_list_container);
        ListView listView = (ListView) findViewById(android.R.id.list);

        placesAdapter = new com.selsano.apps.mjelajah.places.PlaceListAdapter(this);
        listView.setAdapter(placesAdapter);

        TextView emptyView = (TextView) findViewById(R.id.internal_empty);
        emptyView.setText("No common places found");
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new CommonPlaceItemClickListener(this));

        String userId = ApiClient.getUserId(this);
        Log.d(TAG, "userId: "+userId);
        // getString returns null when the extras lack "friendId". That null reaches
        // onCreateLoader, which then produces no loader.
        if (userId != null && getIntent().getExtras() != null) {
            String friendId = getIntent().getExtras().getString("friendId");
            Log.d(TAG, "friendsId: "+friendId);
            initializeLoaders(friendId);
        }
    }

    private void initializeLoaders(String friendId) {
        Log.d(TAG, "initializeLoaders()");
        showContent(false);

        Bundle args = new Bundle();
        args.putString("friendId", friendId);

        // On a configuration change, initLoader reconnects to the existing loader 0 and does not
        // call onCreateLoader again. Otherwise it calls onCreateLoader with args.
        getSupportLoaderManager().initLoader(0, args, this);

    }

    private void showContent(boolean show) {
        Log.d(TAG, "showContent() show: "+show);
        if (show) {
            // Fades out the progress panel and shows the list; the false branch does the reverse,
            // so only one of the two is visible.
            progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }        
    }

    @Override
    public Loader<List<PlaceListEntry>> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader()");
        String friendId = null;
        if (args != null)
            friendId = args.getString("friendId");
        
        // Returns no loader when the bundle is missing or has no friend id.
        if (friendId != null)
            return new FriendFavoritePlacesLoader(this, friendId);
        else return null;
    }

    @Override
    public void onLoadFinished(Loader<List<PlaceListEntry>> loader, List<PlaceListEntry> data) {
        showPlaces(loader, data);        
    }

    @Override
    public void onLoaderReset(Loader<List<PlaceListEntry>> loader) {
        Log.d(TAG, "onLoaderReset()");
        // Clears the adapter so it no longer holds the list owned by the loader being reset.
        placesAdapter.setPlaces(null);
        showContent(true);        
    }

    public void showPlaces(Loader<List<PlaceListEntry>> loader, List<PlaceListEntry> data) {

        Log.d(TAG, "onLoadFinished()");
        // The count is computed only for logging and treats null data as zero entries.
        int count = data != null ? data.size() : 0;
        Log.d(TAG, "data size: " + count);
        // The adapter is given the loader's list as-is, possibly null, and the list is shown even
        // when it is empty so the empty view can appear.
        placesAdapter.setPlaces(data);

        Log.d(TAG, "place adapter size: "+placesAdapter.getCount());
        showContent(true); 

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected()");
        boolean handled;
        switch (item.getItemId()) {
        case android.R.id.home:
            Log.d(TAG, "Home menu selected");
            // The home arrow only closes this screen; it does not start a parent screen.
            finish();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
