/*
 * Logs in on a background thread and applies the outcome on the UI thread. onPreExecute shows a
 * progress dialog and clears the error text, and doInBackground posts the credentials. On success,
 * onPostExecute saves the user id, session id and Facebook id to preferences and AppCache, sends a
 * LOGIN_STATUS_UPDATE broadcast, and moves on; on failure it shows the message. The credentials
 * are kept on the task so the UI step can save the username.
 */
package com.selsano.apps.mjelajah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.LoginInfo;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.places.PlacesActivity;

import java.util.HashMap;
import java.util.Map;

class LoginTask extends AsyncTask
{

    final LoginActivity activity;
    private ProgressDialog progressDialog;
    private String username;
    private String password;

    LoginTask(LoginActivity loginActivity)
    {
        super();
        activity = loginActivity;
    }

    private LoginInfo requestLogin(String username, String password) throws java.io.IOException
    {
        // A new map is built for each call, holding the username, the password and a fixed source
        // value.
        Map params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("source", "Android");
        return ApiClient.postLogin(ApiUrls.getLoginUrl(), params);
    }

    protected LoginInfo loginInBackground(String credentials[])
    {
        Log.d(LoginActivity.TAG, "doInBackground()");
        LoginInfo loginInfo = new LoginInfo();
        // Any failure, including a credentials array shorter than two, returns the default
        // LoginInfo with the exception's message, which onLoginResult shows when loggedIn is not
        // set.
        try {
            username = credentials[0];
            password = credentials[1];
            loginInfo = requestLogin(username, password);
        } catch (Exception exception) {
            Log.d(LoginActivity.TAG, (new StringBuilder()).append("Login failed: ").append(exception.getMessage()).toString());
            loginInfo.message = exception.getMessage();
        }
        return loginInfo;
    }

    protected void onLoginResult(LoginInfo result)
    {
        Log.d(LoginActivity.TAG, (new StringBuilder()).append("onPostExecute(): ").append(result).toString());
        progressDialog.dismiss();
        if(result.loggedIn)
        {
            String userId = result.userId;
            Log.d(LoginActivity.TAG, "User " + userId + " has logged in");
            SharedPreferences preferences = ApiClient.getPreferences(activity);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putString("USERNAME", username);
            // Any stored password entry is removed, so only the username stays in preferences.
            editor.remove("PASSWORD");
            editor.putString("USERID", userId);
            editor.putString("SESSION", result.sessionId);
            editor.putString("FACEBOOKID", result.facebookId);
            // commit writes synchronously, so the values are on disk before the broadcast and the
            // activity switch below.
            editor.commit();
            // ChangePasswordTask and UserLoader read the session id from AppCache, not from
            // preferences, so it must be set here as well.
            AppCache.getInstance().setSessionId(result.sessionId);
            Intent intent = new Intent("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE");
            intent.putExtra("loggedIn", true);
            intent.putExtra("userId", userId);
            activity.sendBroadcast(intent);
            // With goToMain the places screen opens on top of the login activity; otherwise the
            // login activity closes and returns to whatever opened it.
            if (activity.goToMain) {
                activity.startActivity(new Intent(activity, PlacesActivity.class));
            } else {
                activity.finish();
            }
        } else
        {
            activity.errorView.setText((new StringBuilder()).append("Login failed: ").append(result.message).toString());
        }
    }

    @Override
    protected void onCancelled()
    {
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = ProgressDialog.show(activity, "Login to mJelajah", "Please wait..");
        activity.errorView.setText("");

    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loginInBackground((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onLoginResult((LoginInfo)result);
    }
}
