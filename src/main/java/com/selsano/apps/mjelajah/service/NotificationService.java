/*
 * Service that starts a NotificationPoller when created and turns fetched events into status-bar
 * notifications. onCreate posts the poller to NotificationScheduler, and EventFetchTask later
 * calls showNotifications with the fetched list and anchorView. Tapping a notification opens a
 * place detail screen or the friendship list, depending on the event's type. Each shown event is
 * also stored through EventDao in the local database.
 */
package com.selsano.apps.mjelajah.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.UserFriendshipListActivity;
import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.bean.EventType;
import com.selsano.apps.mjelajah.database.DatabaseManager;
import com.selsano.apps.mjelajah.database.EventDao;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationService extends Service
{
    static final String TAG = NotificationService.class.getSimpleName();
    /**
     * Plain View created in onCreate and passed as the first argument of showNotifications.
     */
    View anchorView;

    public NotificationService()
    {
    }

    public void showNotifications(View v, ArrayList<Event> events)
    {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        PendingIntent pendingIntent = null;
        int pos = 0;
        // The database is opened once per batch and closed after the loop.
        DatabaseManager dbMgr = DatabaseManager.getInstance().open(getApplicationContext());
        EventDao eventDao = EventDao.getInstance(dbMgr.getDatabase());
        // Each event gets its own Notification and PendingIntent under ids 0, 1, 2 and so on. Ids
        // restart at 0 on every call, so a new batch replaces the earlier notifications at the
        // same positions.
        for(Iterator iterator = events.iterator(); iterator.hasNext();)
        {
            Event event = (Event)iterator.next();
            Notification notification = new Notification(R.drawable.ic_launcher, "New Mjelajah Notification", System.currentTimeMillis());
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if(event.eventType.equalsIgnoreCase(EventType.PlaceTag.toString()))
            {
                intent = new Intent(this, PlaceDetailActivity.class);
                // Types are matched case-insensitively against the EventType names; a PlaceTag
                // event passes only the place id to PlaceDetailActivity.
                intent.putExtra("id", event.placeId);
            } else
            if(event.eventType.equalsIgnoreCase(EventType.AddFriend.toString()))
            {
                intent = new Intent(this, UserFriendshipListActivity.class);
                // The whole Event object goes in as an extra, so Event must be Parcelable or
                // Serializable.
                intent.putExtra("event", event);
            } else
            {
                // Events of any other type get an empty intent, which opens nothing.
                intent = new Intent();
            }
            // The request code pos keeps the PendingIntents distinct; FLAG_UPDATE_CURRENT replaces
            // the extras of an existing matching one, so a reused id opens the newest event.
            pendingIntent = PendingIntent.getActivity(this, pos, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, event.eventType, event.summary, pendingIntent);
            notificationManager.notify(pos, notification);
            pos++;
            eventDao.insert(event);
        }

        dbMgr.close();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(TAG, "onBind");
        // Returning null means clients cannot bind; the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        NotificationPoller poller = new NotificationPoller(this);
        anchorView = new View(this);
        // Posting rather than calling run directly lets onCreate return before the first poll.
        NotificationScheduler.getInstance().post(poller);
    }

}
