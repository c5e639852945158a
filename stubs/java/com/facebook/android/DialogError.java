// Stand-in for the Facebook Android SDK's DialogError, built with the other Facebook stand-ins.
package com.facebook.android;

public class DialogError extends Exception {

	public DialogError(String message) {
		super(message);
	}
}
