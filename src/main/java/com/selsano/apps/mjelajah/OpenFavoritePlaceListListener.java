package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;

/**
 * Click handler on the profile fragment that opens PlaceListFavoriteActivity with no extras. It
 * launches through the fragment's own startActivity.
 */
class OpenFavoritePlaceListListener implements View.OnClickListener {
	final UserProfileFragment fragment;

	OpenFavoritePlaceListListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), PlaceListFavoriteActivity.class);
		fragment.startActivity(intent);
	}
}
