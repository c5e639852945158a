/*
 * Runs on the UI thread after a malformed-URL error during check-in and reports "fail" through the
 * callback.
 */
package com.selsano.apps.mjelajah.places;

class CheckinMalformedUrlRunnable implements Runnable {

    final FacebookCheckinCallback host;

    CheckinMalformedUrlRunnable(FacebookCheckinCallback callback) {
        host = callback;
    }

    @Override
    public void run() {
        host.showCheckinResult("fail");
    }
}
