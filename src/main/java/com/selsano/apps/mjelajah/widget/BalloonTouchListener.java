/*
 * Touch handler for a balloon's inner layout that gives the balloon background a pressed look and
 * reports taps to the owning overlay.
 */
package com.selsano.apps.mjelajah.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.selsano.apps.mjelajah.R;

class BalloonTouchListener
    implements android.view.View.OnTouchListener
{
    /**
     * Position of the last ACTION_DOWN, compared against the ACTION_UP position.
     */
    float downX;
    float downY;
    final BalloonItemizedOverlay overlay;


    BalloonTouchListener(BalloonItemizedOverlay balloonItemizedOverlay)
    {
        overlay = balloonItemizedOverlay;
    }

    // Shows the pressed state and reports a tap when the finger is lifted close to where it went down.
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean hasTouched = false;
        View parent = (View)v.getParent();
        // The main layout is found through the touched view's parent, and its background drawable
        // carries the pressed state.
        Drawable bg = parent.findViewById(R.id.balloon_main_layout).getBackground();
        // Every action other than ACTION_DOWN and ACTION_UP returns false.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP to
            // this listener.
            hasTouched = true;
            if(bg != null)
            {
                boolean stateChanged = bg.setState(new int[] {
                    android.R.attr.state_pressed
                });
                if(stateChanged)
                    bg.invalidateSelf();
            }
            downX = event.getX();
            downY = event.getY();
        } else
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            hasTouched = true;
            if(bg != null)
            {
                boolean stateChanged = bg.setState(new int[0]);
                if(stateChanged)
                    bg.invalidateSelf();
            }
            // Movement under 40 pixels on both axes counts as a tap. Down at (100,100) and up at
            // (130,120) differ by 30 and 20, so onBalloonTap is called. Up at (145,100) differs by
            // 45, so it is not.
            if(Math.abs(downX - event.getX()) < 40F && Math.abs(downY - event.getY()) < 40F)
                overlay.onBalloonTap(overlay.focusedIndex, overlay.focusedItem);
        }
        return hasTouched;
    }
}
