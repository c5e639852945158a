/*
 * Loads the favourite places of the user given by userId, whose id goes into the request URL,
 * using the cached session id. Errors are turned into the inherited networkError and timeout flags
 * instead of being thrown. The result is a list, empty after a failure or an empty response.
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

public class FriendFavoritePlacesLoader extends ListLoader {

  private static final String TAG = FavoritePlacesLoader.class.getSimpleName();
  private String userId;
  /**
   * Holds the token of the last response that carried places; a failed fetch or a response without
   * places leaves it null.
   */
  protected String nextPageToken;

  public FriendFavoritePlacesLoader(Context context, String userId) {
    super (context);
    this.userId = userId;
  }

  @Override
  public Object loadInBackground() {
    return loadPlaces();
  }

  public List<PlaceListEntry> loadPlaces() {
    Log.d(TAG, "loadInBackground() userId: " + userId);
    // The flags are reset on every load so that an earlier failure is not reported again.
    networkError = false;
    timeout = false;
    // Left with null places when getData throws, which the check below turns into an empty list.
    PlaceList placeList = new PlaceList();
    try {
      String url = ApiUrls.getFriendFavoritesUrl(userId);
      placeList = ApiClient.getData(url, PlaceList.class, AppCache.getInstance().getSessionId());
      // The page token changes only after a successful fetch.
      nextPageToken = placeList.next_page_token;
    } catch (UnknownHostException e) {
      networkError = true;
    } catch (InterruptedIOException ie) {
      timeout = true;
      ie.printStackTrace();
    } catch (Exception e) { // other exception
      e.printStackTrace();
    }

    // A failed or empty response gives an empty, non-null list and clears the page token so no
    // stale token remains.
    if (placeList.places == null) {
      placeList.places = new ArrayList<>();
      nextPageToken = null;
    }
    return placeList.places;
  }
}
