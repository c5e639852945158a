/*
 * Periodic job that fetches notification events for a logged-in user and reposts itself on the
 * shared NotificationScheduler handler.
 */
package com.selsano.apps.mjelajah.service;

import android.util.Log;

import com.selsano.apps.mjelajah.MJelajahApplication;

class NotificationPoller implements Runnable
{
    final NotificationService service;

    NotificationPoller(NotificationService service)
    {
        this.service = service;
    }

    // Fetches events for a logged-in user and reschedules itself every five minutes.
    @Override
    public void run()
    {
        MJelajahApplication app = (MJelajahApplication)service.getApplication();
        if(app.getPreferences().getString("USERID", null) != null)
            (new EventFetchTask(service)).execute(new String[0]);
        else
            Log.d(NotificationService.TAG, "User not logged in, notifications not fetched");
        // Rescheduling happens whether or not a user is logged in, so polling continues and
        // resumes fetching after login.
        NotificationScheduler.getInstance().postDelayed(this, 300000L);
    }
}
