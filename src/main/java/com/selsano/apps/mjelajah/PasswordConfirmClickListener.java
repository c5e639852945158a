/*
 * Checks a new password against its confirmation. When both are non-empty and identical, it stores
 * the password on the fragment, starts ChangePasswordTask and closes the dialog. Otherwise it
 * shows an error and leaves the dialog open.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class PasswordConfirmClickListener implements android.view.View.OnClickListener {

	final UserProfileFragment fragment;
	private final EditText passwordInput;
	private final EditText confirmInput;
	private final AlertDialog dialog;

	PasswordConfirmClickListener(UserProfileFragment fragment, EditText passwordInput, EditText confirmInput,
			AlertDialog dialog) {
		this.fragment = fragment;
		this.passwordInput = passwordInput;
		this.confirmInput = confirmInput;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String password = passwordInput.getText().toString();
		String confirm = confirmInput.getText().toString();
		// For example, "abc" and "abd" fail the equals check, and "" with "" fails the length
		// check. The comparison is exact, so trailing spaces count.
		if (password.length() == 0 || confirm.length() == 0 || !password.equals(confirm)) {
			new AlertDialog.Builder(fragment.getActivity()).setTitle("Wrong Password")
					.setMessage("Please fill in input fields correctly")
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("Close", null).show();
		} else {
			// The fragment keeps the new password, and the task also receives it as its argument.
			fragment.newPassword = confirm;
			new ChangePasswordTask(fragment).execute(new String[] { confirm });
			// Dismissed only on this path, so typed text survives a rejected attempt.
			dialog.dismiss();
		}
	}
}
