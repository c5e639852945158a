/*
 * Cancel button handler that closes the reset-password screen by finishing its activity.
 */
package com.selsano.apps.mjelajah;

import android.view.View;

class ResetPasswordCancelListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordCancelListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
