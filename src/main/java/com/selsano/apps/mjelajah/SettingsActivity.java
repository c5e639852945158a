/*
 * Builds the settings screen in code as one accounts category with three checkboxes: login,
 * Facebook and Twitter. Each has a click listener built with this activity. The checkboxes' state
 * is not driven by the preference values themselves. updateConnectionStatus works it out from the
 * AppCache session id and from the tokens in ApiClient's preferences, and onResume calls it every
 * time. That way the screen reflects any change made while another screen was in front.
 * buildPreferenceScreen must run before updateConnectionStatus because it creates the fields that
 * method reads; onCreate running before onResume guarantees this.
 */
package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

public class SettingsActivity extends SherlockPreferenceActivity {
    static final String logTag = SettingsActivity.class.getSimpleName();
    
    private PreferenceScreen buildPreferenceScreen() {
    	PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
    	
    	PreferenceCategory category = new PreferenceCategory(this);
    	category.setTitle(R.string.preference_accounts);
    	root.addPreference(category);
    	
    	// The three checkbox fields are assigned only here, so this method must have run before
    	// updateConnectionStatus touches them.
    	loginPreference = new CheckBoxPreference(this);
    	// Whatever checked value is stored under these keys, updateConnectionStatus overwrites the
    	// displayed state on every resume.
    	loginPreference.setKey("login_preference");
    	loginPreference.setTitle(R.string.preference_title_login);
    	category.addPreference(loginPreference);
    	
    	loginPreference.setOnPreferenceClickListener(new SettingsLoginPrefListener(this));
  
    	facebookPreference = new CheckBoxPreference(this);
    	facebookPreference.setKey("fb_connect_preference");
    	facebookPreference.setTitle(R.string.preference_title_fb);
    	category.addPreference(facebookPreference);
    	
    	facebookPreference.setOnPreferenceClickListener(new FacebookConnectPrefListener(this));
    	
    	twitterPreference = new CheckBoxPreference(this);
    	twitterPreference.setKey("twitter_connect_preference");
    	twitterPreference.setTitle(R.string.preference_title_twitter);
    	category.addPreference(twitterPreference);
    	
    	twitterPreference.setOnPreferenceClickListener(new TwitterConnectPrefListener(this));
    	
    	return root;
    }
    
    private CheckBoxPreference loginPreference;
    private CheckBoxPreference facebookPreference;
    private CheckBoxPreference twitterPreference;
    
    /**
     * "Logged in" means only that the AppCache session id is non-null. Facebook or Twitter counts
     * as connected when its token string is non-null, whatever the login state or token age.
     */
    protected void updateConnectionStatus() {
    	boolean loggedIn = AppCache.getInstance().getSessionId() != null;
    	loginPreference.setChecked(loggedIn);
    	
    	if (loggedIn) {
    		SharedPreferences prefs = ApiClient.getPreferences(this);	
    		// A missing username gives "", so the summary then ends in " as ".
    		String username = prefs.getString("USERNAME", "");
    		
    		// For a stored username "budi" the summary is the logged-in string followed by " as
    		// budi".
    		loginPreference.setSummary(getString(R.string.preference_summary_logged_in) + " as " + username);
    	}
    	else {	
    		loginPreference.setSummary(R.string.preference_summary_not_logged_in);
    	}
    	
    	SharedPreferences prefs = ApiClient.getPreferences(this);
    	String fbToken = prefs.getString("FACEBOOK_TOKEN", null);
    	boolean fbConnected = fbToken != null;
    	
    	// When logged out, the social checkboxes are disabled but still show checked if a token
    	// remains stored.
    	facebookPreference.setEnabled(loggedIn);
    	facebookPreference.setChecked(fbConnected);
    	
    	if (fbConnected) {
    		facebookPreference.setSummary(R.string.preference_summary_fb_connected);
    	}
    	else {
    		facebookPreference.setSummary(R.string.preference_summary_fb_not_connected);
    	}
    	
    	String twitterToken = prefs.getString("TWITTER_TOKEN", null);
    	boolean twitterConnected = twitterToken != null;
    	
    	twitterPreference.setEnabled(loggedIn);
    	twitterPreference.setChecked(twitterConnected);
    	
    	if (twitterConnected) {
    		twitterPreference.setSummary(R.string.preference_summary_tweet_connected);
    	}
    	else {
    		twitterPreference.setSummary(R.string.preference_summary_tweet_not_connected);
    	}
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	Log.d(logTag, "onActivityResult()");
        // For request code 2 with RESULT_OK this only logs; no other result is handled here.
        if (requestCode == 2 && resultCode == RESULT_OK) {
        	Log.e(logTag, "ALOHAAA 6");
        }
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Runs after super.onCreate so the preference manager exists when the screen is built.
		setPreferenceScreen(buildPreferenceScreen());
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
			default: {
				ret = super.onOptionsItemSelected(item);
				break;
			}
		}
		
		return ret;
	}
	
    @Override
    protected void onResume() {
    	Log.d(logTag, "onResume()");
    	
    	super.onResume();
    	
    	// Refreshes on every resume, both the first one after onCreate and each return from the
    	// login or connect screens.
    	updateConnectionStatus();
    }
}
