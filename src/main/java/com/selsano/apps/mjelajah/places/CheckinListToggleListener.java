/*
 * Toggles the check-in list between shown and hidden on each click and swaps the arrow icon to
 * match: expand when the list is gone, collapse when it is visible.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.ImageView;

import com.selsano.apps.mjelajah.R;

class CheckinListToggleListener implements View.OnClickListener {

	final PlaceDetailActivity activity;

	CheckinListToggleListener(PlaceDetailActivity placeDetailActivity) {
		activity = placeDetailActivity;
	}

	@Override
	public void onClick(View view) {
		View checkinList = activity.findViewById(R.id.checkin_list);
		ImageView expandImg = (ImageView) activity.findViewById(R.id.checkin_expandable);
		// If either view is missing from the current layout, the click does nothing.
		if (checkinList != null && expandImg != null) {
			// Any state other than VISIBLE, including INVISIBLE, counts as hidden and switches the
			// list to visible.
			if (checkinList.getVisibility() == View.VISIBLE) {
				checkinList.setVisibility(View.GONE);
				expandImg.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.navigation_expand));
			} else {
				checkinList.setVisibility(View.VISIBLE);
				expandImg.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.navigation_collapse));
			}
		}
	}

}
