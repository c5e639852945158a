// Stand-in for the Facebook SDK's AsyncFacebookRunner (obfuscated name a_2; no registry serves it): every request answers through the listener's IOException callback, on the calling thread.
package com.a.a;

import android.os.Bundle;

import java.io.IOException;

public class a_2 {

	public a_2(e facebook) {
	}

	/** request(graphPath, listener) */
	public void a(String graphPath, c listener) {
		a(graphPath, new Bundle(), "GET", listener, null);
	}

	/** request(graphPath, parameters, httpMethod, listener, state) */
	public void a(String graphPath, Bundle parameters, String httpMethod, c listener, Object state) {
		listener.a(new IOException("Facebook is not available: " + httpMethod + " " + graphPath), state);
	}
}
