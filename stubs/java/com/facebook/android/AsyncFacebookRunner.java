// Stand-in for the Facebook Android SDK's AsyncFacebookRunner: there is no Graph API service here, so every request answers through the listener's onIOException, on the calling thread.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		// Answers at once on the calling thread, unlike the SDK, which runs requests on a new
		// thread.
		listener.onIOException(new IOException("Facebook is not available: " + httpMethod + " " + graphPath), state);
	}

	public interface RequestListener {

		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);
	}
}
