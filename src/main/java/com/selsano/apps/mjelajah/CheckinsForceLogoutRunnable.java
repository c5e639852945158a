package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.location.ApiClient;

class CheckinsForceLogoutRunnable implements Runnable
{
    final CheckinsLoader loader;

    CheckinsForceLogoutRunnable(CheckinsLoader checkinsLoader) {
        super();

        loader = checkinsLoader;
    }

    @Override
    public void run() {
        ApiClient.handleSessionExpired(loader.activity);
    }
}
