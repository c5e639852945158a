/*
 * Lists the logged-in user's friends through loader 0 and a "Load More.." footer, and offers a
 * dialog for adding a friend by email. When started with an Event in the "event" extra, onCreate
 * first runs AcceptFriendTask on it. Refresh, reloadContent and a RESULT_OK return from the friend
 * profile screen all end in restartLoaders. That method creates the loader if it is missing;
 * otherwise it clears the adapter, resets paging, re-adds the footer and forces a load. Here
 * showContent only fades the progress container in or out and leaves the list itself visible.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.ArrayList;

public class UserFriendshipListActivity extends BaseSlidingActivity {

	static final String TAG = UserFriendshipListActivity.class.getSimpleName();

	@Override
	public View.OnClickListener getMenuClickListener() {
		return new SideMenuClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, "onActivityResult()");
		
		// The list reloads only when the friend profile returns RESULT_OK with an intent. A
		// cancelled or empty result leaves the list unchanged.
		if (requestCode == FRIEND_PROFILE_REQUEST_CODE && resultCode == RESULT_OK) {
			if (intent != null) {
				restartLoaders();
			}
		}
		
		// super runs in every case, after any reload has been started.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_list_default);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Full-screen touch mode lets a swipe anywhere on the content open the sliding menu.
		getSlidingMenu().setTouchModeAbove(com.slidingmenu.lib.SlidingMenu.TOUCHMODE_FULLSCREEN);

		Bundle extras = getIntent().getExtras();
		Event newFriendEvent = null;
		// Extras can be null when the activity starts without them; the event is read only when
		// they exist.
		if (extras != null) {
			newFriendEvent = (Event) extras.getSerializable("event");
		}

		if (newFriendEvent != null) {
			// Started before the list is set up, whether or not a user id is stored.
			AcceptFriendTask acceptFriendTask = new AcceptFriendTask(this);
			acceptFriendTask.execute(newFriendEvent);
		}

		progressContainer = (LinearLayout) findViewById(R.id.internal_progress_container);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new UserItemClickListener(this));

		userId = ApiClient.getUserId(this);
		Log.d(TAG, "userId: " + userId);

		// With no user id no loader is created here; restartLoaders creates it later.
		if (userId != null) {
			initializeLoaders();
		}

		// load more
		Button moreButton = new Button(this);
		moreButton.setText("Load More..");
		moreButton.setTextSize(14);
		moreButton.setOnClickListener(new MoreFriendsClickListener(this));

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
		getSupportMenuInflater().inflate(R.menu.menu_friends_list, menu);
		return true;
	}

	ArrayList<User> friends;
	FriendListAdapter adapter;
	FrameLayout loadMoreFooter;
	/**
	 * Loader 0 from initLoader; it stays null until a loader has been started, which is how
	 * restartLoaders chooses between creating and reloading.
	 */
	FriendListLoader loader;
	ListView listView;
	String cursor;
	String filter;
	String sort;
	String userId;
	/**
	 * Request code checked in onActivityResult to recognise the friend profile result.
	 */
	static int FRIEND_PROFILE_REQUEST_CODE = 1;

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected()");

		switch (item.getItemId()) {
			case R.id.menu_refresh:
				Log.d(TAG, "Refresh menu selected");
				restartLoaders();
				return true;

			case R.id.menu_add_friend:
				Log.d(TAG, "Add friend menu selected");
				// Adding a friend needs a logged-in user; without one, a dialog with only a Close
				// button explains this and nothing is sent.
				if (userId != null) {
					showAddFriendDialog(this);
				} else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage("You must log in first to add new friend.").setNeutralButton("Close", null).show();
				}
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The email watcher and the add button's listener share the dialog's alert TextView, so
	 * validation messages appear inside the dialog. The add listener also receives the dialog
	 * itself, and the dialog is built against this activity.
	 */
	private void showAddFriendDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.pop_up_add_friend, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this).setView(v).create();
		TextView alert = (TextView) v.findViewById(R.id.alert);
		EditText email = (EditText) v.findViewById(R.id.email);
		email.addTextChangedListener(new EmailTextWatcher(this, email, alert));

		Button addButton = (Button) v.findViewById(R.id.addButton);
		addButton.setOnClickListener(new AddFriendClickListener(this ,email, alert, alertDialog));

		alertDialog.show();
	}

	/**
	 * Only the progress container changes, fading out for true and in for false; the list keeps
	 * its visibility throughout.
	 */
	final void showContent(boolean show) {
		Log.d(TAG, "showContent() show: " + show);

		if (show) {
			progressContainer.startAnimation(AnimationUtils.loadAnimation(UserFriendshipListActivity.this, android.R.anim.fade_out));
			progressContainer.setVisibility(LinearLayout.GONE);
		} else {
			progressContainer.startAnimation(AnimationUtils.loadAnimation(UserFriendshipListActivity.this, android.R.anim.fade_in));
			progressContainer.setVisibility(LinearLayout.VISIBLE);
		}
	}

	private void initializeLoaders() {
		Log.d(TAG, "initializeLoaders()");
		showContent(false);

		// A loader kept through a configuration change returns without onCreateLoader.
		loader = (FriendListLoader) getSupportLoaderManager().initLoader(0, null, new FriendListLoaderCallback(this));
	}

	/**
	 * Passes the new id to an existing loader before the forced load; with no loader yet,
	 * restartLoaders creates one.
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

		// Reuses loader 0, so the user id and cleared paging just set on it apply to this load.
		getSupportLoaderManager().getLoader(0).forceLoad();
	}

	private LinearLayout progressContainer;
}
