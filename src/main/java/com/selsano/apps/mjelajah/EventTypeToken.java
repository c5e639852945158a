/*
 * Gson type token for ArrayList of Event, used to parse an API response into that list.
 */
package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.bean.Event;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class EventTypeToken extends TypeToken<ArrayList<Event>> {
    final EventLoadTask task;

    EventTypeToken(EventLoadTask task) {
        this.task = task;
    }
}
