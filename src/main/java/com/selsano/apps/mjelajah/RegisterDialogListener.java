/*
 * Dialog button handler that closes the registration screen by finishing the task's activity.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

class RegisterDialogListener implements DialogInterface.OnClickListener {
    final RegisterTask task;

    RegisterDialogListener(RegisterTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.finish();
    }
}
