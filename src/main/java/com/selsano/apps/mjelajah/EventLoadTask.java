/*
 * Background task that fetches events for a date window from the API, stores them in the local
 * database, then refreshes the fragment's notifications. doInBackground runs loadEvents off the UI
 * thread, with the user id as its first argument. onPostExecute then runs saveEvents on the UI
 * thread. The userId field is set during loadEvents and read later in saveEvents, so it carries
 * state between the two phases.
 */
package com.selsano.apps.mjelajah;

import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.database.DatabaseManager;
import com.selsano.apps.mjelajah.database.EventDao;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class EventLoadTask extends AsyncTask<String, Void, ArrayList<Event>> {
    final SlidingMenuFragment fragment;

    private String userId;

    EventLoadTask(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    protected ArrayList<Event> doInBackground(String... input) {
        return loadEvents(input);
    }

    protected void onPostExecute(ArrayList<Event> eventList) {
        saveEvents(eventList);
    }

    protected ArrayList<Event> loadEvents(String[] input) {
        ArrayList<Event> eventList = new ArrayList<Event>();

        try {
            // Only input[0] is read. If it is missing, the exception is caught below and the empty
            // list is returned.
            userId = input[0];

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // The window ends tomorrow and starts one month before that. Run on the 15th of a
            // month, it gives the 16th of the previous month to the 16th of this one, both as
            // yyyyMMdd strings.
            cal.add(Calendar.DATE, 1); // Start from tomorrow
            Date endDate = cal.getTime();
            cal.setTime(endDate);
            cal.add(Calendar.MONTH, -1); // Get events starting from one month ago
            Date startDate = cal.getTime();

            String endDateStr = ApiClient.formatDate(endDate, "yyyyMMdd");
            String startDateStr = ApiClient.formatDate(startDate, "yyyyMMdd");

            String url = ApiUrls.getEventsByDateUrl(startDateStr, endDateStr);

            Log.v(SlidingMenuFragment.TAG, "startDate: " + startDateStr + " endDate: " + endDateStr);
            // On any failure the empty list created above is kept and returned, so onPostExecute
            // still runs and refreshes notifications.
            eventList =
                    ApiClient.getDataWithType(url, new EventTypeToken(this), AppCache.getInstance().getSessionId());
            Log.v(SlidingMenuFragment.TAG, "EVENT LIST : " + eventList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return eventList;
    }

    /**
     * A null or empty list skips the database entirely. The database is opened only when there are
     * events and is closed after all inserts.
     */
    protected void saveEvents(ArrayList<Event> eventList) {
        try {
            if (eventList != null && eventList.size() > 0) {
                DatabaseManager manager = DatabaseManager.getInstance().open(fragment.getActivity());
                EventDao eventDao = EventDao.getInstance(manager.getDatabase());

                for (Event event : eventList) {
                    eventDao.insert(event);
                }

                manager.close();
            }

            // Notifications are reloaded whether or not events were saved, using the userId stored
            // by loadEvents.
            ArrayList notificationList = fragment.loadNotifications(userId);
            fragment.showNotifications(notificationList);

            Log.v(SlidingMenuFragment.TAG, "end");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
