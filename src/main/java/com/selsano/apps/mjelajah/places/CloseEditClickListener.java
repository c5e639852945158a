/*
 * Closes the place edit screen when tapped; nothing is saved or confirmed before finish() runs.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;

class CloseEditClickListener implements View.OnClickListener {
    final PlaceEditActivity activity;

    CloseEditClickListener(PlaceEditActivity placeEditActivity) {
        activity = placeEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
