/*
 * Gates check-in from the place detail screen. A logged-in user whose tracked location, rounded to
 * whole metres, is at most 500 m from the place goes on to the activity's check-in flow. A user
 * who is farther away sees the distance in a dialog, and a user who is not logged in is prompted
 * to log in.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.location.Location;
import android.view.View;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

class CheckInClickListener implements View.OnClickListener {
    final PlaceDetailActivity activity;

    CheckInClickListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.userId != null) {
            Location location = AppCache.getInstance().getTrackedLocation();
            // When there is no tracked location, the tap ends here without any message, unlike the
            // add-review check, which shows one.
            if(location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                int distance = (int)Math.round(ApiClient.distanceMeters(latitude, longitude, activity.latitude, activity.longitude));
                // Check-in is only allowed within 500 m of the place
                if(distance <= 500) {
                    activity.openCheckin();
                } else {
                    (new AlertDialog.Builder(activity)).setTitle("Check-in Location Check").setMessage("You must physically be at " + activity.placeName + " to be able to check-in.\nYou are currently " + distance + "m away").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
                }
            }
        } else {
            (new AlertDialog.Builder(activity)).setMessage("Please login to be able to check-in").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }
}
