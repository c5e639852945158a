/*
 * Handles a click on the Facebook preference in SettingsActivity by checking whether a Facebook
 * token is stored. If one is stored, it asks for confirmation before disconnecting; otherwise it
 * opens FBConnectionActivity for a result.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;

class FacebookConnectPrefListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  FacebookConnectPrefListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // decide with Login or Logout on fb
    Log.d(SettingsActivity.logTag, "fbConnectPref onPreferenceClick");
    // A missing key gives null, which counts as not connected; any stored string counts as
    // connected.
    String fbToken = ApiClient.getPreferences(activity).getString("FACEBOOK_TOKEN", null);
    boolean connected = fbToken != null;
    if (connected) { // ask and do logout
      new AlertDialog.Builder(activity)
        .setTitle("Facebook Logout")
        .setMessage("Do you really want to disconnect from Facebook?")
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setPositiveButton("Yes", new FacebookLogoutConfirmListener(this))
        .setNegativeButton("No", new FacebookLogoutCancelListener(this))
        .show();
    } else { // go connect to facebook
      Intent intent = new Intent(activity, FBConnectionActivity.class);
      // Request code 1 marks this launch when the result returns to SettingsActivity; the Twitter
      // preference uses 2.
      activity.startActivityForResult(intent, 1);
    }
    // Returning true marks the click as handled.
    return true;
  }
}
