/*
 * Fetches the current event list from the server in the background and hands it to
 * NotificationService for display. doInBackground delegates to fetchEvents, which requests the
 * events URL with the cached session id. onPostExecute passes the result to showEvents on the UI
 * thread.
 */
package com.selsano.apps.mjelajah.service;

import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.bean.Event;

import java.util.ArrayList;

class EventFetchTask extends AsyncTask<String, Integer, ArrayList<Event>>
{
    final NotificationService service;

    EventFetchTask(NotificationService service)
    {
        this.service = service;
    }

    @Override
    protected ArrayList<Event> doInBackground(String... params)
    {
        return fetchEvents(params);
    }

    protected ArrayList<Event> fetchEvents(String params[])
    {
        // Starts as an empty list so a failed request yields no notifications rather than null.
        ArrayList<Event> eventList = new ArrayList();
        try
        {
            String url = ApiUrls.getEventsUrl();
            Log.v(NotificationService.TAG, "EVENT URL : " + url);
            // EventListTypeToken supplies the generic ArrayList<Event> type for deserialisation;
            // if the call returns null, null is passed on and showEvents skips it.
            ArrayList<Event> events = ApiClient.getDataWithType(url, new EventListTypeToken(this), AppCache.getInstance().getSessionId());
            Log.v(NotificationService.TAG, "EVENT LIST : " + events);
            eventList = events;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return eventList;
    }

    @Override
    protected void onPostExecute(ArrayList<Event> result)
    {
        showEvents(result);
    }

    protected void showEvents(ArrayList<Event> events)
    {
        try
        {
            if(events != null)
                service.showNotifications(service.anchorView, events);
            Log.v(NotificationService.TAG, "end");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
