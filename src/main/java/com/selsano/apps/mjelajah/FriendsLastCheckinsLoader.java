/*
 * Fetches friends' latest check-ins in the background as a typed list through
 * CheckinListTypeToken, using the cached session id. With no userId no request is made. Unknown
 * host and timeout failures set the inherited flags; a forbidden error posts
 * CheckinsForceLogoutRunnable to the activity's UI thread, and other failures are printed.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FriendsLastCheckinsLoader extends ListLoader<Checkin> {
	private static final String logTag = FriendsLastCheckinsLoader.class.getSimpleName();
	Activity activity;
	private String userId;

	public FriendsLastCheckinsLoader(Activity activity, String userId)
	{
		super(activity);
		this.activity = activity;
		this.userId = userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	@Override
	public List<Checkin> loadInBackground()
	{
		return loadCheckins();
	}

	public List<Checkin> loadCheckins()
	{
		Log.d(logTag, "loadInBackground() userId: " + userId);
		this.networkError = false;
		this.timeout = false;
		// Starts empty, so a skipped or failed request returns an empty list rather than null.
		ArrayList<Checkin> checkins = new ArrayList<Checkin>();
		try {
			// userId only decides whether to ask; the URL does not include it.
			if (userId != null) {
					checkins = ApiClient.getDataWithType(ApiUrls.getFriendLastCheckinsUrl(),
							new CheckinListTypeToken(this), AppCache.getInstance().getSessionId());
			}
		} catch ( UnknownHostException e) {
			this.networkError = true;
		} catch (InterruptedIOException e) {
			this.timeout = true;
			e.printStackTrace();
		} catch (Exception e) {
			// Reached only for exceptions other than unknown host and interrupted IO.
			if (ApiClient.isForbiddenError(getContext(), e)) {
				Log.i(logTag, "Access forbidden, possibly invalid session");
				activity.runOnUiThread(new CheckinsForceLogoutRunnable(this));
			} else {
				e.printStackTrace();
			}
		}

		return checkins;
	}


}
