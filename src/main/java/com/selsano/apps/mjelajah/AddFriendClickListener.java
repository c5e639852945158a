/*
 * Handles the confirm button of an add friend dialog. It checks the typed email and, when the
 * email passes, dismisses the dialog and starts an AddFriendTask with an AddFriend bean that holds
 * the email.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsano.apps.mjelajah.bean.AddFriend;

class AddFriendClickListener implements View.OnClickListener {
	private final EditText emailField;
	final UserFriendshipListActivity activity;
	private final AlertDialog dialog;
	private final TextView errorView;
	
	AddFriendClickListener(UserFriendshipListActivity activity, EditText emailField, TextView errorView
			, AlertDialog dialog){
		this.activity = activity;
		this.emailField = emailField;
		this.errorView = errorView; 
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		final String email = emailField.getText().toString();
		// An empty field blocks the request, and so does an error view showing the text "* invalid
		// email". In that case only a toast is shown and this code leaves the dialog open so the
		// email can be corrected.
		if (email.equals("") || errorView.getText().toString().equals("* invalid email")){
			Toast.makeText(activity, "Invalid email address, please check again.", Toast.LENGTH_LONG).show();
		} else {
			dialog.dismiss();
			AddFriend addFriend = new AddFriend();
			addFriend.email = email;
			new AddFriendTask(activity).execute(addFriend);
		}
	}
	
}
