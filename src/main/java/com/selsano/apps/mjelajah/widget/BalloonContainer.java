/*
 * LinearLayout used as BalloonView's content container that caps its measured width.
 */
package com.selsano.apps.mjelajah.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class BalloonContainer extends LinearLayout {
	final BalloonView owner;
	final float density = getContext().getResources().getDisplayMetrics().density;

	public BalloonContainer(BalloonView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	// Limits the balloon width to 280dp.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = View.MeasureSpec.getMode(widthMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// The cap is 280 × density, rounded: at density 1.5 it is 420px, so a 720px width spec
		// becomes 420px while a 300px one stays 300px. The spec's mode is kept.
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(Math.min(width, (int) ((280F * density) + 0.5F)), mode), heightMeasureSpec);
	}
}
