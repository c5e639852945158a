package com.selsano.apps.mjelajah;

class ReloadRunnable implements Runnable {
	final CheckinHistoryLoginReceiver receiver;
	
	ReloadRunnable(CheckinHistoryLoginReceiver receiver){
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		// Uses whatever userId holds when it runs, not when it was posted.
		receiver.activity.reloadContent(receiver.activity.userId);
	}
}
