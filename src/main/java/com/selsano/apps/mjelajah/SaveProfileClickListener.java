/*
 * Collects the edit form into the activity's User and sends it with UpdateProfileTask. The birth
 * date comes from the date button's text, parsed with ApiClient.dateFormat. Name, phone and post
 * code come from the inputs, and gender comes from the spinner's selected label.
 */
package com.selsano.apps.mjelajah;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.text.ParseException;
import java.util.Date;

class SaveProfileClickListener implements View.OnClickListener {

	final UserProfileEditActivity activity;
	private final EditText nameInput;
	private final Spinner genderSpinner;
	private final EditText phoneInput;
	private final EditText postCodeInput;

	SaveProfileClickListener(UserProfileEditActivity activity, EditText nameInput, Spinner genderSpinner,
			EditText phoneInput, EditText postCodeInput) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.genderSpinner = genderSpinner;
		this.phoneInput = phoneInput;
		this.postCodeInput = postCodeInput;
	}

	public void onClick(View v) {

		String birthDateString = activity.birthDateButton.getText().toString();
		Log.d("birthDateString : ", birthDateString);

		Date birthDate = null;
		try {
			// The button label must follow ApiClient.dateFormat's pattern for this parse to
			// succeed.
			birthDate = ApiClient.dateFormat.parse(birthDateString);
			Log.d("birthDate : ", birthDate + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The activity's own User is changed in place, so the edits are visible on activity.user
		// before the request returns.
		User user = activity.user;
		user.email = activity.email;
		user.name = nameInput.getText().toString();
		// gender true means female. Only the exact label "Female" sets it; any other selection,
		// such as "Male", gives false.
		if (genderSpinner.getSelectedItem().toString().equals("Female")) {
			user.gender = true;
		} else {
			user.gender = false;
		}
		user.phone = phoneInput.getText().toString();
		user.postCode = postCodeInput.getText().toString();
		// Stored as epoch milliseconds from Date.getTime().
		user.birthDate = birthDate.getTime();

		new UpdateProfileTask(activity).execute(user);
	}

}
