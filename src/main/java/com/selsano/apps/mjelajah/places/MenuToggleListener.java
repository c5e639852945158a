package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.ImageView;

import com.selsano.apps.mjelajah.R;

/**
 * Expands or collapses the menu list and switches the arrow icon to match.
 */
class MenuToggleListener implements android.view.View.OnClickListener {
    final PlaceDetailActivity activity;

    MenuToggleListener(PlaceDetailActivity placedetailactivity) {
        activity = placedetailactivity;
    }

    @Override
    public void onClick(View view) {
        View view1 = activity.findViewById(R.id.menu_list);
        ImageView imageview = (ImageView)activity.findViewById(R.id.menu_expandable);
        // If either view is missing from the layout, the click does nothing.
        if(view1 != null && imageview != null) {
            if(view1.getVisibility() == 0) {
                view1.setVisibility(8);
                imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_expand));
            } else {
                view1.setVisibility(0);
                imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_collapse));
                // Menu images are loaded on every expand, never while the list stays collapsed.
                activity.loadMenuImages();
            }
        }
    }
}
