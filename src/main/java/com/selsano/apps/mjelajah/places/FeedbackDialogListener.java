package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

/**
 * Close only dismisses the dialog; the detail screen stays open.
 */
class FeedbackDialogListener implements android.content.DialogInterface.OnClickListener {
    final PlaceFeedbackTask task;

    FeedbackDialogListener(PlaceFeedbackTask placefeedbacktask) {
        task = placefeedbacktask;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
