/*
 * Runs on the UI thread after an I/O error during check-in and reports "fail" through the
 * callback.
 */
package com.selsano.apps.mjelajah.places;

class CheckinIoErrorRunnable implements Runnable {

    final FacebookCheckinCallback host;

    CheckinIoErrorRunnable(FacebookCheckinCallback callback) {
        host = callback;
    }

    @Override
    public void run() {
        host.showCheckinResult("fail");
    }
}
