/*
 * Dialog button handler that opens the phone dialer with the stored number filled in; ACTION_DIAL
 * leaves placing the call to the user.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneListener implements DialogInterface.OnClickListener {

	private final String phoneNumber;

	final PlaceDetailActivity activity;

	DialPhoneListener(PlaceDetailActivity placeDetailActivity, String number) {
		activity = placeDetailActivity;
		phoneNumber = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent dialIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phoneNumber));
		activity.startActivity(dialIntent);
	}

}
