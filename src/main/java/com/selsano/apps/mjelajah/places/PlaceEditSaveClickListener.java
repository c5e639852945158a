package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.PlaceSuggestion;
import com.selsano.apps.mjelajah.location.ApiClient;

/**
 * Collects the edit form into a PlaceSuggestion for the existing place and sends it.
 */
class PlaceEditSaveClickListener implements android.view.View.OnClickListener {
    final PlaceEditActivity activity;

    PlaceEditSaveClickListener(PlaceEditActivity placeeditactivity) {
        activity = placeeditactivity;
    }

    @Override
    public void onClick(View view) {
        String s = ((EditText)activity.findViewById(R.id.place_name)).getText().toString().trim();
        String s1 = ((EditText)activity.findViewById(R.id.place_address)).getText().toString().trim();
        // The fields are trimmed first, so whitespace-only input counts as empty.
        if(s.length() != 0 && s1.length() != 0) {
            // The spinner's adapter must hold Strings, or this cast fails.
            String s2 = (String)((Spinner)activity.findViewById(R.id.place_category)).getSelectedItem();
            // The phone is optional and may be sent empty.
            String s3 = ((EditText)activity.findViewById(R.id.place_phone)).getText().toString().trim();
            PlaceSuggestion placesuggestion = new PlaceSuggestion();
            placesuggestion.placeId = activity.placeId;
            placesuggestion.userId = ApiClient.getUserId(activity);
            placesuggestion.name = s;
            placesuggestion.categoryName = s2;
            // activity.location must be set before the user can save.
            placesuggestion.latitude = activity.location.getLatitude();
            placesuggestion.longitude = activity.location.getLongitude();
            placesuggestion.address = s1;
            placesuggestion.phone = s3;
            (new PlaceSuggestionTask(activity)).execute(new PlaceSuggestion[] {
                placesuggestion
            });
        } else {
            (new AlertDialog.Builder(activity)).setMessage("Please specify the place name and address").setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
        }
    }
}
