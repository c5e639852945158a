package com.selsano.apps.mjelajah.places;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {

    final PlaceDetailActivity activity;

    MapTouchListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the touch, so the map view does not handle that event itself.
        return activity.gestureDetector.onTouchEvent(event);
    }
}
