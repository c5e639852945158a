/*
 * Moves a tapped friend from the chosen list back to the candidates. The friend is read from
 * selectedAdapter, its id is dropped from recipientIds, and it is removed from the chosen adapter
 * and added to friendsAdapter, which ends up set on the candidate ListView.
 */
package com.selsano.apps.mjelajah;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsano.apps.mjelajah.bean.User;

class FriendUnchooseListener implements AdapterView.OnItemClickListener {
	final FriendChooseListener owner;

	FriendUnchooseListener(FriendChooseListener friendChooseListener, ListView listView) {
		owner = friendChooseListener;
		friendsList = listView;
	}

	private final ListView friendsList;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Here position indexes selectedAdapter, the adapter that FriendChooseListener placed on
		// the chosen list.
		User friend = owner.owner.activity.selectedAdapter.getItem(position);
		owner.owner.activity.recipientIds.remove(friend.id);
		Log.d("recipient unchosen : ", ""+owner.owner.activity.recipientIds);
		owner.owner.activity.selectedAdapter.remove(friend);
		friendsList.setAdapter(owner.owner.activity.selectedAdapter);
		owner.owner.activity.friendsAdapter.add(friend);
		// friendsAdapter is the last adapter set on friendsList, so that is what the list finally
		// shows.
		friendsList.setAdapter(owner.owner.activity.friendsAdapter);
	}
}
