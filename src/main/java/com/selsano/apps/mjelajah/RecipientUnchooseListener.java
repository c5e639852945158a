/*
 * Moves a tapped user from the chosen recipients back to the friends list: the id leaves the
 * activity's recipientIds, the user leaves selectedAdapter and is added to friendsAdapter.
 */
package com.selsano.apps.mjelajah;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsano.apps.mjelajah.bean.User;

class RecipientUnchooseListener implements AdapterView.OnItemClickListener {
	private final ListView listView;
	final FriendLoaderCallback owner;
	
	RecipientUnchooseListener(FriendLoaderCallback owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes selectedAdapter, so this listener must be set on a list showing the
		// chosen recipients.
		User user = owner.activity.selectedAdapter.getItem(position);
		owner.activity.recipientIds.remove(user.id);
		Log.d("recipient unchosen : ", "" + owner.activity.recipientIds);
		owner.activity.selectedAdapter.remove(user);
		listView.setAdapter(owner.activity.selectedAdapter);
		owner.activity.friendsAdapter.add(user);
		// The list is left showing friendsAdapter after the move.
		listView.setAdapter(owner.activity.friendsAdapter);
	}
}
