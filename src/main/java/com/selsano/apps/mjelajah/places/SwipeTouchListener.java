/*
 * Forwards every touch on the view it is set on to PlaceDetailActivity's gestureDetector, whose
 * result decides whether the event is consumed. The activity must create gestureDetector before
 * events arrive.
 */
package com.selsano.apps.mjelajah.places;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {

    final PlaceDetailActivity activity;

    SwipeTouchListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the touch, so the scroll view does not handle that event itself.
        return activity.gestureDetector.onTouchEvent(event);
    }
}
