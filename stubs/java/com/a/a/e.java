// Stand-in for the Facebook SDK's Facebook session class (obfuscated name e; no registry serves it): keeps the token and expiry; login answers through the listener's error callback, as there is no sign-in service.
package com.a.a;

import android.app.Activity;

import java.io.IOException;

public class e {

	private String accessToken;
	private long accessExpires;

	public e(String appId) {
	}

	/** setAccessToken */
	public void a(String token) {
		accessToken = token;
	}

	/** setAccessExpires; 0 means the token does not expire. */
	public void a(long expires) {
		accessExpires = expires;
	}

	/** isSessionValid: a token is set and has not expired. */
	public boolean b() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** True when the session is not valid. */
	public boolean a() {
		return !b();
	}

	/** getAccessToken */
	public String c() {
		return accessToken;
	}

	/** getAccessExpires */
	public long d() {
		return accessExpires;
	}

	/** authorize */
	public void a(Activity activity, String[] permissions, int activityCode, h listener) {
		listener.a(new d("Facebook sign-in is not available"));
	}

	/** logout: forgets the token and expiry. */
	public void a(Activity activity) throws IOException {
		accessToken = null;
		accessExpires = 0;
	}
}
