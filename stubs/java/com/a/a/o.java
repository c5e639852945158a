// Stand-in for the Facebook SDK's Util (obfuscated name o; no registry serves it): parseJson with org.json.
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class o {

	/** parseJson */
	public static JSONObject c(String response) throws JSONException {
		return new JSONObject(response);
	}
}
