package com.selsano.apps.mjelajah.places;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener for the place detail screen.
 */
class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
    final PlaceDetailActivity activity;

    SwipeBackListener(PlaceDetailActivity placedetailactivity) {
        activity = placedetailactivity;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        // onFling velocities are in pixels per second; the distances compare the start event with
        // the end event in pixels.
        try {
            // A fast, mostly horizontal fling to the right closes the screen
            if(!(Math.abs(motionevent.getY() - motionevent1.getY()) > 250F) && motionevent1.getX() - motionevent.getX() > 120F && Math.abs(f) > 200F)
                activity.finish();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        // Returns false so the fling is never reported as consumed.
        return false;
    }
}
