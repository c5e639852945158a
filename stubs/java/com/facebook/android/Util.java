// Stand-in for the Facebook Android SDK's Util, built with the other Facebook stand-ins: parseJson with org.json.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	public static JSONObject parseJson(String response) throws JSONException {
		// Throws no FacebookError for an error response, unlike the SDK's parseJson.
		return new JSONObject(response);
	}
}
