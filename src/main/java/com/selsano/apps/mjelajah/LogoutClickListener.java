/*
 * Dialog confirm handler that starts logout through ApiClient for the fragment's activity. It then
 * hides the friends, check-in and favorite buttons on the profile fragment.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;
import android.view.View;

import com.selsano.apps.mjelajah.location.ApiClient;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final UserProfileFragment fragment;

	LogoutClickListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		ApiClient.initiateLogout(fragment.getActivity());
		fragment.friendsButton.setVisibility(View.GONE);
		fragment.checkinButton.setVisibility(View.GONE);
		fragment.favoriteButton.setVisibility(View.GONE);
	}
}
