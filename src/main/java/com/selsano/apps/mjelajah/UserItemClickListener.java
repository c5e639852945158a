package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsano.apps.mjelajah.bean.User;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final UserFriendshipListActivity activity;
	
	UserItemClickListener(UserFriendshipListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long itemId) {
		User user = activity.adapter.getItem(position);
		// Users without an id are ignored. The profile is started for a result, so this activity
		// can react to a friend being deleted.
		if (user.id != null) {
			Intent intent = new Intent(activity, UserFriendshipProfileActivity.class);
			intent.putExtra("userId", user.id);
			activity.startActivityForResult(intent, UserFriendshipListActivity.FRIEND_PROFILE_REQUEST_CODE);
		}
	}
}
