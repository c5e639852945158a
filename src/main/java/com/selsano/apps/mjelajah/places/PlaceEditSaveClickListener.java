/*
 * Reads the edit form and checks that the trimmed name and address are both non-empty. If so, it
 * packs them with the selected category, phone, current user and the activity's chosen location
 * into a PlaceSuggestion sent by PlaceSuggestionTask. Otherwise a dialog asks for the missing
 * fields.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.PlaceSuggestion;
import com.selsano.apps.mjelajah.location.ApiClient;

class PlaceEditSaveClickListener implements View.OnClickListener {
    final PlaceEditActivity activity;

    PlaceEditSaveClickListener(PlaceEditActivity placeEditActivity) {
        activity = placeEditActivity;
    }

    @Override
    public void onClick(View view) {
        String name = ((EditText)activity.findViewById(R.id.place_name)).getText().toString().trim();
        String address = ((EditText)activity.findViewById(R.id.place_address)).getText().toString().trim();
        if(name.length() != 0 && address.length() != 0) {
            // The spinner's selected item is cast to String, so its adapter must hold strings.
            String category = (String)((Spinner)activity.findViewById(R.id.place_category)).getSelectedItem();
            // The phone is sent even when left blank, as a trimmed empty string.
            String phone = ((EditText)activity.findViewById(R.id.place_phone)).getText().toString().trim();
            PlaceSuggestion suggestion = new PlaceSuggestion();
            suggestion.placeId = activity.placeId;
            suggestion.userId = ApiClient.getUserId(activity);
            suggestion.name = name;
            suggestion.categoryName = category;
            // activity.location must be non-null here, since its latitude and longitude are read
            // directly.
            suggestion.latitude = activity.location.getLatitude();
            suggestion.longitude = activity.location.getLongitude();
            suggestion.address = address;
            suggestion.phone = phone;
            (new PlaceSuggestionTask(activity)).execute(new PlaceSuggestion[] {
                suggestion
            });
        } else {
            (new AlertDialog.Builder(activity)).setMessage("Please specify the place name and address").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }
}
