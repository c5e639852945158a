/*
 * Each click builds a fresh SelectLocationDialogFragment with no arguments, so the dialog receives
 * nothing from the place list fragment.
 */
package com.selsano.apps.mjelajah.places;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.selsano.apps.mjelajah.SelectLocationDialogFragment;

/**
 * Opens the location picker as a dialog fragment tagged "selectLoc" in the activity's support
 * fragment manager.
 */
class ChangeLocationDialogClickListener implements View.OnClickListener {
	final PlaceListFragment fragment;

	ChangeLocationDialogClickListener(PlaceListFragment fragment) {this.fragment = fragment;}

	@Override
	public void onClick(View v) {
		Log.d(PlaceListFragment.TAG, "changeLocation onClick()");
		// Requires the fragment to be attached to a support FragmentActivity; getActivity() is
		// null otherwise.
		FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
		SelectLocationDialogFragment dialog = new SelectLocationDialogFragment();
		dialog.show(fm, "selectLoc");
	}
}
