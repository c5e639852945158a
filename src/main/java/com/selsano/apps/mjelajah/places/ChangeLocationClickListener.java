/*
 * Opens the map picker from the place edit screen, seeded with the activity's current location,
 * and waits for a result.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selsano.apps.mjelajah.SelectLocationMapActivity;

class ChangeLocationClickListener implements View.OnClickListener {
    final PlaceEditActivity activity;

    ChangeLocationClickListener(PlaceEditActivity placeEditActivity) {
        activity = placeEditActivity;
    }

    @Override
    public void onClick(View view) {
        Log.d(PlaceEditActivity.TAG, "changeLocation onClick()");
        Intent intent = new Intent(activity, SelectLocationMapActivity.class);
        intent.putExtra("location", activity.location);
        // The chosen location comes back to the edit activity's onActivityResult tagged with
        // request code 1.
        activity.startActivityForResult(intent, 1);
    }
}
