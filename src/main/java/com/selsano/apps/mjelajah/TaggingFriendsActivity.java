/*
 * Screen for choosing friends to tag. It loads the friend list through loader 0 with a
 * FriendLoaderCallback and shows a progress container while loading. LoginStatusReceiver listens
 * for login-status broadcasts from onCreate until onDestroy, and reloadContent lets it switch user
 * and force a reload. Accept returns recipientIds and a joined name string built from
 * selectedFriends as the result. Up and cancel finish without a result.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.places.PlaceCheckinActivity;

import java.util.ArrayList;
import java.util.List;

public class TaggingFriendsActivity extends SherlockFragmentActivity {
	static final String logTag = TaggingFriendsActivity.class.getSimpleName();
	private LinearLayout progressContainer;

	/**
	 * Replaced by the caller's list when extras exist; getStringArrayList gives null if that key
	 * is absent.
	 */
	ArrayList<String> recipientIds = new ArrayList<String>();
	List<User> selectedFriends = new ArrayList<User>();
	List<User> candidateFriends = new ArrayList<User>();

	FriendListAdapter selectedAdapter;
	FriendListLoader loader;
	FriendListAdapter friendsAdapter;
	
	String userId;
	
	private BroadcastReceiver loginStatusReceiver = new LoginStatusReceiver(this);

	/**
	 * Stores the user id, passes it to the loader if one has been assigned, then forces loader 0
	 * to reload. It relies on initLoader having already run, since getLoader(0) is null before
	 * that.
	 */
	void reloadContent(String userId) {
		Log.d(logTag, "reloadContent()");
		
		this.userId = userId;
		if (loader != null) {
			loader.setUserId(userId);
		}

		restartLoaders();
	}

	/**
	 * true means the content is ready, so the progress container fades out and is removed; false
	 * fades it back in.
	 */
	void showContent(boolean show) {
		Log.d(logTag, "showContent() show: " + show);

		if (show) {
			progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			progressContainer.setVisibility(View.GONE);
		}
		else {
			progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			progressContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows progress first. initLoader with id 0 reuses an existing loader instead of making a new
	 * one.
	 */
	private void initializeLoaders() {
		Log.d(logTag, "initializeLoaders()");

		showContent(false);

		getSupportLoaderManager().initLoader(0, null, new FriendLoaderCallback(this));
	}

	private void restartLoaders() {
		Log.d(logTag, "restartLoaders()");
		
		getSupportLoaderManager().getLoader(0).forceLoad();
	}

	/**
	 * Prepends each name, so friends A then B give "B, A, ", with a trailing separator. The result
	 * is set only when the list is non-null, but the activity always finishes.
	 */
	private void returnSelectedFriends() {
		if (selectedFriends != null) {
			String allName = "";

            for (User user : selectedFriends) {
				allName = user.name + ", " + allName;
            }

			Log.d("Name List Friend Tag : ",allName);
			// The intent only carries result data through setResult; the component it names plays
			// no part in delivering the result to the caller.
			Intent intent = new Intent(this, PlaceCheckinActivity.class);
			intent.putStringArrayListExtra("recipientIdList", recipientIds);
			intent.putExtra("allName", allName);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate()");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tagging_friends);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		registerReceiver(loginStatusReceiver, new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE"));

		progressContainer = (LinearLayout) findViewById(R.id.tagging_progress_container);

		userId = ApiClient.getUserId(this);
		Log.d(logTag, "userId: " + userId);
		
		Bundle extras=getIntent().getExtras();
		if (extras != null) {
			recipientIds = extras.getStringArrayList("recipientIdList");
			Log.d(logTag, "recipientIdList: " + recipientIds);
		}
		
		initializeLoaders();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(logTag, "onCreateOptionsMenu()");
		
		// Reuses the location picker's menu, which supplies the menu_cancel and menu_accept items
		// handled below.
		getSupportMenuInflater().inflate(R.menu.menu_select_location, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy()");
		
		unregisterReceiver(loginStatusReceiver);
		
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(logTag, "onOptionsItemSelected()");
		boolean ret = false;

		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			ret = true;
			break;
		}
		case R.id.menu_cancel: {
			finish();
			ret = true;
			break;
		}
		case R.id.menu_accept: {
			Log.d(logTag, "Accept action menu selected");

			returnSelectedFriends();

			ret = true;
			break;
		}
		default: {
			ret = super.onOptionsItemSelected(item);
			break;
		}
		}

		return ret;
	}
}
