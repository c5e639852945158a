/*
 * Static helpers that link the app's screens to its JSON web service and to device features.
 * getRequest, postData, putData and deleteData each build an Apache HttpClient request with the
 * app_id and app_secret headers. They add the mJelajahSession header when a session id is given,
 * and map bodies to objects through one shared Gson instance. Session state lives in both the
 * AppCache session id and the SharedPreferences keys, and the logout and session-expiry paths
 * clear both. The rest are map, ad, bitmap, formatting and distance utilities for the screens.
 */
package com.selsano.apps.mjelajah.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selsano.apps.mjelajah.LoginActivity;
import com.selsano.apps.mjelajah.MJelajahApplication;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.LoginInfo;
import com.google.ads.AdView;
import com.google.ads.AdRequest;
import com.google.ads.mediation.admob.AdMobAdapterExtras;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ApiClient {
	static final String tag = ApiClient.class.getSimpleName();
	private static Gson gson = null;
	public static DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	public static DateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	public static final String[] permissions = new String[] {"email", "publish_actions"};
	
	/** Convenience function to get the app instance from an activity **/
	public static MJelajahApplication getApp(Activity activity) {
		return (MJelajahApplication)activity.getApplication();
	}
	
	public static SharedPreferences getPreferences(Activity activity) {
		return getApp(activity).getPreferences();
	}
	
	public static String getPreferenceString(Activity activity, String key) {
		// Returns null when the key has never been stored or was cleared by one of the clear
		// methods below.
		return getPreferences(activity).getString(key, null);
	}
	
	public static String getVersionName(Activity activity) {
		return getApp(activity).getVersionName();
	}
	
	public static void initiateLogin(Activity activity) {
    	Log.d(tag, "initiateLogin()");
		Intent intent = new Intent(activity, LoginActivity.class);
    	// NO_HISTORY drops the login screen from the back stack once the user leaves it, and
    	// EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(intent);
	}
	
	/**
	 * This is the full logout, called directly and as the No choice of the session-expired dialog.
	 * The broadcast goes out last, so receivers see the cache and preferences already cleared.
	 */
	public static void initiateLogout(Activity activity) {
		Log.d(tag, "initiateLogout()");
		
		// Clear session id
		AppCache.getInstance().setSessionId(null);
		
		// Clear the session preferences
		clearSessionPreferences(activity);

		// Logout of Facebook and clear the preferences
		facebookLogout(activity);
		
		// Broadcast login status change as logged out
		Intent intent = new Intent("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE");
		intent.putExtra("loggedIn", false);
		activity.sendBroadcast(intent);
	}
	
	/**
	 * Preferences are cleared synchronously before the background logout starts, so the stored
	 * token is gone even if the network call later fails.
	 */
	public static void facebookLogout(Activity activity) {
		Log.d(tag, "facebookLogout()");
		
		// Clear facebook token and expiry from preferences
		clearFacebookPreferences(activity);

		// Asynchronously perform logout request
		new FacebookLogoutTask(activity).execute();
	}
	
	/**
	 * Unlike facebookLogout, no remote call is made: dropping the stored token and secret and the
	 * cached Twitter instance is the whole logout.
	 */
	public static void twitterLogout(Activity activity) {
		Log.d(tag, "twitterLogout()");
		
		// Clear twitter token, secret, from preferences
		clearTwitterPreferences(activity);

		// Clear twitter instance from cache
		AppCache.getInstance().setTwitter(null);
	}
	
	/** Handle error cases that require re-login **/
	public static void handleSessionExpired(Activity activity) {
		// Check if session id is set
		String sessionId = AppCache.getInstance().getSessionId();

		// Clear session id
		AppCache.getInstance().setSessionId(null);
		
		// Clear the session preferences
		clearSessionPreferences(activity);
		
		// If a session id was set, show login dialog
		if(sessionId != null) {
			// The session id was cleared above, so a repeat call before a new login finds null and
			// shows no second dialog. Yes opens LoginActivity; No runs initiateLogout, which also
			// signs out of Facebook and broadcasts the change.
			new AlertDialog.Builder(activity)
			.setTitle("Your session has expired")
			.setMessage("You have been logged out. Re-login now?")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("Yes", new LoginDialogListener(activity))
			.setNegativeButton("No", new LogoutDialogListener(activity))
			.show();
		}
	}
	
	/**
	 * Wipes every login key, including the Facebook and Twitter ones, in one commit. The expiry is
	 * a long, so it is reset to 0 rather than null. commit writes synchronously, so the next read
	 * sees the cleared values.
	 */
	private static void clearSessionPreferences(Activity activity) {
		Log.d(tag, "clearSessionPreferences()");
		SharedPreferences.Editor editor = getPreferences(activity).edit();
		editor.putString("USERID", null);
		editor.putString("SESSION", null);
		editor.putString("FACEBOOKID", null);
		editor.putString("FACEBOOK_TOKEN", null);
		editor.putLong("FACEBOOK_EXPIRES", 0L);
		editor.putString("TWITTER_TOKEN", null);
		editor.putString("TWITTER_SECRET", null);
		editor.commit();
	}
	
	/**
	 * Facebook-only subset of clearSessionPreferences; USERID and SESSION stay, so the app session
	 * survives a Facebook logout.
	 */
	private static void clearFacebookPreferences(Activity activity) {
		Log.d(tag, "clearFacebookPreferences()");
		SharedPreferences.Editor editor = getPreferences(activity).edit();
		editor.putString("FACEBOOKID", null);
		editor.putString("FACEBOOK_TOKEN", null);
		editor.putLong("FACEBOOK_EXPIRES", 0L);
		editor.commit();
	}
	
	private static void clearTwitterPreferences(Activity activity) {
		Log.d(tag, "clearTwitterPreferences()");
		SharedPreferences.Editor editor = getPreferences(activity).edit();
		editor.putString("TWITTER_TOKEN", null);
		editor.putString("TWITTER_SECRET", null);
		editor.commit();
	}
	
	/**
	 * Created on first use and then reused by every serialize and deserialize helper in this
	 * class.
	 */
	public static Gson getGson() {
		if(gson == null) {
			gson = new Gson();
		}
		return gson;
	}
	
	/** Get data with GET request and deserialize with gson **/
	public static <T> T getDataWithType(String url, TypeToken<T> typeToken, String sessionId) throws IOException {
		Log.d(tag, "getData() "+typeToken.getType().getClass().getSimpleName());
		// getRequest throws IllegalArgumentException for any status other than 200, so only
		// successful bodies reach Gson; the null check covers a null content string.
		String content = getRequest(url, sessionId);
		if(content == null) {
			return null;
		}
		return getGson().fromJson(content, typeToken.getType());
	}
	
	/** Get data with GET request and deserialize with gson **/
	public static <T> T getData(String url, Class<T> tClass, String sessionId) throws IOException {
		Log.d(tag, "getData() "+tClass.getSimpleName());
        // Same path as getDataWithType, but for a plain class where no generic type token is
        // needed.
        String content = getRequest(url, sessionId);
		if(content == null) {
			return null;
		}
		return getGson().fromJson(content, tClass);
	}
	
	/** Do a POST with gson -like data **/
	public static <T> T postData(String url, Object request, String sessionId, Class<T> tClass) throws IOException {
		Log.d(tag, "postData()");
        HttpPost post = new HttpPost(url);
        post.setHeader("app_id", "YOUR_APP_ID");
        post.setHeader("app_secret", "YOUR_APP_SECRET");
        
        // postLogin passes a null session id, so login requests go out without the session header.
        if(sessionId != null) {
			post.setHeader("mJelajahSession", sessionId);
        }
        
        // A null request sends a POST with no body, as postWithSession does.
        if(request != null) {
        	String message = getGson().toJson(request);
        	Log.d(tag, "POST Request to "+url);
            StringEntity params = new StringEntity(message);
            post.setEntity(params);	
        } else {
        	Log.d(tag, "POST Request to "+url);
        }
        
        HttpResponse response = createHttpClient().execute(post);
        // The body is read before the status is checked because both the log line and the error
        // fallback below need it.
        String entity = EntityUtils.toString(response.getEntity());
        StatusLine status = response.getStatusLine();
        
        Log.d(tag, "Server response: "+status.getStatusCode()+" ("+status.getReasonPhrase()+") - "+entity);
       
        T result = null;
        // A 200 status deserializes the body into tClass. Any other status produces a fallback
        // object only for CommandResponse or LoginInfo; every other type gets null. Network
        // failures propagate as IOException.
        if(status.getStatusCode() == 200) {
        	result = getGson().fromJson(entity, tClass);
      	} else {
      		if(tClass.equals(CommandResponse.class)) {
	      		CommandResponse commandResponse = new CommandResponse();
	      		commandResponse.success = false;
	      		commandResponse.errorCode = status.getStatusCode();
	      		commandResponse.message = entity;
	      		
	      		// Server error pages are HTML, and only their h3 text is kept. For example,
	      		// "<html><h3>Not found</h3></html>" gives start 10 and end 19, so the message is
	      		// "Not found". The check is case-sensitive, so a body must begin with exactly
	      		// "<html>" to be parsed.
	      		if(entity.startsWith("<html>")) {
	      			commandResponse.message = extractErrorMessage(entity);
	      		}
	      		
	      		result = (T)commandResponse;
	      		
      		} else if(tClass.equals(LoginInfo.class)) {
      			// The LoginInfo fallback carries no status code, and its message is the raw body,
      			// HTML included.
      			LoginInfo loginInfo = new LoginInfo();
      			loginInfo.loggedIn = false;
      			loginInfo.message = entity;
      			result = (T)loginInfo;
      		}
      	}
      
        return result;
	}
	
	/**
	 * Returns the text between the first "<h3>" and the first "</h3>". The result is null when no
	 * "</h3>" comes after the computed start offset.
	 */
	private static String extractErrorMessage(String html) {
		int h3Start = html.indexOf("<h3>") + 4;
		int h3End = html.indexOf("</h3>");
		if(h3Start >= 0 && h3End > h3Start) {
			return html.substring(h3Start, h3End);
		}
		return null;
	}
	
	/** Do a DELETE and deserialize the response with gson **/
	public static <T> T deleteData(String url, String sessionId, Class<T> tClass) throws IOException {
		Log.d(tag, "putData()");
		// The flow matches putData without a body; on a non-200 status only CommandResponse gets a
		// fallback, and any other type yields null.
		HttpDelete delete = new HttpDelete(url);
        delete.setHeader("app_id", "YOUR_APP_ID");
        delete.setHeader("app_secret", "YOUR_APP_SECRET");

		if(sessionId != null) {
			delete.setHeader("mJelajahSession", sessionId);
        }

		Log.d(tag, "DELETE Request to "+url);
        HttpResponse response = createHttpClient().execute(delete);
        String entity = EntityUtils.toString(response.getEntity());
        StatusLine status = response.getStatusLine();
        
        Log.d(tag, "Server response: "+status.getStatusCode()+" ("+status.getReasonPhrase()+") - "+entity);
        
        T result = null;
        if(status.getStatusCode() == 200) {
        	result = getGson().fromJson(entity, tClass);
      	} else {
      		if(tClass.equals(CommandResponse.class)) {
	      		CommandResponse commandResponse = new CommandResponse();
	      		commandResponse.success = false;
	      		commandResponse.errorCode = status.getStatusCode();
	      		commandResponse.message = entity;
	      		
	      		if(entity.startsWith("<html>")) {
	      			commandResponse.message = extractErrorMessage(entity);
	      		}
	      		
	      		result = (T)commandResponse;
      		}
      	}
		
		return result;
	}
	
	/** Do a PUT with gson -like data, if any **/
	public static <T> T putData(String url, Object request, String sessionId, Class<T> tClass) throws IOException {
		Log.d(tag, "putData()");
		// Mirrors postData with the PUT verb, but without the LoginInfo fallback.
		HttpPut put = new HttpPut(url);
        put.setHeader("app_id", "YOUR_APP_ID");
        put.setHeader("app_secret", "YOUR_APP_SECRET");
        
		if(sessionId != null) {
			put.setHeader("mJelajahSession", sessionId);
        }
        
		if(request != null) {
			String message = getGson().toJson(request);
			Log.d(tag, "PUT Request to "+url);
	        StringEntity params = new StringEntity(message);
	        put.setEntity(params);
		} else {
			Log.d(tag, "PUT Request to "+url);
		}
		
        HttpResponse response = createHttpClient().execute(put);
        String entity = EntityUtils.toString(response.getEntity());
        StatusLine status = response.getStatusLine();
        
        Log.d(tag, "Server response: "+status.getStatusCode()+" ("+status.getReasonPhrase()+") - "+entity);
        
        T result = null;
        if(status.getStatusCode() == 200) {
        	result = getGson().fromJson(entity, tClass);
      	} else {
      		if(tClass.equals(CommandResponse.class)) {
	      		CommandResponse commandResponse = new CommandResponse();
	      		commandResponse.success = false;
	      		commandResponse.errorCode = status.getStatusCode();
	      		commandResponse.message = entity;
	      		
	      		if(entity.startsWith("<html>")) {
	      			commandResponse.message = extractErrorMessage(entity);
	      		}
	      		
	      		result = (T)commandResponse;
      		}
      	}
		
		return result;
	}
	
	/**
	 * Returns the raw response body whatever the status, which is only logged, so the caller must
	 * interpret the body. No session header is sent.
	 */
	public static String postRegistration(String url, Map<String, String> data) throws IOException {
		Log.d(tag, "postRegisterData()");

		// A string map serializes to a flat JSON object, e.g. {"name":"x"}.
		String message = getGson().toJson(data);
    	Log.d(tag, "POST Request to "+url);

        HttpPost postRegister = new HttpPost(url);
        postRegister.setHeader("app_id", "YOUR_APP_ID");
        postRegister.setHeader("app_secret", "YOUR_APP_SECRET");
         
        StringEntity params = new StringEntity(message);
        postRegister.setEntity(params);
        
        HttpResponse response = createHttpClient().execute(postRegister);
        String entity = EntityUtils.toString(response.getEntity());
        StatusLine status = response.getStatusLine();
		Log.d(tag, "Server response: "+status.getStatusCode()+" ("+status.getReasonPhrase()+")");
		return entity;
	}
	
	public static String getSession(Activity activity) {
		return getPreferenceString(activity, "SESSION");
	}
	
	public static String getUserId(Activity activity) {
		return getPreferenceString(activity, "USERID");
	}
	
	public static boolean isForbiddenError(Context context, Exception ex) {
		Log.d(tag, "check isForbiddenError()");
		// Compares the exception message exactly with "Forbidden". getRequest throws with the
		// reason phrase for a 403, so a 403 that carries that phrase is recognized here.
		if(ex.getMessage() != null 
		&& ex.getMessage().equals("Forbidden")) {
			return true;
		}
		return false;
	}
	
	/** Make a GET HTTP request and return the result as a string */
	public static String getRequest(String url, String sessionId) throws IOException {
		Log.d(tag, "GET Request to "+url);
        HttpGet get = new HttpGet(url);
        get.setHeader("app_id", "YOUR_APP_ID");
        get.setHeader("app_secret", "YOUR_APP_SECRET");
        
        if(sessionId != null) {
			get.setHeader("mJelajahSession", sessionId);
        }
		
        HttpResponse response = createHttpClient().execute(get);
        String entity = EntityUtils.toString(response.getEntity());
        StatusLine status = response.getStatusLine();
        
        Log.d(tag, "Server response: "+status.getStatusCode()+" ("+status.getReasonPhrase()+") - "+entity);
        
        // A non-200 status becomes IllegalArgumentException, not IOException, so callers that
        // catch only IOException miss it. A 403 keeps the reason phrase for isForbiddenError.
        // Other statuses use the h3 text of an HTML body, which may be null, and otherwise keep
        // the reason phrase.
        if(status.getStatusCode() != 200) {
        	String errorMessage = status.getReasonPhrase();
        	if(status.getStatusCode() == 403) {
        		errorMessage = status.getReasonPhrase();
        	} else {
	        	if (entity.startsWith("<html>"))
	        	{
	        		errorMessage = extractErrorMessage(entity);
	        	}
        	}
        	throw new IllegalArgumentException(errorMessage);
        }
        
        return entity;
	}
	
	public static void startNavigation(Activity activity, double myLat, double myLon, double toLat, double toLon, double distanceMeters)
	{
		// Driving directions are the default, and distances under 500 m switch to walking: 420 m
		// gives dirflg=w, while exactly 500 m stays dirflg=d.
		String travelMethod = "&dirflg=d";
		if (distanceMeters < 500)
		{
			travelMethod = "&dirflg=w";
		}
		
		String pointsQuery = "http://maps.google.com/maps?saddr="+myLat+","+myLon+"&daddr="+toLat+","+toLon+travelMethod;
		
		Uri routeUri = Uri.parse(pointsQuery);
		Intent routeIntent = new Intent(android.content.Intent.ACTION_VIEW, routeUri);
		// The intent targets the Maps activity by class name, so startActivity throws
		// ActivityNotFoundException when that component is absent.
		routeIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		activity.startActivity(routeIntent);
	}
	
	public static void requestAds(Activity activity, Location location, String initialKeyword, String specificKeyword)
	{
		/* Disable ads on small or tiny screens */ 
		if (activity.getResources().getDisplayMetrics().widthPixels < 320
		 || activity.getResources().getDisplayMetrics().heightPixels < 400 )
		{
			// Screens narrower than 320 px or shorter than 400 px get no ad; the check uses raw
			// pixels, not dp.
			return;
		}
		
		Log.d("Util", "requestAds go through");
		
		AdView adView = (AdView)activity.findViewById(R.id.ad);
		// Layouts without an R.id.ad view silently skip the ad request.
		if (adView == null)
		{
			return;
		}
		
		AdRequest request = new AdRequest();
		request.setLocation(location);
		
		// Only one keyword is sent, and the specific keyword wins over the initial one; with both
		// null, no keyword is added.
		if (specificKeyword != null)
		{
			request.addKeyword(specificKeyword);
		}
		else if (initialKeyword != null)
		{
			request.addKeyword(initialKeyword);
		}
		
		request.setNetworkExtras(new AdMobAdapterExtras().addExtra("color_bg", "8cb6d6").addExtra("color_bg_top", "8cb6d6"));
		adView.loadAd(request);
	}
	
	public static Bitmap decodeScaledBitmap(String fileName, final int requiredWidth, final int requiredHeight) {
		
		Log.d(tag, "scaleImageFileToBitmap()");
		
		// Calculate sample size for scaling with a down sampling factor
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight in options; no pixel memory is
		// allocated for the image.
		BitmapFactory.decodeFile(fileName, options);
		int originalWidth = options.outWidth;
		int originalHeight = options.outHeight;
		// This is the largest whole factor that keeps both sides at least the required size:
		// 2000x1500 scaled to 500x500 gives min(4,3) = 3. Both required sizes must be positive
		// because they are divisors. A result of 0 or 1 means the image is not downsampled.
		int sampleSize = Math.min(originalWidth / requiredWidth, originalHeight / requiredHeight);
		
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPurgeable = true;
		
		// Read scaled bitmap
		return BitmapFactory.decodeFile(fileName, options);
	}
	
	/** Scale an image file and upload it via POST multi-part form-data **/
	public static CommandResponse uploadImage(String url, Map<String, String> nameValueMap, File file, int requiredWidth, int requiredHeight) {
		Log.d(tag, "sendImageFileUpload()");
		CommandResponse commandResponse = new CommandResponse();

		try {
			// An unreadable file leaves bitmap null, and the failure on compress is caught below.
			Bitmap bitmap = decodeScaledBitmap(file.getPath(), requiredWidth, requiredHeight);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        // The image is re-encoded at JPEG quality 100 whatever its source format, so the file
	        // part always matches its image/jpeg type.
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			
	        HttpClient client = new DefaultHttpClient();
	        HttpPost post = new HttpPost(url);
	        
	        MultipartEntity entities = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	        // Each map entry becomes a text part; the image follows as the part named "file",
	        // carrying the original file name.
	        for(String name : nameValueMap.keySet()) {
	        	StringBody strBody = new StringBody(nameValueMap.get(name));
	        	entities.addPart(name, strBody);
	        }
	        entities.addPart("file", new ByteArrayBody(bos.toByteArray(), "image/jpeg", file.getName()));
	        
	        post.setEntity(entities);
	        
	        HttpResponse httpResponse = client.execute(post);
	    	HttpEntity httpEntity = httpResponse.getEntity();
	    	String responseText = null;
	    	
			// A response without an entity leaves the message null.
			if (httpEntity != null)
			{
					responseText = EntityUtils.toString(httpEntity);
			}

			Log.d(tag, "HTTP response status "+httpResponse.getStatusLine().getStatusCode());

			// Only status 200 counts as success, and the body is kept as the message either way.
			commandResponse.success = 200 == httpResponse.getStatusLine().getStatusCode();
			commandResponse.message = responseText;
	    
		} catch (Exception e) {
			// On any exception, success keeps its default and the message holds the exception
			// text, so this method never throws.
			e.printStackTrace();
			commandResponse.message = e.getMessage();
		}
		return commandResponse;
	}
	
	public static CommandResponse loginWithEmail(String url, String email) throws IOException {
		Log.d(tag, "GET Request to "+url);
		Map<String, String> request = new HashMap<String, String>();
		request.put("email", email);
		
		// Sends {"email": ...} with the cached session id, or without the header when none is
		// cached.
		return postData(url, request, AppCache.getInstance().getSessionId(), CommandResponse.class);
	}
	
	public static CommandResponse postWithSession(String url) throws IOException {
		
		Log.d(tag, "login()");
		
		// Do POST with empty data
		return postData(url, null, AppCache.getInstance().getSessionId(), CommandResponse.class);
	}
	
	public static LoginInfo postLogin(String url, Map<String, String> request) throws IOException {
    	Log.d(tag, "login()");
		// On a non-200 status, postData returns a LoginInfo with loggedIn false and the body as
		// its message.
		return postData(url, request, null, LoginInfo.class);
	}
	
	public static void centerOnPoints(MapController mapController, List<GeoPoint> geoPoints)
	{
		// Centers on the middle of the points' bounding box in microdegrees without changing the
		// zoom: latitudes 1,000,000 and 3,000,000 give 2,000,000. An empty list leaves MIN_VALUE +
		// MAX_VALUE = -1, which halves to 0, so the map moves to 0,0.
		int centerLatitude = 0;
		int centerLongitude = 0;
		int smallestLatitude = Integer.MAX_VALUE;
		int largestLatitude = Integer.MIN_VALUE;
		int smallestLongitude = Integer.MAX_VALUE;
		int largestLongitude = Integer.MIN_VALUE;
		
		for (GeoPoint geoPoint : geoPoints)
		{
			int currentLatitude = geoPoint.getLatitudeE6();
			int currentLongitude = geoPoint.getLongitudeE6();
			
			largestLatitude = Math.max(currentLatitude, largestLatitude);
			smallestLatitude = Math.min(currentLatitude, smallestLatitude);
			largestLongitude = Math.max(currentLongitude, largestLongitude);
			smallestLongitude = Math.min(currentLongitude, smallestLongitude);
		}	
		centerLatitude = (largestLatitude + smallestLatitude) / 2;
		centerLongitude = (largestLongitude + smallestLongitude) / 2;
		
		GeoPoint center = new GeoPoint (centerLatitude, centerLongitude);
		mapController.animateTo(center);
	}
	
	public static String formatDate(Date date, String dateFormat) {
		// A new formatter is built per call, so any pattern works; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(date);
	}
	

	public static String capitalize(String string) {
		// null and empty strings come back unchanged; otherwise only the first character is
		// upper-cased, so "hello" becomes "Hello".
		if(string == null || string.length() <= 0) {
			return string;
		}
		return String.valueOf(Character.toUpperCase(string.charAt(0))) + string.substring(1);
	}
	
	public static String screenSizeName(int screenLayoutSize) {
		String name = null;
		// Any value other than these four constants, including SCREENLAYOUT_SIZE_UNDEFINED,
		// returns null.
		switch(screenLayoutSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			name = "small";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			name = "normal";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			name = "large";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			name = "xlarge";
			break;
		}
		return name;
	}
	
	public static String densityName(int density) {
		String name = null;
		// Any density other than these four buckets returns null.
		switch(density) {
		case DisplayMetrics.DENSITY_LOW:
			name = "ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			name = "mdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			name = "hdpi";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			name = "xhdpi";
			break;
		}
		return name;
	}
	
	public static void copyStream(InputStream in, OutputStream out) {
		try {
			// Copies in 1 KB chunks until read returns -1. The streams are neither flushed nor
			// closed, because the caller owns them. An exception ends the copy and is swallowed,
			// leaving whatever was already written.
			byte[] buffer = new byte[1024];
			int read;
			while((read = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch(Exception ex) {
		}
	}
	
	/** Calculate the distance in meters **/
	public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
	  // Haversine great-circle distance on a sphere, with inputs in degrees. For two points 1
	  // degree of latitude apart on one meridian, dLat ≈ 0.017453 rad and c = dLat, so d ≈ 111,319
	  // m.
	  double R = 6378135; // earth's radius in m
	  double dLat  = Math.toRadians(lat2-lat1);
	  double dLong = Math.toRadians(lon2-lon1);
	  
	  double a, c, d;
	  a = Math.sin(dLat/2) * Math.sin(dLat/2) +
		  Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
		  Math.sin(dLong/2) * Math.sin(dLong/2);
	  c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	  d = R * c;
	  return d;
	}
	
	/**
	 * Each request gets a new client, so no connections or cookies are shared between calls.
	 */
	private static HttpClient createHttpClient() {
		return new DefaultHttpClient();
	}
}
