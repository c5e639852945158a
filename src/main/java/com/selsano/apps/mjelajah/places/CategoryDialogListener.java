/*
 * Handles a pick in the category dialog. The chosen index selects a string from the
 * place_search_category array, and the fragment then either opens its keyword prompt or reloads
 * with that category.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

import com.selsano.apps.mjelajah.R;

class CategoryDialogListener implements DialogInterface.OnClickListener {
	final PlaceListFragment fragment;

	CategoryDialogListener(PlaceListFragment fragment) {this.fragment = fragment;}

	public void onClick(DialogInterface dialog, int choice) {
		String[] categories = fragment.getResources().getStringArray(R.array.place_search_category);
		// The index from the dialog is used directly, so this array needs at least as many entries
		// as the dialog list.
		String category = categories[choice];
		if (choice == categories.length - 1) {
			// Last option lets the user enter a keyword.
			fragment.showSearchDialog();
		} else {
			fragment.changeLoader(category, null);
		}
	}
}
