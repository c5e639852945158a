/*
 * Builds each request from the location, pageToken, nextPageToken and error flags inherited from
 * PlaceListLoader: the first request uses the query and coordinates, later ones the query and
 * stored token. Each successful call moves the token pair forward and sets every entry's distance
 * from the current location. Errors are caught into flags; the result is null with no location and
 * an empty list when the request itself fails.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Context;
import android.location.Location;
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

/**
 * Loads one page of nearby places for a query and tracks page tokens for paging.
 */
public class PlaceNearbyLoader extends PlaceListLoader {
	private static final String TAG = PlaceNearbyLoader.class.getSimpleName();

    /**
     * Sent with every request, token-based page requests included.
     */
    private String query;

    public PlaceNearbyLoader(Context context, String query, Location location) {
		super(context, location);
		
		this.query = query;
	}

    @Override
	public Object loadInBackground() {
		return loadPlaces();
	}

	public List<PlaceListEntry> loadPlaces() {
		Log.d(TAG, "loadInBackground() location: " + location);

		// Flags are reset on every call so a new load does not report an earlier failure.
		networkError = false;
		timeout = false;

    	List<PlaceListEntry> places = null;

        // With no location no request is made, and callers get null rather than an empty list.
        if (location == null) {
        	return places;
        }

        places = new ArrayList<PlaceListEntry>();

        try {
			// Read once so the same coordinates serve both the first-page URL and the distances.
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			String url;
        	// Later pages are fetched by token alone. The coordinates are still used for
        	// distances.
        	if (nextPageToken != null) {
                url = ApiUrls.getNearbyPlacesPageUrl(query, nextPageToken);
        	} else {
                url = ApiUrls.getNearbyPlacesUrl(query, latitude, longitude);
        	}
            
            PlaceList placeList = ApiClient.getData(url, PlaceList.class, AppCache.getInstance().getSessionId());
            // pageToken keeps the token used for this page before nextPageToken advances to the
            // one returned.
            pageToken = nextPageToken;
            // A null next_page_token makes the next call start over from the coordinates.
            nextPageToken = placeList.next_page_token;
            
            places = placeList.places;

            // populate distances
            for (PlaceListEntry place : places) {
				// Measured from this call's location, so after the location changes a later page
				// is measured from the new point.
				place.distance = ApiClient.distanceMeters(latitude, longitude, place.latitude, place.longitude);
            }
		} catch (UnknownHostException ex) {
			networkError = true;
		} catch (InterruptedIOException ex) {
			timeout = true;
			
			ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return places;
    }
    
}
