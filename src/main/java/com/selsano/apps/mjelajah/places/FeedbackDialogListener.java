/*
 * Listener for the Close button of the feedback-sent dialog; its handler is empty, so the button
 * only dismisses the dialog.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class FeedbackDialogListener implements DialogInterface.OnClickListener {
    final PlaceFeedbackTask task;

    FeedbackDialogListener(PlaceFeedbackTask placeFeedbackTask) {
        task = placeFeedbackTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
