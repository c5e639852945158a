/*
 * Returns a Facebook profile to the caller. run packs the id, email, name, token and token expiry
 * into a result Intent, sets it with RESULT_OK on the host's activity, and then finishes that
 * activity so the result is delivered.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.content.Intent;

class FacebookResultRunnable
  implements Runnable
{

    final FacebookProfileCallback host;
    private final String facebookId;
    private final String email;
    private final String name;
    private final String fbToken;
    private final Long fbTokenExpires;

    FacebookResultRunnable(FacebookProfileCallback facebookProfileCallback, String facebookId, String email, String name, 
            String fbToken, Long fbTokenExpires)
    {
        super();
        host = facebookProfileCallback;
        this.facebookId = facebookId;
        this.email = email;
        this.name = name;
        this.fbToken = fbToken;
        this.fbTokenExpires = fbTokenExpires;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent();
        intent.putExtra("facebookId", facebookId);
        intent.putExtra("email", email);
        intent.putExtra("name", name);
        intent.putExtra("fbToken", fbToken);
        // Because the argument is a boxed Long, the Serializable overload of putExtra is chosen,
        // so a null expiry is stored as null instead of being unboxed.
        intent.putExtra("fbTokenExpires", fbTokenExpires);
        host.activity.setResult(Activity.RESULT_OK, intent);
        host.activity.finish();
    }
}
