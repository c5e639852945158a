package com.selsano.apps.mjelajah;

import android.view.MotionEvent;
import android.view.View;

class ViewImageTouchListener
  implements android.view.View.OnTouchListener
{

    final ViewImageActivity activity;

    ViewImageTouchListener(ViewImageActivity viewimageactivity)
    {
        super();
        activity = viewimageactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return activity.gestureDetector.onTouchEvent(motionevent);
    }
}
