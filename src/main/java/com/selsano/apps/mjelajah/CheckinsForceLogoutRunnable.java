/*
 * Runnable that passes the checkins loader's activity to ApiClient.handleSessionExpired, so a
 * background loader can post session expiry to the UI thread.
 */
package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.location.ApiClient;

class CheckinsForceLogoutRunnable implements Runnable
{
    final FriendsLastCheckinsLoader loader;

    CheckinsForceLogoutRunnable(FriendsLastCheckinsLoader checkinsLoader) {
        super();

        loader = checkinsLoader;
    }

    @Override
    public void run() {
        ApiClient.handleSessionExpired(loader.activity);
    }
}
