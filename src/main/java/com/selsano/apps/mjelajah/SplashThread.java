/*
 * Background thread that waits one second and then calls the splash activity's onGetStarted with a
 * null argument.
 */
package com.selsano.apps.mjelajah;

class SplashThread extends Thread {
	
	final SplashScreenActivity activity;
	
	SplashThread(SplashScreenActivity splashScreenActivity) {
		activity = splashScreenActivity;
	}
	
	@Override
	public void run() {
		// sleep for at least 1 second
		try {
		    // If the thread is interrupted, the wait is cut short and the thread still goes on to
		    // onGetStarted.
		    Thread.sleep(1000);
		} catch(InterruptedException e) {}
		// This call runs on this background thread, not the UI thread.
		activity.onGetStarted(null);
	}
}
