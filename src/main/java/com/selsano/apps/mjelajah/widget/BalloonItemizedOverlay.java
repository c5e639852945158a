/*
 * Map overlay that shows one info balloon above the tapped or focused item. onTap and setFocus
 * record the focused item and call showBalloon. showBalloon lazily creates a BalloonView, wires
 * its touch and close listeners once, binds the item, and anchors the view on the MapView at the
 * item's point. Opening a balloon hides those of other BalloonItemizedOverlays on the same map.
 * Subclasses supply items via createItem and may override onBalloonOpened, onBalloonTap, panTo and
 * createBalloonView.
 */
package com.selsano.apps.mjelajah.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selsano.apps.mjelajah.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.Iterator;
import java.util.List;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item>
{
    /**
     * Static Handler shared by all instances, used to clear tapInProgress after a tap.
     */
    private static Handler handler = new Handler();
    // Set while a tap is being handled; cleared again 300 ms later.
    static boolean tapInProgress = false;
    private static Runnable resetTapRunnable = new ResetTapRunnable();
    /**
     * focusedItem and focusedIndex are read by BalloonTouchListener when a balloon tap is
     * reported; focusedItem is null after hideBalloon.
     */
    Item focusedItem;
    int focusedIndex;
    final MapController mapController;
    private MapView mapView;
    private BalloonView<Item> balloonView;
    private View closeButton;
    private View innerLayout;
    private int offset;
    private boolean showCloseButton = true;
    private boolean showDisclosure = false;
    private boolean panToFocus = true;

    public BalloonItemizedOverlay(Drawable drawable, MapView mapView)
    {
        super(drawable);
        this.mapView = mapView;
        offset = 0;
        mapController = mapView.getController();
    }

    public final boolean onTap(int index)
    {
        // Removing the pending reset first means quick taps extend the window: taps at 0 ms and
        // 200 ms keep tapInProgress set until 500 ms.
        handler.removeCallbacks(resetTapRunnable);
        tapInProgress = true;
        handler.postDelayed(resetTapRunnable, 300L);
        focusedIndex = index;
        focusedItem = createItem(index);
        setLastFocusedIndex(index);
        // onBalloonOpened runs before the balloon is bound, so a subclass can prepare state for
        // it.
        onBalloonOpened(index);
        showBalloon();
        if(panToFocus)
            panTo(index, focusedItem.getPoint());
        return true;
    }

    protected void panTo(int itemIndex, GeoPoint point)
    {
        mapController.animateTo(point);
    }

    public int getOffset()
    {
        return offset;
    }

    /**
     * Hook for taps on the balloon body; BalloonTouchListener calls it with the focused index and
     * item, and the default does nothing.
     */
    protected boolean onBalloonTap(int index, Item item)
    {
        return false;
    }

    protected BalloonView<Item> createBalloonView()
    {
        return new BalloonView<Item>(getMapView().getContext(), getOffset());
    }

    protected void onBalloonOpened(int index)
    {
    }

    private View.OnTouchListener createTouchListener()
    {
        return new BalloonTouchListener(this);
    }

    protected MapView getMapView()
    {
        return mapView;
    }

    // Shows the balloon above the focused item; returns true when an existing balloon view was reused.
    private boolean showBalloon()
    {
        boolean isRecycled = true;
        // The view and its listeners are created only on the first call; later calls reuse them.
        if(balloonView == null)
        {
            isRecycled = false;
            balloonView = createBalloonView();
            innerLayout = balloonView.findViewById(R.id.balloon_inner_layout);
            // Touches are taken on the inner layout; BalloonTouchListener looks up the pressed
            // background through its parent.
            innerLayout.setOnTouchListener(createTouchListener());
            closeButton = balloonView.findViewById(R.id.balloon_close);
            // The close button is optional in the layout. When disabled it is set GONE and gets no
            // listener.
            if(closeButton != null)
                if(!showCloseButton)
                    closeButton.setVisibility(View.GONE);
                else
                    closeButton.setOnClickListener(new CloseClickListener(this));
            // The disclosure indicator is shown only when it is enabled and the close button is
            // disabled.
            if(showDisclosure && !showCloseButton)
            {
                View disclosureView = balloonView.findViewById(R.id.balloon_disclosure);
                if(disclosureView != null)
                    disclosureView.setVisibility(View.VISIBLE);
            }
        }
        // Kept hidden (GONE) while other balloons close and data is rebound, then made VISIBLE.
        balloonView.setVisibility(View.GONE);
        List overlaysList = mapView.getOverlays();
        if(overlaysList.size() > 1)
            hideOtherBalloons(overlaysList);
        if(focusedItem != null)
            balloonView.setData(focusedItem);
        GeoPoint point = focusedItem.getPoint();
        // The balloon wraps its content and is anchored at the item's point with gravity
        // BOTTOM | CENTER_HORIZONTAL, so it sits above the marker.
        MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, point, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // MODE_MAP places the view by map coordinates, so it moves with the map.
        params.mode = MapView.LayoutParams.MODE_MAP;
        balloonView.setVisibility(View.VISIBLE);
        // A recycled view is already a child of the MapView, so only its layout params are
        // replaced; adding it again would throw IllegalStateException.
        if(isRecycled)
            balloonView.setLayoutParams(params);
        else
            mapView.addView(balloonView, params);
        return isRecycled;
    }

    public void hideBalloon()
    {
        if(balloonView != null)
            balloonView.setVisibility(View.GONE);
        focusedItem = null;
    }

    private void hideOtherBalloons(List<Overlay> overlays)
    {
        for(Iterator iterator = overlays.iterator(); iterator.hasNext();)
        {
            Overlay overlay = (Overlay)iterator.next();
            // Only other balloon overlays are hidden; this overlay's own balloon is left for
            // showBalloon to update.
            if((overlay instanceof BalloonItemizedOverlay) && overlay != this)
                ((BalloonItemizedOverlay)overlay).hideBalloon();
        }

    }

    public Item getFocus()
    {
        return focusedItem;
    }

    @Override
    public void setFocus(Item item)
    {
        super.setFocus(item);
        // The index is read back after super.setFocus so it matches ItemizedOverlay's record of
        // the last focused item.
        focusedIndex = getLastFocusedIndex();
        focusedItem = item;
        // A null item, as when focus is cleared, hides the balloon instead of showing it.
        if(focusedItem == null)
            hideBalloon();
        else
            showBalloon();
    }

}
