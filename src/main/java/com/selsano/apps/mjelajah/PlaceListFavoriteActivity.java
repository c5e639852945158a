/*
 * Shows the user's favourite places with a sliding side menu and a refresh item. Loader 0 is
 * started through FavoriteLoaderCallbacks, and its FavoritePlacesLoader is kept in a field.
 * reloadContent can therefore hand it a new user id, and restartLoaders either creates the loader
 * or clears the adapter and forces a reload. Login status broadcasts reach a FavoriteLoginReceiver
 * for as long as the activity exists. Nothing is loaded in onCreate when no user id is stored.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.ArrayList;

public class PlaceListFavoriteActivity extends BaseSlidingActivity {
    private LinearLayout progressContainer;
    com.selsano.apps.mjelajah.places.PlaceListAdapter adapter;
    ListView listView;
    FavoritePlacesLoader loader;
    ArrayList<PlaceListEntry> places;
    String userId;
    static final String TAG = PlaceListFavoriteActivity.class.getSimpleName();
    private BroadcastReceiver loginReceiver;

    public PlaceListFavoriteActivity() {
        loginReceiver = new FavoriteLoginReceiver(this);
    }
  
    void reloadContent(String userId) {
        Log.d(TAG, "reloadContent()");
        this.userId = userId;
        // The loader must get the new id before the forced reload. When there is no loader yet,
        // the id is read from userId when the loader is created.
        if (loader != null)
            loader.setUserId(userId);
        restartLoaders();
    }
    
    /**
     * Only the progress panel is toggled; the list view stays visible underneath.
     */
    final void showContent(boolean show) {
        Log.d(TAG, "showContent() show: "+show);
        if (show) {
            progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            progressContainer.setVisibility(View.GONE);
        } else {
            progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            progressContainer.setVisibility(View.VISIBLE);
        }        
    }

    private void initializeLoaders() {
        Log.d(TAG, "initializeLoaders()");
        showContent(false);
        // A loader kept through a configuration change returns without onCreateLoader.
        loader = (FavoritePlacesLoader) getSupportLoaderManager().initLoader(0, null, new FavoriteLoaderCallbacks(this));
    }

    /**
     * The loader from getLoader(0) is the same one held in the loader field, so forceLoad reuses
     * it with its current user id.
     */
    private void restartLoaders() {
        Log.d(TAG, "restartLoaders()");
        // Opened without a user id there is no loader yet, and no adapter before the first result.
        if (loader == null) {
            initializeLoaders();
            return;
        }
        showContent(false);
        if (adapter != null)
            adapter.clear();
        getSupportLoaderManager().getLoader(0).forceLoad();
    }

    @Override
    public View.OnClickListener getMenuClickListener() {
        return new SideMenuClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list_default);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSlidingMenu().setTouchModeAbove(com.slidingmenu.lib.SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The action must match the login status broadcast sent elsewhere; unregistering in
        // onDestroy pairs with this call.
        registerReceiver(loginReceiver, new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE"));

        progressContainer = (LinearLayout) findViewById(R.id.internal_progress_container);

        listView = (ListView) findViewById(android.R.id.list);
        // Tapping an item is handled by FavoriteItemClickListener, which receives this activity.
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        userId = ApiClient.getUserId(this);
        Log.d(TAG, "userId: "+userId);
        if (userId != null) {
            initializeLoaders(); // This will lead to invoking the loader
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu()");
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_place_list_favorite, menu);
        // Returns true directly rather than deferring to super, so the inflated menu is always
        // shown.
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected()");
        boolean handled;
        switch (item.getItemId()) {
        case R.id.menu_refresh:
            Log.d(TAG, "Refresh menu selected");
            restartLoaders();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
