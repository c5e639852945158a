/*
 * Dialog button handler that closes the activity held by the given TaggingFriendsTask, whichever
 * button was pressed.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final TaggingFriendsTask host;

    FinishOnClickListener(TaggingFriendsTask task) {
        host = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.activity.finish();
    }
}
