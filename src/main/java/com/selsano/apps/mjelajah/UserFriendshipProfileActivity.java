/*
 * Shows one friend's profile, whose id arrives in the "userId" extra, and lets the logged-in user
 * delete that friend or open common places. onCreate starts loader 0 with
 * UserProfileLoaderCallback only when extras exist; reloadContent swaps friendId and forces that
 * same loader to load again. A login-status receiver is registered in onCreate and unregistered in
 * onDestroy. Deleting goes through a confirmation dialog and then sendDeleteFriend, which posts
 * the friend with the cached session id. showProgressDialog and dismissProgressDialog keep at most
 * one progress dialog open at a time.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

public class UserFriendshipProfileActivity extends SherlockFragmentActivity {

	static final String TAG = UserFriendshipProfileActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_friend_profile);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		
		IntentFilter filter = new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        this.registerReceiver(profileLoginReceiver, filter);

		progressContainer = (LinearLayout) findViewById(R.id.user_progress_container);

		// Without extras, friendId stays null and no loader is started.
		if (getIntent().getExtras() != null) {
			friendId = getIntent().getExtras().getString("userId");
			Log.d(TAG, "friendId --> " + friendId);

			initializeLoaders();
		}

		userName = (TextView) findViewById(R.id.user_name);
		userEmail = (TextView) findViewById(R.id.user_email);
		userBirthday = (TextView) findViewById(R.id.user_birthday);
		userPhone = (TextView) findViewById(R.id.user_phone);
		profileImage = (ImageView) findViewById(R.id.profile_foto);
		commonPlaceButton = (Button) findViewById(R.id.common_place_button);

		// Logged-in user's id, kept apart from friendId, the profile shown here.
		userId = ApiClient.getUserId(this);
		Log.d(TAG, "userId: " + userId);

		commonPlaceButton.setOnClickListener(new OpenCommonPlacesListener(this));
	}
	
	 /**
	  * At most one dialog at a time; null means none is showing.
	  */
	 private ProgressDialog progressDialog;
	
	 private Button commonPlaceButton;
	
	TextView userName;
	TextView userEmail;
	TextView userBirthday;
	TextView userPhone;
	ImageView profileImage;
	UserLoader loader;
	String userId;
	String friendId;
	
	User friend;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "onCreateOptionsMenu()");
		getSupportMenuInflater().inflate(R.menu.menu_friend_detail, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		this.unregisterReceiver(profileLoginReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected()");

		switch (item.getItemId()) {
			// Home finishes this activity, returning to whichever screen started it.
			case android.R.id.home:
				finish();
				return true;

			case R.id.menu_delete_friend:
				Log.d(TAG, "Delete friend menu selected");

				// "No" only closes the dialog; "Yes" hands the deletion to
				// DeleteFriendClickListener.
				new AlertDialog.Builder(this).setMessage("Do you really want delete this friend?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Yes", new DeleteFriendClickListener(this)).setNegativeButton("No", null).show();

				return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Posts the friend object with the cached session id and returns the server's response.
	 */
	CommandResponse sendDeleteFriend(User friendToDelete) throws java.io.IOException {
		Log.d(TAG, "sendDeleteFriend()");
		return ApiClient.postData(ApiUrls.getDeleteFriendsUrl(), friendToDelete, AppCache.getInstance().getSessionId(), CommandResponse.class);
	}

	/**
	 * Only the progress container fades, out for true and in for false; the profile views keep
	 * their visibility.
	 */
	void showContent(boolean show) {
		Log.d(TAG, "showContent() show: " + show);

		if (show) {
			progressContainer.startAnimation(AnimationUtils.loadAnimation(UserFriendshipProfileActivity.this, android.R.anim.fade_out));
			progressContainer.setVisibility(LinearLayout.GONE);
		} else {
			progressContainer.startAnimation(AnimationUtils.loadAnimation(UserFriendshipProfileActivity.this, android.R.anim.fade_in));
			progressContainer.setVisibility(LinearLayout.VISIBLE);
		}
	}

	private void initializeLoaders() {
		Log.d(TAG, "initializeLoaders()");
		showContent(false);

		// Uses id 0, the id that restartLoaders looks up.
		getSupportLoaderManager().initLoader(0, null, new UserProfileLoaderCallback(this));
	}
	
	/**
	 * Only one dialog is created until dismissProgressDialog clears it. While one exists the call
	 * does nothing, even when the message differs.
	 */
	final void showProgressDialog(String message){
        Log.d(TAG, "showProgressDialog()");
        if(progressDialog == null){
            progressDialog = new ProgressDialog(UserFriendshipProfileActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

	/**
	 * This replaces friendId, the profile being shown, not the logged-in userId.
	 */
	void reloadContent(String friendId) {
		Log.d(TAG, "reloadContent()");
		this.friendId = friendId;
		if (loader != null) {
			loader.setUserId(friendId);
		}

		restartLoaders();
	}
	
	/**
	 * Forces loader 0 to load again with whatever id it holds; nothing else on screen is reset
	 * first.
	 */
	private void restartLoaders() {
		Log.d(TAG, "restartLoaders()");

		getSupportLoaderManager().getLoader(0).forceLoad();
	}
	
	/**
	 * The reference is cleared after dismissing, so a later showProgressDialog shows a new dialog.
	 */
	final void dismissProgressDialog(){
        Log.d(TAG, "dismissProgressDialog()");
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

	private LinearLayout progressContainer;
	/**
	 * Built along with the activity, before onCreate registers it.
	 */
	private BroadcastReceiver profileLoginReceiver = new ProfileLoginReceiver(this);
}
