/*
 * Handles a click on the Twitter preference in SettingsActivity by checking whether a Twitter
 * token is stored. If one is stored, it asks for confirmation before disconnecting; otherwise it
 * opens TwitterConnectionActivity for a result.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;

class TwitterConnectPrefListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  TwitterConnectPrefListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // decide with Login or Logout on twitter
    Log.d(SettingsActivity.logTag, "twitterConnectPref onPreferenceClick");
    // A missing key gives null, which counts as not connected; any stored string counts as
    // connected.
    String twitterToken = ApiClient.getPreferences(activity).getString("TWITTER_TOKEN", null);
    boolean connected = twitterToken != null;
    if (connected) {
      // ask and do logout
      new AlertDialog.Builder(activity)
        .setTitle("Twitter Logout")
        .setMessage("Do you really want to disconnect from Twitter?")
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setPositiveButton("Yes", new TwitterLogoutConfirmListener(this))
        .setNegativeButton("No", new TwitterLogoutCancelListener(this))
        .show();
    } else {
      // go connect to twitter
      Intent intent = new Intent(activity, TwitterConnectionActivity.class);
      // Request code 2 marks this launch when the result returns to SettingsActivity; the Facebook
      // preference uses 1.
      activity.startActivityForResult(intent, 2);
    }
    // Returning true marks the click as handled.
    return true;
  }
}
