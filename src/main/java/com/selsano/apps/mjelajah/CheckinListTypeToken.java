/*
 * Gson type token that captures ArrayList<Checkin>, which a class literal cannot express, so JSON
 * arrays can be parsed into checkin lists.
 */
package com.selsano.apps.mjelajah;

import com.selsano.apps.mjelajah.bean.Checkin;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CheckinListTypeToken extends TypeToken<ArrayList<Checkin>> {
    final FriendsLastCheckinsLoader loader;

    CheckinListTypeToken(FriendsLastCheckinsLoader checkinsLoader) {
        super();

        loader = checkinsLoader;
    }
}
