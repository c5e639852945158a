/*
 * Base for place loaders. It keeps the search location and two paging tokens: the token used by
 * the last fetch and the token for the next page.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Context;
import android.location.Location;

import com.selsano.apps.mjelajah.ListLoader;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;

public abstract class PlaceListLoader extends ListLoader<PlaceListEntry> {
	protected String pageToken;
	protected String nextPageToken;
	protected Location location;

	public PlaceListLoader(Context ctx, Location location) {
		super(ctx);
		this.location = location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getPageToken() {
		return pageToken;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	/**
	 * Makes the next load fetch the first page again.
	 */
	public void resetPaging() {
		pageToken = null;
		nextPageToken = null;
	}
}
