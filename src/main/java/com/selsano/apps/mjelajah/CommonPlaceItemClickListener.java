/*
 * Opens PlaceDetailActivity for the tapped entry of the favourite common places list, passing the
 * entry's id under the "id" extra.
 */
package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;

class CommonPlaceItemClickListener
  implements AdapterView.OnItemClickListener
{

    final FavoriteCommonPlacesActivity activity;

    CommonPlaceItemClickListener(FavoriteCommonPlacesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes the activity's placesAdapter directly, so the list must show exactly
        // that adapter's rows.
        PlaceListEntry entry = activity.placesAdapter.getItem(position);
        // Entries with no id are ignored, so a tap on them opens nothing.
        if(entry.id != null)
        {
            Intent intent = new Intent(activity, PlaceDetailActivity.class);
            intent.putExtra("id", entry.id);
            activity.startActivity(intent);
        }
    }
}
