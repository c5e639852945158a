/*
 * A list fragment showing friends' latest checkins, loaded by a FriendsLastCheckinsLoader under
 * loader id 0 with this fragment as callbacks. The user id comes from ApiClient when the activity
 * is created, and reloadCheckins can replace it later. The new id is pushed into the kept loader
 * before the loader is started or forced to reload. A FriendsLastCheckinLoginReceiver is
 * registered on the host activity in onCreate and unregistered in onDestroy. Tapping a checkin
 * that has a place id opens PlaceDetailActivity.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.List;

public class FriendsLastCheckinListFragment extends PaddedListFragment<Checkin> {
	String userId;
    private CheckinAdapter adapter;
    private FriendsLastCheckinsLoader checkinLoader;
    static final String TAG = FriendsLastCheckinListFragment.class.getSimpleName();
    
	private BroadcastReceiver loginReceiver; 
	
	public FriendsLastCheckinListFragment() {
		loginReceiver = new FriendsLastCheckinLoginReceiver(this);
	}


    /**
     * A null userId switches the empty text to the login prompt, but the loader is still started
     * or reloaded.
     */
    void reloadCheckins(String userId) {
    	this.userId = userId;
		// The empty text and progress switch need the fragment's view, which is absent before it
		// is created or after it is destroyed.
		if (getView() != null) {
			updateEmptyText(userId != null);
    		setListShown(false); // show progress
		}
		// setUserId must run before forceLoad so that the next load uses the new id. The loader
		// kept here is the one that onCreateLoader returned.
		if (checkinLoader != null)
			checkinLoader.setUserId(userId);
		// Opened without a user id there is no loader yet.
		if (getLoaderManager().getLoader(0) == null)
			getLoaderManager().initLoader(0, null, this);
		else
    		getLoaderManager().getLoader(0).forceLoad();
	}
    
	private void updateEmptyText(boolean loggedIn) {
		if (loggedIn)
			setEmptyText("No friends checkins found");
		else 
			setEmptyText("Please login to see friends checkins");
	}


    /**
     * Both casts rely on loader 0 always being the FriendsLastCheckinsLoader built in
     * onCreateLoader.
     */
    public void showCheckins(Loader<List<Checkin>> loader,
            List<Checkin> data) {
        Log.d(TAG, "onLoadFinished()");
        // Timeout is checked before network error, so only one message shows. When neither
        // applies, the text set by updateEmptyText remains.
        if (((FriendsLastCheckinsLoader) loader).hasTimeout()) {
            setEmptyText("Friend checkin list download took too long. Please reload.");
        } else if (((FriendsLastCheckinsLoader) loader).hasNetworkError()) {
            setEmptyText("Failed to connect to the server.\nPlease check your Internet connection and reload.");
        }
        adapter.setCheckins(data);

        // The list should now be shown.
        if (isResumed()) {
            setListShown(true);
        } else {
            // Switching without animation avoids animating a view that is not in the foreground.
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        adapter = new CheckinAdapter(getActivity());
        setListAdapter(adapter);
        
        userId = ApiClient.getUserId(getActivity());
        updateEmptyText(userId != null);
    	// Without a user id no loader is started and the progress indicator is not shown, so the
    	// list area shows the login prompt.
    	if (userId != null) {
    		// Start out with a progress indicator.
    		setListShown(false);
    		// Prepare the loaders.  Either re-connect with an existing ones,
    		// or start new ones.
    		getLoaderManager().initLoader(0, null, this);
    	}
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG, "onCreate()");
    	super.onCreate(savedInstanceState);
    	// Registered on the host activity, so the receiver must be unregistered from that same
    	// activity in onDestroy.
    	getActivity().registerReceiver(loginReceiver, new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE"));
    }


    @Override
    public Loader<List<Checkin>> onCreateLoader(int id,
            Bundle args) {
        Log.d(TAG, "onCreateLoader()");

        // The loader captures userId at creation; later changes reach it only through setUserId.
        checkinLoader = new FriendsLastCheckinsLoader(getActivity(), userId);
        return checkinLoader;
    }

    @Override
    public void onDestroy() {
    	Log.d(TAG, "onDestroy()");
        getActivity().unregisterReceiver(loginReceiver);    	
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Log.d(TAG, "onListItemClick() id=" + id);
        Checkin checkin = adapter.getItem(position);
        // Checkins without a place id are ignored on tap.
        if (checkin.placeId != null) {
        	Intent intent = new Intent(getActivity(), PlaceDetailActivity.class);
        	intent.putExtra("id", checkin.placeId);
        	startActivity(intent);
        }
    }

    @Override
    public void onLoadFinished(Loader<List<Checkin>> loader, List<Checkin> data) {
        showCheckins(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<Checkin>> loader) {
        Log.d(TAG, "onLoaderReset()");

        adapter.setCheckins(null);        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected()");
        boolean handled;
        switch (item.getItemId()) {
        case R.id.menu_refresh:
            Log.d(TAG, "Refresh menu selected");
        	// Start out with a progress indicator.
            updateEmptyText(userId != null);
            // Refresh follows the same init-or-forceLoad rule as reloadCheckins, but does not push
            // a new user id into the loader.
            setListShown(false);
            if (getLoaderManager().getLoader(0) == null)
                getLoaderManager().initLoader(0, null, this);
            else
                getLoaderManager().getLoader(0).forceLoad();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
