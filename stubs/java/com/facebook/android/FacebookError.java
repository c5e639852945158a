// Stand-in for the Facebook Android SDK's FacebookError, built with the other Facebook stand-ins: unchecked.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
