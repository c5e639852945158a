// Stand-in for the Google AdMob SDK's AdView: no ads are served here, so it takes the request and shows nothing (stays GONE).
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	/**
	 * Fetches nothing, where the SDK loads and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
