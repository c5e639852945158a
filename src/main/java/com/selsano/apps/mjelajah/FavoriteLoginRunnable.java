/*
 * Reloads the favorites activity using the userId the receiver last stored, read when run.
 */
package com.selsano.apps.mjelajah;

class FavoriteLoginRunnable implements Runnable {
    final FavoriteLoginReceiver receiver;

    FavoriteLoginRunnable(FavoriteLoginReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.reloadContent(receiver.activity.userId);
    }
}
