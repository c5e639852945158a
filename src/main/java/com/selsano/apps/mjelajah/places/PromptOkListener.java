/*
 * Handles OK in the search prompt: the typed text becomes a keyword search under the freeform
 * category.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.selsano.apps.mjelajah.R;

class PromptOkListener implements DialogInterface.OnClickListener {
	final PlaceListFragment fragment;
	private final View dialogView;

	PromptOkListener(PlaceListFragment fragment, View dialogView) {this.fragment = fragment; this.dialogView = dialogView;}

	public void onClick(DialogInterface dialog, int id) {
		String category = fragment.getString(R.string.freeform);
		String keyword = ((EditText) dialogView.findViewById(R.id.prompt_text)).getText().toString();
		// Blank or whitespace-only input is ignored; otherwise the untrimmed text is passed on,
		// e.g. " cafe" keeps its leading space.
		if (keyword.trim().length() > 0) {
			fragment.changeLoader(category, keyword);
		}
	}
}
