/*
 * Handles Yes in the app logout dialog. ApiClient.initiateLogout runs on the settings activity,
 * then updateConnectionStatus is called, in that order.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

import com.selsano.apps.mjelajah.location.ApiClient;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
  final SettingsLoginPrefListener prefListener;

  LogoutConfirmListener(SettingsLoginPrefListener prefListener) {
    this.prefListener = prefListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ApiClient.initiateLogout(prefListener.activity);
    prefListener.activity.updateConnectionStatus();
  }
}
