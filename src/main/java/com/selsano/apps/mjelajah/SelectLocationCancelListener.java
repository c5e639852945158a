/*
 * Handles Cancel in the location choice dialog by dismissing the dialog fragment, leaving the
 * current location untouched.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

class SelectLocationCancelListener implements DialogInterface.OnClickListener {
  final SelectLocationDialogFragment fragment;

  SelectLocationCancelListener(SelectLocationDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.dismiss();
  }
}
