/*
 * Handles OK on the place search prompt. It reads the keyword from the prompt view and, if the
 * keyword has any non-space character, starts PlacesActivity with the freeform category and the
 * keyword, then slides back to the content.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selsano.apps.mjelajah.places.PlacesActivity;

class SearchConfirmListener implements DialogInterface.OnClickListener {
	final MenuActionRunnable owner;

	SearchConfirmListener(MenuActionRunnable owner,View v) {
		this.owner = owner;
		this.view = v;
	}

	private final View view;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		EditText editText = (EditText) view.findViewById(R.id.prompt_text);
		String keyword = editText.getText().toString();
		// Blank input is ignored and the dialog simply closes; for example, "  " trims to length
		// 0. When the check passes, the untrimmed keyword is what is sent.
		if (keyword.trim().length() > 0) {
			Intent intent = new Intent(owner.owner.activity, PlacesActivity.class);
			intent.putExtra("category",
					owner.owner.activity.getString(R.string.freeform));
			intent.putExtra("keyword", keyword);
			owner.owner.activity.startActivity(intent);
			owner.owner.activity.showSlidingContent();
		}
	}
}
