/*
 * Expands or collapses the side menu's profile items when the profile bar is clicked, and swaps
 * the arrow icon to match the new state.
 */
package com.selsano.apps.mjelajah;

import android.view.View;
import android.widget.ImageView;

class ProfileToggleListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;

    ProfileToggleListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        View items = fragment.getActivity().findViewById(R.id.profile_items);
        ImageView expandable = (ImageView)fragment.getActivity().findViewById(R.id.profile_expandable);
        // Both views are looked up on the activity at each click, and if either is absent the
        // click does nothing.
        if( items != null && expandable != null ) {
            // Only VISIBLE counts as open, so INVISIBLE items become visible on the next click.
            if( items.getVisibility() == View.VISIBLE ) {
                items.setVisibility(View.GONE);
                expandable.setImageDrawable(fragment.getResources().getDrawable(R.drawable.navigation_expand));
            } else {
                items.setVisibility(View.VISIBLE);
                expandable.setImageDrawable(fragment.getResources().getDrawable(R.drawable.navigation_collapse));
            }

        }
    }
}
