/*
 * Finishes the OAuth exchange for TwitterConnectionActivity, using the verifier passed as the
 * first parameter to get an access token for the activity's consumer. The token and secret then
 * build an OAuthSignpostClient and a jtwitter Twitter client, stored on the activity and in
 * AppCache. Both values are also saved in shared preferences under TWITTER_TOKEN and
 * TWITTER_SECRET. On success the activity finishes with RESULT_OK; on failure the result string
 * names the cause and the activity stays open.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;

class RetrieveAccessTokenTask extends AsyncTask<String, Void, String> {
	private ProgressDialog progressDialog;
	final TwitterConnectionActivity activity;

	RetrieveAccessTokenTask(TwitterConnectionActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		Log.d("TwitterConnect","RetrieveAccessTokenTask onPreExecute()");
		progressDialog = ProgressDialog.show(activity, "Loading", "Please wait..");
	}

	@Override
	protected String doInBackground(String... params) {
		Log.d("TwitterConnect", "RetrieveAccessTokenTask doInBackground()");

		String result = null;
		String verifier = params[0];
		try {
			Log.e("TwitterConnect", "ALOHAAAA 1");
			activity.provider.retrieveAccessToken(activity.consumer, verifier);

			// retrieveAccessToken has stored the access token and secret in the consumer, so they
			// are read back from it here.
			String token = activity.consumer.getToken();
			String secret = activity.consumer.getTokenSecret();
			activity.consumer.setTokenWithSecret(token, secret);

			//	Save the token and secret for later use
			activity.signpostClient = new OAuthSignpostClient(
					TwitterConnectionActivity.consumerKey, TwitterConnectionActivity.consumerSecret,
					token, secret);
			// The user name argument is null; requests are signed through the signpost client
			// built above.
			activity.twitter = new Twitter(null, activity.signpostClient);
			
			AppCache cache = AppCache.getInstance();
			cache.setTwitter(activity.twitter);

			SharedPreferences.Editor editor = ApiClient.getPreferences(activity).edit();
			editor.putString("TWITTER_TOKEN", token);
			editor.putString("TWITTER_SECRET", secret);
			// commit writes the preferences synchronously, on this worker thread, before the
			// activity is finished.
			editor.commit();

			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		} catch (OAuthMessageSignerException e) {
			result = "OAuthMessageSignerException";
			e.printStackTrace();
		} catch (OAuthNotAuthorizedException e) {
			result = "OAuthNotAuthorizedException";
			e.printStackTrace();
		} catch (OAuthExpectationFailedException e) {
			result = "OAuthExpectationFailedException";
			e.printStackTrace();
		} catch (OAuthCommunicationException e) {
			result = "OAuthCommunicationException";
			e.printStackTrace();
		} catch (Exception e) {
			result = "Probably JSONException, check the stacktrace";
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d("TwitterConnect","RetrieveAccessTokenTask onPostExecute()");
		progressDialog.dismiss();
	}

}
