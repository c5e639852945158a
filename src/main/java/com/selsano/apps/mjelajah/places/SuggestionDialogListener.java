package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

/**
 * Closing the success dialog also finishes the edit screen.
 */
class SuggestionDialogListener implements android.content.DialogInterface.OnClickListener {
    final PlaceSuggestionTask task;

    SuggestionDialogListener(PlaceSuggestionTask placesuggestiontask) {
        task = placesuggestiontask;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        task.activity.finish();
    }
}
