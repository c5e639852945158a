// Stand-in for the Google Maps add-on's Projection (the add-on's classes come with a device's system image, not with a build): a linear scale around the map's centre, 360 degrees per 256 << zoom pixels.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double microdegreesPerPixel() {
		return 360E6 / (256 * Math.pow(2, mapView.zoom));
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = microdegreesPerPixel();
		out.x = mapView.getWidth() / 2 + (int) Math.round((point.getLongitudeE6() - mapView.center.getLongitudeE6()) / scale);
		// Latitude is scaled linearly, unlike the add-on's Mercator projection, so points far from
		// the equator land elsewhere.
		out.y = mapView.getHeight() / 2 - (int) Math.round((point.getLatitudeE6() - mapView.center.getLatitudeE6()) / scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = microdegreesPerPixel();
		int lat = mapView.center.getLatitudeE6() - (int) Math.round((y - mapView.getHeight() / 2) * scale);
		int lon = mapView.center.getLongitudeE6() + (int) Math.round((x - mapView.getWidth() / 2) * scale);
		return new GeoPoint(lat, lon);
	}
}
