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

    UserLoaderCallbacks(UserProfileFragment userprofilefragment) {
        super();
        fragment = userprofilefragment;
    }

    public void showUser(Loader<User> loader, User user1) {
        Log.d(UserProfileFragment.TAG, "UserCallBack onLoadFinished()");
        UserLoader userloader = (UserLoader) loader;
        if (userloader != null && userloader.hasTimeout()) {
            (new android.app.AlertDialog.Builder(fragment.getActivity())).setTitle("User Data Download Failed")
                    .setMessage("The communication with the server took too long.\nPlease reload")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("OK", null).show();
        } else {
            if (user1 != null && user1.id != null) {
                fragment.user = user1;
                fragment.userName.setText(user1.name);
                fragment.userEmail.setText(user1.email);
                if (user1.birthDate > 0L) {
                    Date birthDate = new Date(user1.birthDate);
                    String sDateBirthDate = ApiClient.dateFormat.format(birthDate);
                    fragment.userBirthday.setText(sDateBirthDate);
                } else {
                    fragment.userBirthday.setText("");
                }

                fragment.userPhone.setText(user1.phone != null ? ((CharSequence) (user1.phone)) : "");
                int nDefaultPic = user1.gender ? R.drawable.woman_detail : R.drawable.man_detail;
                if (user1.photoLink != null) {
                    AppCache.getInstance().getImageLoader(fragment.getActivity().getApplicationContext())
                          .displayImage(fragment.profileImage,user1.photoLink, nDefaultPic);
                } else {
                    fragment.profileImage.setImageResource(nDefaultPic);
                }
                fragment.friendsButton.setVisibility(View.VISIBLE);
                fragment.checkinButton.setVisibility(View.VISIBLE);
                fragment.favoriteButton.setVisibility(0);

            } else {

                fragment.friendsButton.setVisibility(8);
                fragment.checkinButton.setVisibility(8);
                fragment.favoriteButton.setVisibility(8);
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
    public void onLoadFinished(Loader loader, Object obj) {

        showUser((Loader) loader, (User) obj);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Log.d(UserProfileFragment.TAG, "UserCallBack onLoaderReset()");
        fragment.showContent(true);
    }
}
