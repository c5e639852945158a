/*
 * Shows the activities screen with a full-screen sliding side menu and its own options menu. For
 * the activity's whole lifetime it listens for the LOGIN_STATUS_UPDATE broadcast through an
 * ActivitiesLoginReceiver.
 */
package com.selsano.apps.mjelajah;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

public class ActivitiesActivity extends BaseSlidingActivity {
    static final String TAG = ActivitiesActivity.class.getSimpleName();
    private BroadcastReceiver loginReceiver;
    
    public ActivitiesActivity() {
        // The receiver is built once per instance, so onDestroy unregisters the same object that
        // onCreate registered.
        loginReceiver = new ActivitiesLoginReceiver(this);
    }

    @Override
    public View.OnClickListener getMenuClickListener() {
        return new SideMenuClickListener(this);
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With full-screen touch mode, a swipe anywhere on the content opens the side menu, not
        // just a swipe from the edge.
        getSlidingMenu().setTouchModeAbove(com.slidingmenu.lib.SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The action string must match the one used by whoever sends login status changes, or the
        // receiver never fires.
        registerReceiver(loginReceiver, new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu()");
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_activities, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // The receiver is unregistered before super.onDestroy, which keeps it paired with the
        // registration in onCreate.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
