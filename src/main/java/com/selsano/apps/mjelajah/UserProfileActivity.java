/*
 * Shows the user's own profile inside the sliding-menu base activity, with full-screen swiping to
 * open the menu. A login-status receiver is registered in onCreate and unregistered in onDestroy.
 * The options menu hides the logout item whenever no user id is stored.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.selsano.apps.mjelajah.location.ApiClient;

public class UserProfileActivity extends BaseSlidingActivity {

	static final String TAG = UserProfileActivity.class.getSimpleName();
	
	@Override
	public View.OnClickListener getMenuClickListener() {
		return new SideMenuClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_profile);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSlidingMenu().setTouchModeAbove(com.slidingmenu.lib.SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		IntentFilter filter = new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE");
        this.registerReceiver(loginStatusReceiver, filter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "onCreateOptionsMenu()");
		getSupportMenuInflater().inflate(R.menu.menu_profile, menu);
		// Checked each time the menu is created, using the user id stored at that moment.
		if (ApiClient.getUserId(this) == null) {
			menu.findItem(R.id.menu_logout).setVisible(false);
		}
		// Returns the base result rather than true, leaving the decision to show the menu to the
		// superclass.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		this.unregisterReceiver(loginStatusReceiver);
		super.onDestroy();
	}
	
	/**
	 * Built along with the activity, before onCreate registers it.
	 */
	private BroadcastReceiver loginStatusReceiver = new UserProfileLoginReceiver(this);
}
