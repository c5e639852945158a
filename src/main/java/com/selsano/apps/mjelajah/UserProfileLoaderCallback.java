package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.AppCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the friend's profile and fills the profile views when it is done.
 */
class UserProfileLoaderCallback implements LoaderCallbacks<User> {
	final UserFriendshipProfileActivity activity;

	UserProfileLoaderCallback(UserFriendshipProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<User> onCreateLoader(int arg0, Bundle arg1) {
		Log.d(UserFriendshipProfileActivity.TAG, "UserCallBack onCreateLoader()");
		activity.loader = new UserLoader(activity, activity.friendId);
		return activity.loader;
	}

	@Override
	public void onLoadFinished(Loader<User> arg0, User arg1) {
		Log.d(UserFriendshipProfileActivity.TAG, "UserCallBack onLoadFinished()");
		UserLoader loader = (UserLoader) arg0;
		// A timed-out load is reported, and the profile views are left untouched.
		if (loader != null && loader.hasTimeout()) {
			new AlertDialog.Builder(activity)
					.setTitle("User Data Download Failed")
					.setMessage(
							"The communication with the server took too long.\nPlease reload")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("OK", null).show();
		} else {
			// A null user, or one without an id, leaves the views as they are, but the content is
			// still shown.
			if (arg1 != null && arg1.id != null) {
				activity.friend = arg1;
				activity.userName.setText(arg1.name);
				activity.userEmail.setText(arg1.email);
				// birthDate holds epoch milliseconds. Zero or below counts as unset and clears the
				// field.
				if (arg1.birthDate > 0) {
					// Locale.US keeps English month names, for example "05 Mar 1990", whatever the
					// device language.
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
					String bd = sdf.format(new Date(arg1.birthDate));
					activity.userBirthday.setText(bd);
				} else {
					activity.userBirthday.setText("");
				}
				activity.userPhone.setText(arg1.phone != null ? arg1.phone : "");
				// A gender of true means female here, which picks the woman placeholder.
				int defaultImage = arg1.gender ? R.drawable.woman_detail : R.drawable.man_detail;
				// Without a photo link, the placeholder is set directly.
				if (arg1.photoLink != null) {
					AppCache.getInstance().getImageLoader(activity.getApplicationContext())
							.displayImage(activity.profileImage, arg1.photoLink, defaultImage);
				} else {
					activity.profileImage.setImageResource(defaultImage);
				}
			}
			activity.showContent(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<User> arg0) {
		Log.d(UserFriendshipProfileActivity.TAG, "UserCallBack onLoaderReset()");
		activity.showContent(true);
	}
}
