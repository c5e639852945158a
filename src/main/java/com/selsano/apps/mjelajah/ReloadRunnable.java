package com.selsano.apps.mjelajah;

class ReloadRunnable implements Runnable {
	final LoginStatusReceiver2 receiver;
	
	ReloadRunnable(LoginStatusReceiver2 receiver){
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		// Uses whatever userId holds when it runs, not when it was posted.
		receiver.activity.reloadContent(receiver.activity.userId);
	}
}
