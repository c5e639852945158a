/*
 * Expands or collapses the side menu's places list when its header bar is clicked, and swaps the
 * arrow icon to match the new state.
 */
package com.selsano.apps.mjelajah;

import android.view.View;
import android.widget.ImageView;

class PlacesToggleListener implements View.OnClickListener {

    final SlidingMenuFragment fragment;

    PlacesToggleListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        View itemList = fragment.getActivity().findViewById(R.id.places_list);
        ImageView expand = (ImageView)fragment.getActivity().findViewById(R.id.places_expandable);
        // Both views are looked up on the activity at each click, and if either is absent the
        // click does nothing.
        if( itemList != null && expand != null ) {
            // Only VISIBLE counts as open, so an INVISIBLE list becomes visible on the next click.
            if( itemList.getVisibility() == View.VISIBLE) {
                itemList.setVisibility(View.GONE);
                expand.setImageDrawable(fragment.getResources().getDrawable(R.drawable.navigation_expand));
            } else {
                itemList.setVisibility(View.VISIBLE);
                expand.setImageDrawable(fragment.getResources().getDrawable(R.drawable.navigation_collapse));
            }

        }
    }
}
