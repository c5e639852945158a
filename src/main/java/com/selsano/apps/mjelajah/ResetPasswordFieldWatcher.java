/*
 * Reuses EmailTextWatcher's check unchanged; the activity argument is accepted but neither kept
 * nor passed on.
 */
package com.selsano.apps.mjelajah;

import android.widget.EditText;
import android.widget.TextView;

/** The email check of EmailTextWatcher, for the reset password screen. */
class ResetPasswordFieldWatcher extends EmailTextWatcher {

	ResetPasswordFieldWatcher(ResetPasswordActivity activity, EditText emailField, TextView alertView) {
		super(emailField, alertView);
	}
}
