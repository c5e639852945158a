/*
 * Click handler for one photo thumbnail. It opens ViewImageActivity with the activity's full list
 * of photo links and this thumbnail's index, so the viewer starts at that image.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Intent;
import android.view.View;

import com.selsano.apps.mjelajah.ViewImageActivity;

class ViewImageListener implements View.OnClickListener {

    /**
     * Position of the clicked image within photoLinks.
     */
    private final int index;
    final PlaceDetailActivity activity;

    ViewImageListener(PlaceDetailActivity placeDetailActivity, int imageIndex) {
        activity = placeDetailActivity;
        index = imageIndex;
    }

    @Override
	public void onClick(View view) {
        Intent intent = new Intent(activity, ViewImageActivity.class);
        intent.putExtra("urlList", activity.photoLinks);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

}
