package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.ImageView;

import com.selsano.apps.mjelajah.R;

/**
 * Expands or collapses the review list and switches the arrow icon to match.
 */
class ReviewToggleListener implements android.view.View.OnClickListener {
    final PlaceDetailActivity activity;

    ReviewToggleListener(PlaceDetailActivity placedetailactivity) {
        activity = placedetailactivity;
    }

    @Override
    public void onClick(View view) {
        View view1 = activity.findViewById(R.id.review_list);
        ImageView imageview = (ImageView)activity.findViewById(R.id.review_expandable);
        // If either view is missing from the layout, the click does nothing.
        if(view1 != null && imageview != null) {
            // 0 is View.VISIBLE and 8 is View.GONE; GONE also frees the list's layout space.
            if(view1.getVisibility() == 0) {
                view1.setVisibility(8);
                imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_expand));
            } else {
                view1.setVisibility(0);
                imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.navigation_collapse));
            }
        }
    }
}
