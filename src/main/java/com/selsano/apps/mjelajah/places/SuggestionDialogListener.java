/*
 * Close listener of the suggestion-received dialog: it finishes the edit activity that started the
 * task, returning to the previous screen.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class SuggestionDialogListener implements DialogInterface.OnClickListener {
    final PlaceSuggestionTask task;

    SuggestionDialogListener(PlaceSuggestionTask placeSuggestionTask) {
        task = placeSuggestionTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.finish();
    }
}
