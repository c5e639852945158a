/*
 * Handles the Yes button of the Twitter logout dialog. It runs ApiClient.twitterLogout on the
 * settings activity first and only then calls updateConnectionStatus, so the status check follows
 * the logout.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

import com.selsano.apps.mjelajah.location.ApiClient;

class TwitterLogoutConfirmListener implements DialogInterface.OnClickListener {
  final TwitterConnectPrefListener prefListener;

  TwitterLogoutConfirmListener(TwitterConnectPrefListener prefListener) {
    this.prefListener = prefListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ApiClient.twitterLogout(prefListener.activity);
    prefListener.activity.updateConnectionStatus();
  }
}
