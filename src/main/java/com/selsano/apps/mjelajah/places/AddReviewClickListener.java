/*
 * Handles taps on the add-review control of a place detail screen by checking three things in
 * order: that a user is logged in, that a tracked location exists, and that this location lies
 * within 500 m of the place. Only when all three pass does it open the review form. Otherwise it
 * shows a dialog naming the check that failed. It reads the user, place and coordinates straight
 * from the owning activity's fields, so those must be filled before the tap.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

class AddReviewClickListener implements View.OnClickListener {
    final PlaceDetailActivity activity;

    AddReviewClickListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.userId != null) {
            Location location = AppCache.getInstance().getTrackedLocation();
            if(location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // The straight-line distance is rounded to whole metres before the check. So 499.6
                // m becomes 500 and passes, while 500.5 m becomes 501 and is refused; the same
                // rounded number appears in the dialog.
                int distance = (int)Math.round(ApiClient.distanceMeters(latitude, longitude, activity.latitude, activity.longitude));
                // Reviews are only allowed within 500 m of the place
                if(distance <= 500) {
                    Intent intent = new Intent(activity, PlaceAddReviewActivity.class);
                    intent.putExtra("placeId", activity.placeId);
                    intent.putExtra("placeName", activity.placeName);
                    intent.putExtra("userId", activity.userId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    (new AlertDialog.Builder(activity)).setTitle("Review Location Check").setMessage("You must physically be at " + activity.placeName + " to be able to add review.\nYou are currently " + distance + "m away").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
                }
            } else {
                (new AlertDialog.Builder(activity)).setTitle("Review Location Check").setMessage("Couldn't find your current location").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
            }
        } else {
            (new AlertDialog.Builder(activity)).setMessage("Please login to be able to add review").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }
}
