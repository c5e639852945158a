/*
 * Listens for the result of a Facebook profile request made for PlaceCheckinActivity. On
 * completion it copies the activity's Facebook session token and expiry time into the app's shared
 * preferences. The three error callbacks only log the exception message under the activity's log
 * tag. The request state object is ignored in all four callbacks.
 */
package com.selsano.apps.mjelajah.places;

import android.content.SharedPreferences;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class ProfileRequestListener implements com.facebook.android.AsyncFacebookRunner.RequestListener
{
    /**
     * Activity whose facebookSession is read on completion and which serves as the Context for the
     * preferences.
     */
    final PlaceCheckinActivity activity;

    ProfileRequestListener(PlaceCheckinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state)
    {
        Log.e(PlaceCheckinActivity.tag, (new StringBuilder()).append("ProfileRequest FileNotFoundException: ").append(e.getMessage()).toString());
    }

    @Override
    public void onIOException(IOException e, Object state)
    {
        Log.e(PlaceCheckinActivity.tag, (new StringBuilder()).append("ProfileRequest IOException: ").append(e.getMessage()).toString());
    }

    // Stores the Facebook session once the profile request has completed.
    @Override
    public void onComplete(String response, Object state)
    {
        // The response body is only logged; nothing from it is parsed or stored.
        Log.d(PlaceCheckinActivity.tag, (new StringBuilder("ProfileRequest Complete. Response: ")).append(response).toString());
        try
        {
            // Token and expiry go into one editor and are written together by commit.
            SharedPreferences.Editor editor = ApiClient.getPreferences(activity).edit();
            editor.putString("FACEBOOK_TOKEN", activity.facebookSession.getAccessToken());
            editor.putLong("FACEBOOK_EXPIRES", activity.facebookSession.getAccessExpires());
            editor.commit();
        }
        catch(com.facebook.android.FacebookError error)
        {
            Log.e(PlaceCheckinActivity.tag, (new StringBuilder()).append("onComplete FacebookError: ").append(error.getMessage()).toString());
        }
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state)
    {
        Log.e(PlaceCheckinActivity.tag, (new StringBuilder()).append("ProfileRequest MalformedURLException: ").append(e.getMessage()).toString());
    }
}
