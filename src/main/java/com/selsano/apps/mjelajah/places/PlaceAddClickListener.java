package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.selsano.apps.mjelajah.bean.Place;
import com.selsano.apps.mjelajah.bean.PlaceType;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.Arrays;

/**
 * Builds a new Place from the add form and sends it with AddPlaceTask.
 */
class PlaceAddClickListener implements android.view.View.OnClickListener {
    final PlaceAddActivity activity;
    private final String categories[];
    private final Spinner spinner;

    PlaceAddClickListener(PlaceAddActivity placeaddactivity, Spinner spinner1, String as[]) {
        activity = placeaddactivity;
        spinner = spinner1;
        categories = as;
    }

    @Override
    public void onClick(View view) {
        String s = activity.nameField.getText().toString();
        String s1 = activity.addressField.getText().toString();
        // Name and address are checked without trimming, so whitespace alone passes.
        if(s.length() != 0 && s1.length() != 0) {
            int i = spinner.getSelectedItemPosition();
            String s2;
            Place place;
            // The last spinner entry falls back to the generic establishment type
            if(i < -1 + categories.length)
                s2 = categories[i];
            else
                s2 = PlaceType.Establishment.name();
            place = new Place();
            // The place records the id of the adding user and the activity's current coordinates.
            place.addedById = ApiClient.getUserId(activity);
            place.name = s;
            place.categoryNames = Arrays.asList(new String[] {
                s2
            });
            place.address = s1;
            place.latitude = activity.latitude;
            place.longitude = activity.longitude;
            (new AddPlaceTask(activity)).execute(new Place[] {
                place
            });
        } else {
            (new AlertDialog.Builder(activity)).setTitle("Incomplete Data").setMessage("Please input the place name and address").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }
}
