/*
 * Search button action that opens the fragment's keyword prompt, the same prompt the category
 * dialog's last option opens.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final PlaceListFragment fragment;

	SearchClickListener(PlaceListFragment fragment) {this.fragment = fragment;}

	@Override
	public void onClick(View v) {
		fragment.showSearchDialog();
	}
}
