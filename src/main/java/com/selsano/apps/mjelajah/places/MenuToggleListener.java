/*
 * Expands or collapses the menu section of the place detail screen and swaps the arrow icon to
 * match.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.ImageView;

import com.selsano.apps.mjelajah.R;

class MenuToggleListener implements View.OnClickListener {
    final PlaceDetailActivity activity;

    MenuToggleListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void onClick(View view) {
        View menuList = activity.findViewById(R.id.menu_list);
        ImageView expandIcon = (ImageView)activity.findViewById(R.id.menu_expandable);
        // If either view is missing from the current layout, the tap is ignored.
        if(menuList != null && expandIcon != null) {
            if(menuList.getVisibility() == View.VISIBLE) {
                menuList.setVisibility(View.GONE);
                expandIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_expand));
            } else {
                menuList.setVisibility(View.VISIBLE);
                expandIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_collapse));
                // Menu images are requested on every expand, not just the first, because this call
                // runs each time the list becomes visible.
                activity.loadMenuImages();
            }
        }
    }
}
