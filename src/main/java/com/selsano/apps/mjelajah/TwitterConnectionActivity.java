/*
 * Connects a Twitter account through OAuth with the signpost library. onCreate builds the consumer
 * and a provider whose endpoints come from a base URL, read from a system property or defaulting
 * to api.twitter.com. If a token and secret are stored in ApiClient's preferences, it builds a
 * jtwitter client from them and puts it in AppCache. Otherwise it starts OauthAuthorizeTask. The
 * browser comes back through a "callback" URI delivered to onNewIntent, whose verifier goes to
 * RetrieveAccessTokenTask. Both tasks are built with this activity.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.location.ApiClient;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;

public class TwitterConnectionActivity extends Activity
{
    public static String consumerKey = "YOUR_CONSUMER_KEY"; // Place your Consumer Key Here
    public static String consumerSecret = "YOUR_CONSUMER_SECRET"; // Place your Consumer Secret Here
    
    /**
     * Its "callback" scheme is the one onNewIntent checks for.
     */
    String callbackUrl = "callback://mjelajahtweet";
    OAuthProvider provider;
    OAuthConsumer consumer;
    
    String authorizationUrl;
    
    Twitter twitter;      
    
    OAuthSignpostClient signpostClient;

    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        try
        {
            
            consumer = new CommonsHttpOAuthConsumer( consumerKey, consumerSecret );
            // The three endpoint paths are appended to whichever base is chosen.
            String oauthBase = System.getProperty( "mjelajah.twitterOAuthUrl", "http://api.twitter.com" );
            provider = new DefaultOAuthProvider( oauthBase + "/oauth/request_token",
                    oauthBase + "/oauth/access_token",
                    oauthBase + "/oauth/authorize" );
            
            SharedPreferences preferences = ApiClient.getPreferences(this);		
    		String token = preferences.getString("TWITTER_TOKEN", null);
    		String secret = preferences.getString("TWITTER_SECRET", null);

            //retrieving access key and access secret if already exist
            if( token != null && secret != null )
            {
                consumer.setTokenWithSecret( token, secret );
                signpostClient = new OAuthSignpostClient( consumerKey, consumerSecret, token, secret );
                twitter = new Twitter( null, signpostClient );
        		AppCache.getInstance().setTwitter(twitter);
            }
            else
            {
                Log.e( "TwitterConnect", "onCreate. Not Authenticated Yet " );

                new OauthAuthorizeTask( this ).execute();
            }
        }
        catch (Exception e)
        {
            // Any failure during setup is shown as a toast, and the activity stays open.
            Toast.makeText( this, e.getMessage(), Toast.LENGTH_LONG ).show();
        }
    }
    
    @Override
    public void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        
        Log.e( "TwitterConnect", "intent: " + intent );
        
        Uri uri = intent.getData();
        // Only intents whose data has the "callback" scheme continue to the token exchange; all
        // others are only logged.
        if( uri != null && uri.getScheme().equals( "callback" ) )
        {
            Log.e( "TwitterConnect", "callback: " + uri.getPath() );
                        
            // oAuth verifier
            String verifier = uri.getQueryParameter( "oauth_verifier" );
            
            // A callback without an oauth_verifier parameter passes null to the task.
            new RetrieveAccessTokenTask( this ).execute( verifier );
        }
    }
}
