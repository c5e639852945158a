/*
 * Fetches the signed-in user's favourite places in the background with the cached session id and
 * returns them as a list that is never null. Failures are not thrown: an unknown host sets
 * networkError, an interrupted or timed-out read sets timeout, and any other exception is only
 * printed. Callers read those inherited flags after loadPlaces returns. nextPageToken holds the
 * token of the last response that carried places, and null otherwise.
 */
package com.selsano.apps.mjelajah;

import android.content.Context;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.PlaceList;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FavoritePlacesLoader extends ListLoader {
    private static final String TAG = FavoritePlacesLoader.class.getSimpleName();

    /**
     * Only logged; the favourites URL is built without it.
     */
    private String userId;

    protected String nextPageToken;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public FavoritePlacesLoader(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public Object loadInBackground() {
        return loadPlaces();
    }

    public List<PlaceListEntry> loadPlaces() {
        Log.d(TAG, "loadInBackground() userId: " + userId);
        // Both flags are reset on every load, so an earlier failure does not carry over.
        networkError = false;
        timeout = false;
        // Starts as an empty PlaceList, so after any failed request places is null and the check
        // below returns an empty list.
        PlaceList placeList = new PlaceList();

        try {
            String url = ApiUrls.getPlaceFavoritesUrl();
            placeList = ApiClient.getData(url, PlaceList.class, AppCache.getInstance().getSessionId());
            // Kept for requesting the next page.
            nextPageToken = placeList.next_page_token;
        } catch (UnknownHostException ex) {
            networkError = true;
        } catch (InterruptedIOException ex) {
            timeout = true;
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A missing list becomes an empty list rather than null, and paging stops because the
        // token is cleared.
        if (placeList.places == null) {
            placeList.places = new ArrayList<PlaceListEntry>();
            nextPageToken = null;
        }

        return placeList.places;
    }
}
