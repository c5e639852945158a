/*
 * Keeps a button enabled only while two text inputs each hold at least one character. It re-checks
 * both fields on every text change of whichever input it is attached to.
 */
package com.selsano.apps.mjelajah;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

class ButtonEnablingTextWatcher implements TextWatcher {

	final UserProfileFragment fragment;
	private final Button button;
	private final EditText firstInput;
	private final EditText secondInput;

	ButtonEnablingTextWatcher(UserProfileFragment fragment, Button button, EditText firstInput, EditText secondInput) {
		this.fragment = fragment;
		this.button = button;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
	}

	private boolean isFirstFilled() {
		return !TextUtils.isEmpty(firstInput.getText());
	}

	private boolean isSecondFilled() {
		return !TextUtils.isEmpty(secondInput.getText());
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are read fresh on each change, so one watcher can serve both inputs. For
		// example, first "a" and second "" disables the button. Whitespace counts as filled,
		// because TextUtils.isEmpty only checks for null or zero length.
		button.setEnabled(isFirstFilled() && isSecondFilled());
	}
}
