/*
 * FrameLayout that forms the map balloon: a BalloonContainer holding an inflated balloon_overlay
 * layout with title and snippet text views. setData makes the container visible and binds an
 * OverlayItem's title and snippet, hiding either view when the item's value is null. initViews and
 * bindItem are protected, so subclasses can supply another layout and binding.
 */
package com.selsano.apps.mjelajah.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsano.apps.mjelajah.R;
import com.google.android.maps.OverlayItem;

public class BalloonView<Item extends OverlayItem> extends FrameLayout
{
    private TextView titleView;
    private TextView snippetView;
    private LinearLayout container;

    public BalloonView(Context context, int bottomOffset)
    {
        super(context);
        // Horizontal padding is 10px on each side; bottomOffset is in pixels and pads the
        // content's bottom edge.
        setPadding(10, 0, 10, bottomOffset);
        container = new BalloonContainer(this, context);
        container.setVisibility(View.VISIBLE);
        initViews(context, container);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.NO_GRAVITY;
        addView(container, containerParams);
    }

    protected void initViews(Context context, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, the layout is attached to parent and the returned view is parent
        // itself, so the lookups search the container.
        View balloonView = inflater.inflate(R.layout.balloon_overlay, parent);
        titleView = (TextView)balloonView.findViewById(R.id.balloon_item_title);
        snippetView = (TextView)balloonView.findViewById(R.id.balloon_item_snippet);
    }

    protected void bindItem(Item item, ViewGroup parent)
    {
        if(item.getTitle() != null)
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
        } else
        {
            // The text is cleared as well as hidden so a reused balloon shows nothing from the
            // previous item.
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
        if(item.getSnippet() != null)
        {
            snippetView.setVisibility(View.VISIBLE);
            snippetView.setText(item.getSnippet());
        } else
        {
            snippetView.setText("");
            snippetView.setVisibility(View.GONE);
        }
    }

    public void setData(Item item)
    {
        container.setVisibility(View.VISIBLE);
        bindItem(item, container);
    }

}
