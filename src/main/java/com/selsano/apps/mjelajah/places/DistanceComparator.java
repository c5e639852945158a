/*
 * Orders place entries by ascending distance, so the nearest comes first; the held fragment plays
 * no part in the comparison.
 */
package com.selsano.apps.mjelajah.places;

import com.selsano.apps.mjelajah.bean.PlaceListEntry;

import java.util.Comparator;

class DistanceComparator implements Comparator<PlaceListEntry> {
	final PlaceListFragment fragment;

	DistanceComparator(PlaceListFragment fragment) {this.fragment = fragment;}

	@Override
	public int compare(PlaceListEntry first, PlaceListEntry second) {
		return Double.compare(first.distance, second.distance);
	}
}
