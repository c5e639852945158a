/*
 * Handles Close on the reset-password success notice by finishing the reset activity.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

class ResetPasswordDismissListener implements DialogInterface.OnClickListener {
  final ResetPasswordTask task;

  ResetPasswordDismissListener(ResetPasswordTask task) {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    task.activity.finish();
  }
}
