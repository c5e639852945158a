package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.bean.PlaceListEntry;

import java.util.Comparator;

class DistanceComparator implements Comparator<PlaceListEntry> {
	final PlaceListFragment fragment;

	DistanceComparator(PlaceListFragment fragment) {this.fragment = fragment;}

	@Override
	public int compare(PlaceListEntry place1, PlaceListEntry place2) {
		// Ascending distance puts the nearest place first; Double.compare keeps the order
		// consistent even for NaN.
		int result = Double.compare(place1.distance, place2.distance);
		return result;
	}
}
