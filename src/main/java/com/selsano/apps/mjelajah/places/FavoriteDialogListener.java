/*
 * Serves as the Close button listener of the favorite-result dialog; its click handler does
 * nothing, so the button only dismisses the dialog.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class FavoriteDialogListener implements DialogInterface.OnClickListener {
    final FavoriteToggleTask task;

    FavoriteDialogListener(FavoriteToggleTask favoriteToggleTask) {
        task = favoriteToggleTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
