/*
 * Connects to Facebook using the session and request runner shared through AppCache. On creation
 * it copies the saved token and expiry from the app preferences into the session. If the session
 * is then valid, it requests the "me" profile and hands the result to FacebookProfileCallback.
 * Otherwise it opens the forced login dialog, which reports to FacebookLoginListener.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

public class FBConnectionActivity extends Activity {

    com.facebook.android.Facebook session;
    static final String TAG = FBConnectionActivity.class.getSimpleName();
    com.facebook.android.AsyncFacebookRunner request;

    /**
     * Has a side effect: it writes the stored token and expiry into the shared session before
     * asking the session whether it is valid.
     */
    private boolean isSessionValid(){
        SharedPreferences prefs = ApiClient.getPreferences(this);
        String token = prefs.getString("FACEBOOK_TOKEN", null);
        long expiresIn = prefs.getLong("FACEBOOK_EXPIRES", 0);

        Log.d(TAG, "AccessToken: "+(token != null ? "present" : "none"));
        Log.d(TAG, "AccessExpires: "+expiresIn);
        
        if (token != null) session.setAccessToken(token);
        // A stored expiry of 0 means nothing was saved, so the session keeps whatever expiry it
        // already had.
        if (expiresIn != 0) session.setAccessExpires(expiresIn);

        return session.isSessionValid();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        //get fb session
        session = AppCache.getInstance().getFacebook();
        // Both objects must be fetched before isSessionValid runs, because that method
        // dereferences session.
        request = AppCache.getInstance().getFacebookRunner();

        if (isSessionValid()) {
            Log.d(TAG, "FB session valid");
            request.request("me", new FacebookProfileCallback(this));
        } else {
            Log.d(TAG, "FB session invalid, open FB login");
            session.authorize(this, ApiClient.permissions, com.facebook.android.Facebook.FORCE_DIALOG_AUTH, new FacebookLoginListener(this)); 
        }
    }

}
