/*
 * Dialog button handler that starts a FavoriteToggleTask and passes the activity's current
 * favorite flag as the task's single argument.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class FavoriteToggleListener implements DialogInterface.OnClickListener {

    final PlaceDetailActivity activity;

    FavoriteToggleListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        (new FavoriteToggleTask(activity)).execute(new Boolean[] { activity.favorite });
    }

}
