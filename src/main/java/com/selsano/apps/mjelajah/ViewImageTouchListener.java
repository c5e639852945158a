/*
 * Sends every touch on the image to the activity's GestureDetector and reports the event as
 * consumed whenever the detector does, so the detector sees the whole gesture.
 */
package com.selsano.apps.mjelajah;

import android.view.MotionEvent;
import android.view.View;

class ViewImageTouchListener
  implements android.view.View.OnTouchListener
{

    final ViewImageActivity activity;

    ViewImageTouchListener(ViewImageActivity viewImageActivity)
    {
        super();
        activity = viewImageActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
