/*
 * Loads places that match a keyword around the current location, one page per run. It fills
 * distances from the search location and records the paging tokens and error flags that the
 * fragment reads in onLoadFinished.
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
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class PlaceSearchLoader extends PlaceListLoader {
	private static final String TAG = PlaceSearchLoader.class.getSimpleName();
	private String keyword;

	public PlaceSearchLoader(Context ctx, String keyword, Location location) {
		super(ctx, location);
		this.keyword = keyword;
	}

	// Loader entry point, delegates to the keyword search
	@Override
	public Object loadInBackground() {
		return searchPlaces();
	}

	public List<PlaceListEntry> searchPlaces() {
		Log.d(TAG, "loadInBackground() location: " + location);
		// The flags are cleared on each run, so they describe only this attempt.
		networkError = false;
		timeout = false;
		List<PlaceListEntry> placeList = null;
		// With no location, null is returned and the fragment shows its empty text.
		if (location == null) return placeList;

		placeList = new ArrayList<PlaceListEntry>();
		try {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
			String url;
			// After a first page, the next token alone picks the paged URL, which carries no
			// coordinates.
			if (nextPageToken != null) {
				url = ApiUrls.getKeywordPlacesPageUrl(encodedKeyword, nextPageToken);
			} else {
				url = ApiUrls.getKeywordPlacesUrl(encodedKeyword, latitude, longitude);
			}
			PlaceList results = ApiClient.getData(url, PlaceList.class, AppCache.getInstance().getSessionId());
			// pageToken records the token this fetch used, so it stays null for a first page.
			pageToken = nextPageToken;
			nextPageToken = results.next_page_token;
			placeList = results.places;
			// set distance for places
			for (PlaceListEntry place : placeList) {
				// Distances are measured from the location at load time, not from the place of the
				// first page.
				place.distance = ApiClient.distanceMeters(latitude, longitude, place.latitude, place.longitude);
			}
		} catch (UnknownHostException e) {
			networkError = true;
		} catch (InterruptedIOException e) {
			timeout = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return placeList;
	}

}
