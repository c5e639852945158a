/*
 * When the success dialog is closed, flags the task's event as processed, writes it back to the
 * local database through EventDao, closes the database and reloads the friendship list for the
 * activity's user.
 */
package com.selsano.apps.mjelajah;

import android.content.DialogInterface;

import com.selsano.apps.mjelajah.database.DatabaseManager;
import com.selsano.apps.mjelajah.database.EventDao;

class AcceptResultClickListener implements DialogInterface.OnClickListener{
	final AcceptFriendTask task;
	
	AcceptResultClickListener(AcceptFriendTask task){
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DatabaseManager manager = DatabaseManager.getInstance().open(task.activity);
		EventDao dao = EventDao.getInstance(manager.getDatabase());
		task.event.processed = true;
    	dao.update(task.event.id, task.event);
    	manager.close();
    	task.activity.reloadContent(task.activity.userId);
	}
}
