/*
 * Moves a tapped friend from the candidate ListView to the chosen ListView. The friend's id goes
 * into the activity's recipientIds and the friend into selectedFriends, the chosen adapter is
 * rebuilt, and a FriendUnchooseListener is attached so the move can be undone. The friend is then
 * removed from the candidate adapter.
 */
package com.selsano.apps.mjelajah;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsano.apps.mjelajah.bean.User;

class FriendChooseListener implements AdapterView.OnItemClickListener {
	final FriendLoaderCallback owner;

	FriendChooseListener(FriendLoaderCallback friendLoaderCallback,
			ListView chosenView, ListView friendsView) {		
		owner = friendLoaderCallback;
		this.chosenView = chosenView;
		this.friendsView = friendsView;
	}

	private final ListView chosenView;
	private final ListView friendsView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// Here position indexes friendsAdapter, the adapter shown in friendsView.
		User friend = owner.activity.friendsAdapter.getItem(position);		
		owner.activity.recipientIds.add(friend.id);
		Log.d("recipient chosen : ", ""+ owner.activity.recipientIds);
		owner.activity.selectedFriends.add(friend);
		// A new adapter over the updated selectedFriends list is built on every tap.
		owner.activity.selectedAdapter = new FriendListAdapter(owner.activity, owner.activity.selectedFriends);
		chosenView.setAdapter(owner.activity.selectedAdapter);
		chosenView.setOnItemClickListener(new FriendUnchooseListener(this,friendsView));
		// The friend is removed only after it has been read by position, so the lookup above used
		// the unchanged list. The adapter is then set again on friendsView.
		owner.activity.friendsAdapter.remove(friend);
		friendsView.setAdapter(owner.activity.friendsAdapter);
	}
}
