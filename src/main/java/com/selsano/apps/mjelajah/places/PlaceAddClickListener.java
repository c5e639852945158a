/*
 * Collects the new-place form and builds a Place with the chosen category, the current user as
 * adder, and the activity's coordinates. It then sends the place with an AddPlaceTask. An empty
 * name or address shows a dialog instead.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.selsano.apps.mjelajah.bean.Place;
import com.selsano.apps.mjelajah.bean.PlaceType;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.Arrays;

class PlaceAddClickListener implements View.OnClickListener {
    final PlaceAddActivity activity;
    private final String categories[];
    private final Spinner spinner;

    PlaceAddClickListener(PlaceAddActivity placeAddActivity, Spinner categorySpinner, String placeCategories[]) {
        activity = placeAddActivity;
        spinner = categorySpinner;
        categories = placeCategories;
    }

    @Override
    public void onClick(View view) {
        String name = activity.nameField.getText().toString();
        String address = activity.addressField.getText().toString();
        // Both name and address must be non-empty; they are read exactly as typed, without
        // trimming.
        if(name.length() != 0 && address.length() != 0) {
            int position = spinner.getSelectedItemPosition();
            String category;
            Place place;
            // The last spinner entry falls back to the generic establishment type
            if(position < -1 + categories.length)
                category = categories[position];
            else
                category = PlaceType.Establishment.name();
            place = new Place();
            place.addedById = ApiClient.getUserId(activity);
            place.name = name;
            // The place always carries a one-element category list.
            place.categoryNames = Arrays.asList(new String[] {
                category
            });
            place.address = address;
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
