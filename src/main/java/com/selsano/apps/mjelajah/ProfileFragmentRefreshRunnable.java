package com.selsano.apps.mjelajah;

/**
 * Reloads the profile fragment for whatever userId the receiver stored. That value is null after a
 * logout broadcast.
 */
class ProfileFragmentRefreshRunnable implements Runnable {
	final ProfileFragmentLoginReceiver receiver;

	ProfileFragmentRefreshRunnable(ProfileFragmentLoginReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		receiver.fragment.reloadContent(receiver.fragment.userId);
	}
}
