/*
 * Connects UserProfileFragment to a UserLoader. onCreateLoader builds the loader from the
 * fragment's userId and stores it on the fragment, and onLoadFinished fills the profile views from
 * the result. A timeout shows an alert and leaves the content hidden or as it was. Otherwise a
 * user with an id fills the views and shows the friends, checkin and favorite buttons, a user
 * without one hides them, and both cases then show the content.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;

import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

import java.util.Date;

class UserLoaderCallbacks
        implements LoaderManager.LoaderCallbacks {

    final UserProfileFragment fragment;

    UserLoaderCallbacks(UserProfileFragment userProfileFragment) {
        super();
        fragment = userProfileFragment;
    }

    public void showUser(Loader<User> loader, User user) {
        Log.d(UserProfileFragment.TAG, "UserCallBack onLoadFinished()");
        UserLoader userLoader = (UserLoader) loader;
        // Only the timeout flag is checked here; after a network error the loader's default User
        // goes to the id check below.
        if (userLoader != null && userLoader.hasTimeout()) {
            (new android.app.AlertDialog.Builder(fragment.getActivity())).setTitle("User Data Download Failed")
                    .setMessage("The communication with the server took too long.\nPlease reload")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("OK", null).show();
        } else {
            if (user != null && user.id != null) {
                fragment.user = user;
                fragment.userName.setText(user.name);
                fragment.userEmail.setText(user.email);
                // A birth date of 0 or less counts as unset and clears the field instead of
                // showing a date at the epoch.
                if (user.birthDate > 0L) {
                    fragment.userBirthday.setText(ApiClient.dateFormat.format(new Date(user.birthDate)));
                } else {
                    fragment.userBirthday.setText("");
                }

                fragment.userPhone.setText(user.phone != null ? user.phone : "");
                // A gender of true selects the woman image and false the man image; that image is
                // the image loader's fallback, or is set directly when photoLink is null.
                int defaultImage = user.gender ? R.drawable.woman_detail : R.drawable.man_detail;
                if (user.photoLink != null) {
                    AppCache.getInstance().getImageLoader(fragment.getActivity().getApplicationContext())
                          .displayImage(fragment.profileImage,user.photoLink, defaultImage);
                } else {
                    fragment.profileImage.setImageResource(defaultImage);
                }
                fragment.friendsButton.setVisibility(View.VISIBLE);
                fragment.checkinButton.setVisibility(View.VISIBLE);
                fragment.favoriteButton.setVisibility(View.VISIBLE);

            } else {

                fragment.friendsButton.setVisibility(View.GONE);
                fragment.checkinButton.setVisibility(View.GONE);
                fragment.favoriteButton.setVisibility(View.GONE);
            }

            fragment.showContent(true);
        }
    }

    @Override
    public Loader<User> onCreateLoader(int i, Bundle bundle) {
        Log.d(UserProfileFragment.TAG, "UserCallBack onCreateLoader()");
        fragment.loader = new UserLoader(fragment.getActivity(), fragment.userId);
        return fragment.loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        showUser(loader, (User) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Log.d(UserProfileFragment.TAG, "UserCallBack onLoaderReset()");
        // Only makes the content visible again; the views keep the user data shown before.
        fragment.showContent(true);
    }
}
