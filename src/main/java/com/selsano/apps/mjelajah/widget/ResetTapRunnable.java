/*
 * Clears BalloonItemizedOverlay's static tapInProgress flag when run after a tap.
 */
package com.selsano.apps.mjelajah.widget;

class ResetTapRunnable
    implements Runnable
{
    ResetTapRunnable()
    {
    }

    @Override
    public void run()
    {
        BalloonItemizedOverlay.tapInProgress = false;
    }
}
