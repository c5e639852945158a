/*
 * Loads one user profile by id in the background and always returns a User object. It reports
 * trouble through flags: networkError for an unknown host and timeout for interrupted I/O. When
 * the server forbids the request, it forces a logout on the UI thread.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;

public class UserLoader extends ResultLoader
{
	private static final String logTag = UserLoader.class.getSimpleName();
	 Activity activity;
	private String userId;

	public UserLoader(Activity activity, String userId)
	{
		super(activity);
		this.activity = activity;
		this.userId = userId;

	}

	/**
	 * Affects only loads that start after this call.
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	@Override
	public User loadInBackground()
	{
		return loadUser();
	}

	public User loadUser()
	{
		Log.d(logTag, (new StringBuilder()).append("loadInBackground() userId: ").append(userId).toString());
		User user = new User();

		try {
			// A null id skips the request, and the default User is returned.
			if (userId != null)  {
                user = ApiClient.getData(ApiUrls.getUserUrl(userId), User.class, AppCache.getInstance().getSessionId());				
            }		
		} catch (UnknownHostException e) {
			this.networkError = true;
		} catch (InterruptedIOException e) {
			this.timeout = true;
			e.printStackTrace();
		} catch (Exception e)
		{
			if (ApiClient.isForbiddenError(getContext(), e)) {
				Log.i(logTag, "Access forbidden, possibly invalid session");
				// This method runs on the loader's background thread, so session expiry is posted
				// to the UI thread through the activity.
				activity.runOnUiThread(new ForceLogoutRunnable(this));
			} else {
				e.printStackTrace();
			}
		}

		return user;
	}


}
