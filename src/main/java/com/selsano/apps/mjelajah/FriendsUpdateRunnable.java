/*
 * Reloads TaggingFriendsActivity's content for the userId that LoginStatusReceiver has just
 * stored. The receiver posts this runnable to the UI thread.
 */
package com.selsano.apps.mjelajah;

class FriendsUpdateRunnable implements Runnable {
	final LoginStatusReceiver owner;

	FriendsUpdateRunnable(LoginStatusReceiver loginStatusReceiver) {
		owner = loginStatusReceiver;
	}

	@Override
	public void run() {
		owner.activity.reloadContent(owner.activity.userId);
	}
}
