/*
 * Opens the place type dialog over the place_types_select array. A tap on an item goes to the
 * supplied listener, which the fragment sets to a CategoryDialogListener, and Close just dismisses
 * the dialog.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selsano.apps.mjelajah.R;

class PlaceTypeClickListener implements View.OnClickListener {
	final PlaceListFragment fragment;
	private final DialogInterface.OnClickListener typeListener;

	PlaceTypeClickListener(PlaceListFragment fragment, DialogInterface.OnClickListener typeListener) {this.fragment = fragment; this.typeListener = typeListener;}

	public void onClick(View v) {
		new AlertDialog.Builder(fragment.getActivity()).setTitle("Select Place Type").setItems(fragment.getResources().getStringArray(R.array.place_types_select), typeListener).setNeutralButton("Close", null).show();
	}
}
