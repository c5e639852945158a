/*
 * Checks an email field on every edit against Android's Patterns.EMAIL_ADDRESS and writes the
 * result into a separate alert view.
 */
package com.selsano.apps.mjelajah;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows "* invalid email" in the alert view while the field does not hold a valid email address,
 * and clears it when it does. The click listeners test that exact text.
 */
class EmailTextWatcher implements TextWatcher {

	private final EditText emailField;
	private final TextView alertView;

	/**
	 * The activity argument is neither kept nor used; only the two views are passed on.
	 */
	EmailTextWatcher(UserFriendshipListActivity activity, EditText emailField, TextView alertView) {
		this(emailField, alertView);
	}

	EmailTextWatcher(EditText emailField, TextView alertView) {
		this.emailField = emailField;
		this.alertView = alertView;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches()) {
			alertView.setText("");
		} else {
			alertView.setText("* invalid email");
		}
	}
}
