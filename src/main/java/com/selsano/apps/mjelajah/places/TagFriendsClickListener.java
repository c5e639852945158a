/*
 * Opens TaggingFriendsActivity for a result when its view is clicked. If the checkin screen
 * already holds recipientIds, they are passed as the "recipientIdList" extra. Both branches use
 * friendTagRequestCode, so the activity can match the returned result by that code.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Intent;
import android.view.View;

import com.selsano.apps.mjelajah.TaggingFriendsActivity;

class TagFriendsClickListener implements View.OnClickListener {
	final PlaceCheckinActivity checkinActivity;

	TagFriendsClickListener(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	public void onClick(View v) {
        // Null recipientIds means no extra is added. A non-null but empty list is still passed on.
        if (checkinActivity.recipientIds != null) {
        	Intent intent = new Intent(checkinActivity, TaggingFriendsActivity.class);
        	intent.putStringArrayListExtra("recipientIdList", checkinActivity.recipientIds);
         	checkinActivity.startActivityForResult(intent, PlaceCheckinActivity.friendTagRequestCode);
        } else {
        	Intent intent = new Intent(checkinActivity, TaggingFriendsActivity.class);
         	checkinActivity.startActivityForResult(intent, PlaceCheckinActivity.friendTagRequestCode);
        }
	}
	
}
