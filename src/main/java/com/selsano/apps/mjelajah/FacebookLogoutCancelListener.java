/*
 * Handles the No button of the Facebook logout dialog: nothing is disconnected, but the settings
 * activity's updateConnectionStatus is still called.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

class FacebookLogoutCancelListener implements DialogInterface.OnClickListener {
  final FacebookConnectPrefListener prefListener;

  FacebookLogoutCancelListener(FacebookConnectPrefListener prefListener) {
    this.prefListener = prefListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    prefListener.activity.updateConnectionStatus();
  }
}
