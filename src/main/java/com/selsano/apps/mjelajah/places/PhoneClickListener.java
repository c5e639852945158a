/*
 * Starts a call to the place's phone number through the activity's click-to-call helper, or shows
 * a long toast when the number is null or empty.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.Toast;

class PhoneClickListener implements View.OnClickListener {
    final PlaceDetailActivity activity;

    PhoneClickListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.phone != null && activity.phone.length() > 0) {
            activity.clickToCall(activity.placeName, activity.phone);
        } else {
            Toast.makeText(activity, "No phone number specified", Toast.LENGTH_LONG).show();
        }
    }
}
