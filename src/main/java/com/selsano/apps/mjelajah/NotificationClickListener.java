/*
 * Routes a click on one notification entry by event type, matched case-insensitively against the
 * EventType names. A place tag opens the place detail screen. A friend request shows an accepted
 * notice or the fragment's approval dialog, and other types are ignored.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.bean.EventType;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;

class NotificationClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;
    private final Event event;

    NotificationClickListener(SlidingMenuFragment fragment, Event event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        if( event.eventType.equalsIgnoreCase(EventType.PlaceTag.toString())) {
            Intent i = new Intent(fragment.getActivity(), PlaceDetailActivity.class);
            // The detail screen gets the event's place id under the "id" extra.
            i.putExtra("id",event.placeId);
            fragment.startActivity(i);
        } else if( event.eventType.equalsIgnoreCase(EventType.AddFriend.toString())) {
            // A processed request gets only a notice whose Close button has no listener, so
            // pressing it just dismisses the notice.
            if( event.processed ) {
                new AlertDialog.Builder(fragment.getActivity()).
                        setMessage(event.senderName + " has been accepted").
                        setIcon(android.R.drawable.ic_dialog_alert).
                        setPositiveButton("Close", null).
                                show();
            } else {
            	fragment.showFriendRequestDialog(event);
            }
        }

    }
}
