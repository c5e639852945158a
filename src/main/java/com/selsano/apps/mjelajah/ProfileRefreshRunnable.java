package com.selsano.apps.mjelajah;

/**
 * Reloads the friend profile for activity.friendId. The userId the receiver just set is not passed
 * here.
 */
class ProfileRefreshRunnable implements Runnable {
	final ProfileLoginReceiver receiver;

	ProfileRefreshRunnable(ProfileLoginReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		receiver.activity.reloadContent(receiver.activity.friendId);
	}
}
