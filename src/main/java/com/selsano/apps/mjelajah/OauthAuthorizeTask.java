/*
 * Starts the OAuth authorization step for TwitterConnectionActivity in the background. The
 * activity's Signpost provider fetches a request token for its consumer and callback URL and
 * returns the authorization URL. That URL is stored on the activity and opened with an ACTION_VIEW
 * intent. A progress dialog covers the work from onPreExecute until onPostExecute.
 */
package com.selsano.apps.mjelajah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

class OauthAuthorizeTask extends AsyncTask<Void, Void, String> {
	private ProgressDialog progressDialog;
	final TwitterConnectionActivity activity;
	
	OauthAuthorizeTask(TwitterConnectionActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		Log.d("TwitterConnect","OauthAuthorizedTask onPreExecute()");
		progressDialog = ProgressDialog.show(activity, "Loading", "Please wait..");
	}
	
	@Override
	protected String doInBackground(Void... params) {
		Log.d("TwitterConnect", "OauthAuthorizedTask doInBackground()");
		
		String result = null;
		try {
			// The same provider and consumer are used again by RetrieveAccessTokenTask to trade
			// the verifier for an access token, so they must stay on the activity between the two
			// tasks.
			activity.authorizationUrl = activity.provider.retrieveRequestToken(activity.consumer, activity.callbackUrl);

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.authorizationUrl));
	        // NO_HISTORY keeps the opened activity out of the back stack once it is left, and
	        // SINGLE_TOP avoids a second copy when it is already on top.
	        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
	        activity.startActivity(intent);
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
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		Log.d("TwitterConnect","OauthAuthorizedTask onPostExecute()");
		progressDialog.dismiss();
	}
	
}
