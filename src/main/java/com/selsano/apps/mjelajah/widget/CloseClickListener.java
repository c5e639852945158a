/*
 * Click handler for the balloon's close button; it hides the owning overlay's balloon, which also
 * clears that overlay's focused item.
 */
package com.selsano.apps.mjelajah.widget;

import android.view.View;

class CloseClickListener
    implements android.view.View.OnClickListener
{
    final BalloonItemizedOverlay overlay;

    CloseClickListener(BalloonItemizedOverlay overlay)
    {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v)
    {
        overlay.hideBalloon();
    }
}
