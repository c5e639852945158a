/*
 * Handles the approve button of the friend-request dialog: it closes the dialog, then opens
 * UserFriendshipListActivity from the owning fragment with the event under the "event" extra.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.selsano.apps.mjelajah.bean.Event;

class FriendRequestListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;
    private final AlertDialog dialog;
    private final Event event;

    FriendRequestListener(SlidingMenuFragment fragment, AlertDialog dialog, Event event) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        // Closed first so the dialog is not left showing on the fragment's activity behind the new
        // screen.
        dialog.dismiss();

        Intent i = new Intent(fragment.getActivity(), UserFriendshipListActivity.class);
        i.putExtra("event", event);
        fragment.startActivity(i);
    }
}
