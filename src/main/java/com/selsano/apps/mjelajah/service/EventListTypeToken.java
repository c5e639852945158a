/*
 * Gson type token capturing ArrayList<Event>, passed to ApiClient.getDataWithType so the JSON
 * event list is deserialised with its element type.
 */
package com.selsano.apps.mjelajah.service;

import com.selsano.apps.mjelajah.bean.Event;

import java.util.ArrayList;

class EventListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Event>>
{
    final EventFetchTask task;

    EventListTypeToken(EventFetchTask task)
    {
        this.task = task;
    }
}
