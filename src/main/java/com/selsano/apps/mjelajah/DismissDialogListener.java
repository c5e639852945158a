/*
 * Click listener that dismisses the AlertDialog it was built with. The click never reads the
 * stored fragment.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;

    private final AlertDialog dialog;

    DismissDialogListener(SlidingMenuFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
