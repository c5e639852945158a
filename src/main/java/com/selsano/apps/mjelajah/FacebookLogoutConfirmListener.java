/*
 * Handles the Yes button of the Facebook logout dialog. It runs ApiClient.facebookLogout on the
 * settings activity first and only then calls updateConnectionStatus, so the status check follows
 * the logout.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

import com.selsano.apps.mjelajah.location.ApiClient;

class FacebookLogoutConfirmListener implements DialogInterface.OnClickListener {
  final FacebookConnectPrefListener prefListener;

  FacebookLogoutConfirmListener(FacebookConnectPrefListener prefListener) {
    this.prefListener = prefListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ApiClient.facebookLogout(prefListener.activity);
    prefListener.activity.updateConnectionStatus();
  }
}
