package com.selsano.apps.mjelajah;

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

    FacebookResultRunnable(FacebookProfileCallback facebookprofilecallback, String s, String s1, String s2, 
            String s3, Long long1)
    {
        super();
        host = facebookprofilecallback;
        facebookId = s;
        email = s1;
        name = s2;
        fbToken = s3;
        fbTokenExpires = long1;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent();
        intent.putExtra("facebookId", facebookId);
        intent.putExtra("email", email);
        intent.putExtra("name", name);
        intent.putExtra("fbToken", fbToken);
        intent.putExtra("fbTokenExpires", fbTokenExpires);
        host.activity.setResult(-1, intent);
        host.activity.finish();
    }
}
