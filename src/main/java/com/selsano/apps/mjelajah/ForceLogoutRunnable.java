/*
 * Runnable that hands the UserLoader's activity to ApiClient.handleSessionExpired; UserLoader
 * posts it with runOnUiThread when the server forbids a request.
 */
package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.location.ApiClient;

class ForceLogoutRunnable
  implements Runnable
{

    final UserLoader loader;

    ForceLogoutRunnable(UserLoader userLoader)
    {
        super();
        loader = userLoader;
    }

    @Override
    public void run()
    {
        ApiClient.handleSessionExpired(loader.activity);
    }
}
