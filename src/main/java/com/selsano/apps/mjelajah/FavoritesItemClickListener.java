package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;

class FavoritesItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{

    final FavoriteCommonPlacesActivity activity;

    FavoritesItemClickListener(FavoriteCommonPlacesActivity favoritecommonplacesactivity)
    {
        super();
        activity = favoritecommonplacesactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        PlaceListEntry entry = (PlaceListEntry)activity.placesAdapter.getItem(i);
        if(entry.id != null)
        {
            Intent intent = new Intent(activity, PlaceDetailActivity.class);
            intent.putExtra("id", entry.id);
            activity.startActivity(intent);
        }
    }
}
