/*
 * Runs on the UI thread after a file-not-found error during check-in and reports "fail" through
 * the callback.
 */
package com.selsano.apps.mjelajah.places;

class CheckinFileNotFoundRunnable implements Runnable {

    final FacebookCheckinCallback host;

    CheckinFileNotFoundRunnable(FacebookCheckinCallback callback) {
        host = callback;
    }

    @Override
    public void run() {
        host.showCheckinResult("fail");
    }
}
