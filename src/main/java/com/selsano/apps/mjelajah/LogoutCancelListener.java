/*
 * Handles No in the app logout dialog: no logout happens, but the settings activity's
 * updateConnectionStatus is still called.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
  final SettingsLoginPrefListener prefListener;

  LogoutCancelListener(SettingsLoginPrefListener prefListener) {
    this.prefListener = prefListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    prefListener.activity.updateConnectionStatus();
  }
}
