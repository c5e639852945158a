/*
 * Turns horizontal flings on the image view into next-image and previous-image requests to
 * ViewImageActivity.
 */
package com.selsano.apps.mjelajah;

import android.view.MotionEvent;

class ViewImageGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{
	final ViewImageActivity  activity;
	
    ViewImageGestureListener(ViewImageActivity viewImageActivity)
    {
       activity = viewImageActivity;
    }
    
	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning true on down lets GestureDetector keep tracking the gesture, which onFling
		// needs.
		return true;
	}
	
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        try {
            if (Math.abs(e1.getY() - e2.getY()) <= 200F) {
                // A leftward swipe, for example from x=500 to x=350 (150 px) with velocityX -900,
                // shows index+1, and the mirrored swipe shows index-1. A fling that moves more
                // than 200 px vertically is ignored.
                if (e1.getX() - e2.getX() > 80F && Math.abs(velocityX) > 180F) {
                    activity.showImage(1 + activity.index, true);
                } else if (e2.getX() - e1.getX() > 80F && Math.abs(velocityX) > 180F) {
                    activity.showImage(activity.index - 1, false);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;

	}



}
