/*
 * Loader callbacks for TaggingFriendsActivity's friend list. onCreateLoader builds a
 * FriendListLoader for the activity's current userId and stores it on the activity. onLoadFinished
 * fills the candidate list and wires FriendChooseListener; when recipientIds exist, it also moves
 * each friend whose id matches into the chosen list, wired to RecipientUnchooseListener. Both
 * onLoadFinished and onLoaderReset end by calling showContent(true).
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.ListView;

import com.selsano.apps.mjelajah.bean.User;

import java.util.List;

class FriendLoaderCallback implements LoaderManager.LoaderCallbacks<List<User>> {
	final TaggingFriendsActivity activity;

	FriendLoaderCallback(TaggingFriendsActivity taggingFriendsActivity) {
		activity = taggingFriendsActivity;
	}

	@Override
	public void onLoadFinished(Loader<List<User>> loader, List<User> data) {
		Log.d(TaggingFriendsActivity.logTag, "FriendCallback onLoadFinished()");
		// update list view data
		ListView listView = (ListView) activity.findViewById(R.id.list_friends);
		ListView chosenListView = (ListView) activity
				.findViewById(R.id.list_friends_chosen);
		// On null data the adapters are left untouched and only showContent runs.
		if (data != null) {
			activity.friendsAdapter = new FriendListAdapter(activity, data);
			listView.setAdapter(activity.friendsAdapter);
			listView.setOnItemClickListener(new FriendChooseListener(this,chosenListView,listView));
			// Pre-selection runs only when recipientIds is non-null. Each friend is added to
			// candidateFriends first and is taken out again if its id matches a recipient.
			if(activity.recipientIds != null){
				for(User friend: data){
					activity.candidateFriends.add(friend);
					// Every friend is compared with every recipient id, so the work grows as
					// friends times ids. For example, 50 friends and 3 ids give 150 equals calls.
					for(String recipientId: activity.recipientIds){
						if(friend.id.equals(recipientId)){
							Log.d("recipientId : ",recipientId + " = " + friend.id);
							activity.selectedFriends.add(friend);
							// Both adapters are rebuilt and reattached on every match, so the
							// lists shown reflect the state after the last match.
							activity.selectedAdapter = new FriendListAdapter(activity, activity.selectedFriends);
							chosenListView.setAdapter(activity.selectedAdapter);
							chosenListView.setOnItemClickListener(new RecipientUnchooseListener(this,listView));
							activity.candidateFriends.remove(friend);
							activity.friendsAdapter = new FriendListAdapter(activity, activity.candidateFriends);
							listView.setAdapter(activity.friendsAdapter);
						}
					}
					if(activity.candidateFriends == activity.selectedFriends){
						activity.candidateFriends.clear();
						activity.friendsAdapter = new FriendListAdapter(activity, activity.candidateFriends);
						listView.setAdapter(activity.friendsAdapter);
					}
				}
			}
		}
		// This runs whether or not data arrived.
		activity.showContent(true);
	}

	@Override
	public Loader<List<User>> onCreateLoader(int id, Bundle args) {
		Log.d(TaggingFriendsActivity.logTag,"FriendCallback onCreateLoader()");
		// The loader is also kept on the activity.
		activity.loader = new FriendListLoader(activity, activity.userId);
		return activity.loader;
	}

	@Override
	public void onLoaderReset(Loader<List<User>> loader) {
		Log.d(TaggingFriendsActivity.logTag,"FriendCallback onLoaderReset()");
		// A reset only shows the content; the adapters keep whatever they held.
		activity.showContent(true);
	}
}
