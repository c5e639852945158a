/*
 * Map overlay that holds place markers and opens the detail screen when a marker's balloon is
 * tapped. Items are appended one at a time and read back by index by the base overlay.
 */
package com.selsano.apps.mjelajah.places;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.widget.BalloonItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class PlaceItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	private Context context;

	public PlaceItemizedOverlay(Drawable marker, MapView mapView) {
		super(boundCenter(marker), mapView);
		// The context comes from the map view and is later cast to Activity, so the map must live
		// in an activity.
		context = mapView.getContext();
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		// populate must follow each add, or the base overlay keeps working from the old size and
		// item list.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	protected boolean onBalloonTap(int index, OverlayItem item) {
		OverlayItem overItem = items.get(index);
		// Only a PlaceOverlayItem carries a place entry; a tap on any other item opens nothing.
		if (overItem instanceof PlaceOverlayItem) {
			PlaceListEntry entry = ((PlaceOverlayItem) overItem).getPlaceEntry();
			Intent intent = new Intent(context, PlaceDetailActivity.class);
			intent.putExtra("id", entry.id);
			intent.putExtra("name", entry.name);
			intent.putExtra("address", entry.address);
			intent.putExtra("distance", entry.distance);
			intent.putExtra("latitude", entry.latitude);
			intent.putExtra("longitude", entry.longitude);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		// True marks the tap as handled even when no detail screen was opened.
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}
}
