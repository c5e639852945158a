/*
 * Map overlay item for one place. It uses the entry's name as its title and the address as its
 * snippet, and keeps the whole entry so it can be read back from the item.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class PlaceOverlayItem extends OverlayItem {

    private PlaceListEntry placeEntry;

    public PlaceOverlayItem(GeoPoint point, PlaceListEntry placeEntry) {
        // placeEntry must not be null, since its fields are read for the superclass call before
        // anything else.
        super(point, placeEntry.name, placeEntry.address);
        this.placeEntry = placeEntry;
    }

    public PlaceListEntry getPlaceEntry() {
        return placeEntry;
    }

}
