/*
 * Shows the logged-in user's check-ins, filled by loader 0 and extended page by page through a
 * "Load More.." footer button. onCreate registers a login-status receiver, which onDestroy
 * unregisters, reads the stored user id, and starts the loader only when that id exists. The
 * refresh menu item and reloadContent both end in restartLoaders. That method creates the loader
 * if it is missing; otherwise it empties the list, resets paging and forces loader 0 to load
 * again. While loading, showContent hides the list behind the progress container, and shows it
 * again when given true.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.ArrayList;

public class UserCheckinHistoryListActivity extends BaseSlidingActivity {

	static final String TAG = UserCheckinHistoryListActivity.class.getSimpleName();

	/**
	 * Logged-in user's id from ApiClient; null means nobody is logged in, and then onCreate starts
	 * no loader.
	 */
	String userId;
	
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
		
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE");
        this.registerReceiver(loginStatusReceiver, filter);
		
		progressContainer = (LinearLayout) findViewById(R.id.internal_progress_container);
		userId = ApiClient.getUserId(this);
		Log.d(TAG, "userId: " + userId);

		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new CheckinItemClickListener(this));

		// With no user id no loader exists yet; a later refresh or reloadContent creates it
		// through restartLoaders.
		if (userId != null) {
			initializeLoaders();
		}

		// load more
		Button moreButton = new Button(this);
		moreButton.setText("Load More..");
		moreButton.setTextSize(14);
		moreButton.setOnClickListener(new MoreCheckinsClickListener(this));

		// Kept in a field so restartLoaders can add this same footer back whenever the list has
		// none.
		loadMoreFooter = new FrameLayout(this);
		loadMoreFooter.setBackgroundColor(getResources().getColor(R.color.mjx_green2));
		loadMoreFooter.addView(moreButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		listView.addFooterView(loadMoreFooter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "onCreateOptionsMenu()");
		getSupportMenuInflater().inflate(R.menu.menu_checkin_history, menu);
		return true;
	}

	ArrayList<Checkin> checkins;
	CheckinListAdapter adapter;
	FrameLayout loadMoreFooter;
	/**
	 * Loader 0 as returned by initLoader; it stays null until a loader has been started, which is
	 * how restartLoaders chooses between creating and reloading.
	 */
	CheckinLoader loader;
	ListView listView;
	String cursor;
	String filter;
	String sort;

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		this.unregisterReceiver(loginStatusReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected()");

		switch (item.getItemId()) {
			case R.id.menu_refresh:
				Log.d(TAG, "Refresh menu selected");
				restartLoaders();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * true shows the list and fades the progress container out; false hides the list and fades the
	 * progress container in. The animation runs on every call, even if the state does not change.
	 */
	final void showContent(boolean show) {
		Log.d(TAG, "showContent() show: " + show);

		if (show) {
			listView.setVisibility(ListView.VISIBLE);
			progressContainer.startAnimation(AnimationUtils.loadAnimation(UserCheckinHistoryListActivity.this, android.R.anim.fade_out));
			progressContainer.setVisibility(LinearLayout.GONE);

		} else {
			listView.setVisibility(ListView.GONE);
			progressContainer.startAnimation(AnimationUtils.loadAnimation(UserCheckinHistoryListActivity.this, android.R.anim.fade_in));
			progressContainer.setVisibility(LinearLayout.VISIBLE);
		}
	}

	private void initializeLoaders() {
		Log.d(TAG, "initializeLoaders()");
		// The progress container stays up until the loader's callbacks call showContent(true).
		showContent(false);

		// A loader kept through a configuration change returns without onCreateLoader.
		loader = (CheckinLoader) getSupportLoaderManager().initLoader(0, null, new CheckinLoaderCallbacks(this));
	}

	/**
	 * Hands the new id to an existing loader before forcing a load, so that load queries the new
	 * user; with no loader yet, restartLoaders creates one.
	 */
	void reloadContent(String userId) {
		Log.d(TAG, "reloadContent()");
		
		this.userId = userId;
		if (loader != null) {
			loader.setUserId(userId);
		}

		restartLoaders();
	}
	
	/**
	 * Creates loader 0 through initializeLoaders when there is none yet. Clearing first empties
	 * the list while it reloads, once the first result has set the adapter.
	 */
	private void restartLoaders() {
		Log.d(TAG, "restartLoaders()");
		if (loader == null) {
			initializeLoaders();
			return;
		}
		showContent(false);
		if (adapter != null) {
			adapter.clear();
		}
		// A reload starts again from the first page, with the load-more footer back.
		loader.setCursorFilterSort(null, null, null);
		// The count check keeps the footer from being added a second time while it is still
		// attached.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadMoreFooter);
		}

		// Reuses the existing loader 0, so the user id and the cleared cursor just set on it apply
		// to this load.
		getSupportLoaderManager().getLoader(0).forceLoad();
	}

	private LinearLayout progressContainer;
	/**
	 * Built along with the activity, before onCreate registers it.
	 */
	private BroadcastReceiver loginStatusReceiver = new CheckinHistoryLoginReceiver(this);
}
