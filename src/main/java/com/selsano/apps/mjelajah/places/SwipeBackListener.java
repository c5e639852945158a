/*
 * Closes the place detail screen on a rightward swipe detected by a gesture detector.
 */
package com.selsano.apps.mjelajah.places;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
    final PlaceDetailActivity activity;

    SwipeBackListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // For example, a fling from (100, 300) to (300, 350) at 800 px/s drifts 50 vertically and
        // moves 200 right, so the screen closes.
        try {
            // A fast, mostly horizontal fling to the right closes the screen
            if(!(Math.abs(start.getY() - end.getY()) > 250F) && end.getX() - start.getX() > 120F && Math.abs(velocityX) > 200F)
                activity.finish();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        // Returning false leaves the fling unconsumed, even when the screen was closed.
        return false;
    }
}
