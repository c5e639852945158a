/*
 * Keeps one draggable marker on a map and reports its position to SelectLocationMapActivity
 * through selectedPoint. A touch that hits the marker takes it out of the overlay and shows an
 * ImageView that follows the finger; on release a new item is dropped under the image. A tap that
 * moves no more than 4 pixels places the marker at the tap, and moveTo places it by coordinates.
 * Each change to items is followed by populate so the base class re-reads size and createItem.
 */
package com.selsano.apps.mjelajah;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// overlay with a single drag-able marker
class MarkerOverlay extends ItemizedOverlay<OverlayItem>  {

  // overlay data
  final SelectLocationMapActivity mapActivity;
  /**
   * Holds the marker; it is emptied while a drag is in progress and refilled on release.
   */
  private List<OverlayItem> items = new ArrayList<>();
  private Drawable marker = null;
  private OverlayItem selectedItem = null;
  // overlay image used when marker is dragged
  private ImageView dragView = null;
  /**
   * Size of the drag image, read once in the constructor and used to put its bottom centre under
   * the touch.
   */
  private int dragHalfWidth = 0;
  private int dragHeight = 0;
  /**
   * Distance from the marker's anchor to where the finger first touched, so the image keeps the
   * same grip while dragging.
   */
  private int grabOffsetX = 0;
  private int grabOffsetY = 0;
  // detect if marker is moved or not
  private int downX = 0;
  private int downY = 0;
  private boolean moved = false;

  public MarkerOverlay(SelectLocationMapActivity mapActivity, Drawable marker, double startLatitude, double startLongitude) {
    super(marker);
    this.mapActivity = mapActivity;
    this.marker = marker;

    dragView = (ImageView) mapActivity.findViewById(R.id.drag);
    dragHalfWidth = dragView.getDrawable().getIntrinsicWidth() / 2;
    dragHeight = dragView.getDrawable().getIntrinsicHeight();

    // create a single marker
    GeoPoint point = mapActivity.toGeoPoint(startLatitude, startLongitude);
    OverlayItem item = new OverlayItem(point, "Selected Location", startLatitude +"," + startLongitude);
    items.add(item);
    populate();
    setFocus(item);
  }

  // show dragged marker image
  private void positionDragImage(int x, int y) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
    // Example: with a 40x60 image, a grab offset of (5, -10) and a touch at (200, 300), the left
    // margin is 200-20-5=175 and the top margin is 300-60+10=250.
    params.setMargins(x - dragHalfWidth - grabOffsetX, y - dragHeight - grabOffsetY, 0, 0);
    dragView.setLayoutParams(params);
  }

  public void moveTo(double lat, double lon) {
    GeoPoint point = mapActivity.toGeoPoint(lat, lon);
    mapActivity.mapView.getController().animateTo(point);
    OverlayItem overlayitem = new OverlayItem(point, "Selected Location", lat + "," + lon);
    items.clear(); // clear exists
    items.add(overlayitem);
    populate();
    mapActivity.selectedPoint = point; // update selected point
  }

  @Override
  protected OverlayItem createItem(int i) {
    return items.get(i);
  }

  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    super.draw(canvas, mapView, shadow);
    // Sets the drawable's bounds so its bottom centre sits on the item's point; hitTest in
    // onTouchEvent checks touches against these bounds.
    boundCenterBottom(marker);
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
    final int action = motionEvent.getAction();
    final int x = (int) motionEvent.getX();
    final int y = (int) motionEvent.getY();
    boolean result = false;

    if (action == MotionEvent.ACTION_DOWN) { // pressed
      Iterator<OverlayItem> i = items.iterator();
      while (i.hasNext()) {
        OverlayItem item = i.next();
        Point p = new Point(0,0);
        mapActivity.mapView.getProjection().toPixels(item.getPoint(), p);
        // The touch is made relative to the marker's anchor pixel, as hitTest expects.
        if (hitTest(item, marker, x - p.x, y - p.y)) {
          result = true;
          selectedItem = item;
          items.remove(selectedItem);
          populate();
          // The offsets are zeroed first so the image starts exactly over the marker, then set to
          // the finger's distance from the anchor for later moves.
          grabOffsetX = 0;
          grabOffsetY = 0;
          positionDragImage(p.x, p.y);
          dragView.setVisibility(View.VISIBLE);
          grabOffsetX = x - p.x;
          grabOffsetY = y - p.y;
          break;
        }
      }
      // mark current position
      downX = x;
      downY = y;
      moved = false;

    } else if (action == MotionEvent.ACTION_MOVE) {
      if (selectedItem != null) { // dragging
        result = true;
        positionDragImage(x, y);
      }
      //  check if moved
      // technically non-clicks will be treated as clicks
      // but that doesn't matter, since for non-clicks almost nothing happens
      int xDiff = Math.abs(x - downX);
      int yDiff = Math.abs(y - downY);
      // A move counts only past 4 pixels on either axis: a touch down at (100,100) followed by a
      // move to (103,105) sets moved, since 5 > 4.
      boolean close = xDiff <= 4 && yDiff  <= 4;
      if (!close) {
        moved = true;
      }
    } else if (action == MotionEvent.ACTION_UP) {
      if (selectedItem != null) { // dragging
        result = true;
        dragView.setVisibility(View.GONE);
        // Subtracting the grab offset drops the marker at the anchor under the image, not at the
        // fingertip.
        GeoPoint pt = mapActivity.mapView.getProjection().fromPixels(x - grabOffsetX, y - grabOffsetY);
        OverlayItem toDrop = new OverlayItem(pt, selectedItem.getTitle(), selectedItem.getSnippet());
        items.add(toDrop);
        populate();
        selectedItem = null;
        mapActivity.selectedPoint = pt; // remember selected point
      } else if (!moved) { // re-position marker
        items.clear();
        GeoPoint pt = mapActivity.mapView.getProjection().fromPixels(x, y);
        OverlayItem toDrop = new OverlayItem(pt, "Selected Location", "");
        items.add(toDrop);
        populate();
        mapActivity.selectedPoint = pt; // remember selected point
        result = true;
      }
    }
    // Events not handled here, such as panning the map, go to the base overlay.
    return (result || super.onTouchEvent(motionEvent, mapView));
  }

  @Override
  public int size() {
    return items.size();
  }
}
