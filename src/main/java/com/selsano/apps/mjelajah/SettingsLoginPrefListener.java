package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.preference.Preference;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

class SettingsLoginPrefListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  SettingsLoginPrefListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // decide with Login or Logout
    Log.d(SettingsActivity.logTag, "loginPref onPreferenceClick");
    String sessionId = AppCache.getInstance().getSessionId();
    // A non-null session id counts as logged in, and that decides whether the click offers logout
    // or starts login.
    boolean loggedIn = sessionId != null;
    if (loggedIn) { // do logout
      new AlertDialog.Builder(activity)
        .setTitle("mJelajah Logout")
        .setMessage("Do you really want to logout?\nYou will also be logged out from other accounts")
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setPositiveButton("Yes", new LogoutConfirmListener(this))
        .setNegativeButton("No", new LogoutCancelListener(this))
        .show();
    } else {
      // login
      ApiClient.initiateLogin(activity);
      // The status is refreshed right after login is started.
      activity.updateConnectionStatus();
    }
    // Returning true marks the click as handled.
    return true;
  }
}
