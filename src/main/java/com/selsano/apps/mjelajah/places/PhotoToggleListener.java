/*
 * Shows or hides the photo list of the place detail screen and sets the arrow icon to expand or
 * collapse to match.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.ImageView;

import com.selsano.apps.mjelajah.R;

class PhotoToggleListener implements View.OnClickListener {
    final PlaceDetailActivity activity;

    PhotoToggleListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void onClick(View view) {
        View photoList = activity.findViewById(R.id.photo_list);
        ImageView expandIcon = (ImageView)activity.findViewById(R.id.photo_expandable);
        // Nothing happens when the layout lacks either the list or its icon.
        if(photoList != null && expandIcon != null) {
            if(photoList.getVisibility() == View.VISIBLE) {
                photoList.setVisibility(View.GONE);
                expandIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_expand));
            } else {
                photoList.setVisibility(View.VISIBLE);
                expandIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_collapse));
                // Photos are loaded on each expand, since this runs every time the list is made
                // visible.
                activity.loadPhotos();
            }
        }
    }
}
