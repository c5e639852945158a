/*
 * Runs on the UI thread after the check-in request completes and reports "success" through the
 * callback.
 */
package com.selsano.apps.mjelajah.places;

class CheckinSuccessRunnable implements Runnable {

    final FacebookCheckinCallback host;

    CheckinSuccessRunnable(FacebookCheckinCallback callback) {
        host = callback;
    }

    @Override
    public void run() {
        host.showCheckinResult("success");
    }
}
