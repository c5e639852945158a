/*
 * Toggles the review list of the place detail screen between shown and hidden and swaps the arrow
 * icon to expand or collapse.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.ImageView;

import com.selsano.apps.mjelajah.R;

class ReviewToggleListener implements View.OnClickListener {
    final PlaceDetailActivity activity;

    ReviewToggleListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void onClick(View view) {
        View reviewList = activity.findViewById(R.id.review_list);
        ImageView expandIcon = (ImageView)activity.findViewById(R.id.review_expandable);
        // When the layout lacks either view, the tap does nothing.
        if(reviewList != null && expandIcon != null) {
            // GONE also frees the list's layout space.
            if(reviewList.getVisibility() == View.VISIBLE) {
                reviewList.setVisibility(View.GONE);
                expandIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_expand));
            } else {
                // Unlike the menu and photo toggles, expanding loads nothing; the list is only
                // made visible.
                reviewList.setVisibility(View.VISIBLE);
                expandIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_collapse));
            }
        }
    }
}
