// Stand-in for the Google Maps add-on's MapController (the add-on's classes come with a device's system image, not with a build): sets the map's centre and zoom, without animation.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setZoom(int zoomLevel) {
		// Not clamped to the add-on's zoom range.
		mapView.zoom = zoomLevel;
		mapView.requestLayout();
		mapView.invalidate();
	}
}
