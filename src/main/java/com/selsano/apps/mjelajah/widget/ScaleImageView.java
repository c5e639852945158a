/*
 * View whose background is a drawable from the banner styleable attributes and whose size follows
 * that drawable's aspect ratio. With fitHeight set, the height comes from the measure spec and the
 * width is derived. Otherwise the width comes from the spec and the height is derived. Without a
 * drawable, as when built with only a Context, normal View measuring applies.
 */
package com.selsano.apps.mjelajah.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selsano.apps.mjelajah.R;

public class ScaleImageView extends View
{
    private final Drawable backgroundDrawable;
    private boolean fitHeight;

    public ScaleImageView(Context context)
    {
        super(context);
        backgroundDrawable = null;
    }

    public ScaleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.banner);
        // onMeasure reads this drawable's intrinsic size.
        backgroundDrawable = a.getDrawable(R.styleable.banner_bannerDrawable);
        setBackgroundDrawable(backgroundDrawable);
        // fitHeight defaults to false, so the width-driven branch is the default.
        fitHeight = a.getBoolean(R.styleable.banner_fitHeight, false);
        a.recycle();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.banner);
        backgroundDrawable = a.getDrawable(R.styleable.banner_bannerDrawable);
        setBackgroundDrawable(backgroundDrawable);
        fitHeight = a.getBoolean(R.styleable.banner_fitHeight, false);
        a.recycle();
    }

    // Keeps the drawable's aspect ratio, scaling from either the given height or the given width;
    // without a drawable the view measures as a plain View.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(backgroundDrawable == null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if(fitHeight)
        {
            int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Multiplying before dividing keeps integer precision: a 100px height with a 300×150
            // drawable gives 100 × 300 / 150 = 200px width.
            int specWidth = specHeight * backgroundDrawable.getIntrinsicWidth() / backgroundDrawable.getIntrinsicHeight();
            setMeasuredDimension(specWidth, specHeight);
        } else
        {
            int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // A 480px width with a 320×100 drawable gives 480 × 100 / 320 = 150px height; the spec
            // mode is ignored.
            int specHeight = specWidth * backgroundDrawable.getIntrinsicHeight() / backgroundDrawable.getIntrinsicWidth();
            setMeasuredDimension(specWidth, specHeight);
        }
    }
}
