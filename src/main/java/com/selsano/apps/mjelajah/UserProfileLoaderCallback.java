/*
 * Connects the friend profile screen to UserLoader, creating the loader for activity.friendId.
 * When a user arrives, it fills the name, email, birthday, phone and photo views. It also stores
 * the user as activity.friend, which DeleteFriendClickListener later sends for deletion. On a
 * timeout it shows an alert instead and does not call showContent.
 */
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

class UserProfileLoaderCallback implements LoaderCallbacks<User> {
	final UserFriendshipProfileActivity activity;

	UserProfileLoaderCallback(UserFriendshipProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<User> onCreateLoader(int id, Bundle args) {
		Log.d(UserFriendshipProfileActivity.TAG, "UserCallBack onCreateLoader()");
		activity.loader = new UserLoader(activity, activity.friendId);
		return activity.loader;
	}

	@Override
	public void onLoadFinished(Loader<User> loader, User user) {
		Log.d(UserFriendshipProfileActivity.TAG, "UserCallBack onLoadFinished()");
		// The framework passes back the loader made in onCreateLoader, so the cast to UserLoader
		// holds.
		UserLoader userLoader = (UserLoader) loader;
		// A timed-out load is reported, and the profile views are left untouched.
		if (userLoader != null && userLoader.hasTimeout()) {
			new AlertDialog.Builder(activity)
					.setTitle("User Data Download Failed")
					.setMessage(
							"The communication with the server took too long.\nPlease reload")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("OK", null).show();
		} else {
			// A missing user or one without an id leaves the views as they were, yet the content
			// is still shown.
			if (user != null && user.id != null) {
				activity.friend = user;
				activity.userName.setText(user.name);
				activity.userEmail.setText(user.email);
				// birthDate is in epoch milliseconds, and zero or negative counts as unset. For
				// example, 0 blanks the label instead of showing "01 Jan 1970".
				if (user.birthDate > 0) {
					// Locale.US keeps the month abbreviation in English, for example "05 Mar
					// 1990".
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
					activity.userBirthday.setText(sdf.format(new Date(user.birthDate)));
				} else {
					activity.userBirthday.setText("");
				}
				activity.userPhone.setText(user.phone != null ? user.phone : "");
				// gender true selects the woman picture, matching the "Female" mapping used when
				// saving. The same image is passed to the image loader along with the photo link.
				int defaultImage = user.gender ? R.drawable.woman_detail : R.drawable.man_detail;
				if (user.photoLink != null) {
					AppCache.getInstance().getImageLoader(activity.getApplicationContext())
							.displayImage(activity.profileImage, user.photoLink, defaultImage);
				} else {
					activity.profileImage.setImageResource(defaultImage);
				}
			}
			activity.showContent(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<User> loader) {
		// A reset leaves the filled views as they are and only makes the content visible.
		Log.d(UserFriendshipProfileActivity.TAG, "UserCallBack onLoaderReset()");
		activity.showContent(true);
	}
}
