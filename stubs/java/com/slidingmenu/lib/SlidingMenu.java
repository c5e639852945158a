// Stand-in for the SlidingMenu library's SlidingMenu view (the library comes as an Android library project, not as a package this build takes): a FrameLayout with the menu (behind) view under the content (above) view; while the menu shows, the content moves aside by the menu's width.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View behind;
	private View above;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int shadowWidth;
	private int shadowDrawable;
	private int touchModeAbove;
	private int touchModeBehind;
	private boolean fadeEnabled;

	public SlidingMenu(Context context) {
		super(context);
	}

	// The menu stays INVISIBLE, not GONE, so it is still laid out and its views can be found.
	public void setMenu(View view, ViewGroup.LayoutParams params) {
		behind = view;
		behind.setVisibility(View.INVISIBLE);
		params.width = behindWidth;
		addView(behind, 0, params);
	}

	public void setContent(View view, ViewGroup.LayoutParams params) {
		above = view;
		addView(above, params);
	}

	public boolean isMenuShowing() {
		return behind != null && behind.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		if (above != null) {
			// Jumps at once, where the library slides the content.
			above.setTranslationX(behind.getWidth());
		}
	}

	public void showContent() {
		if (behind != null) {
			behind.setVisibility(View.INVISIBLE);
		}
		if (above != null) {
			above.setTranslationX(0);
		}
	}

	public void setBehindWidthRes(int resId) {
		behindWidth = getResources().getDimensionPixelSize(resId);
		if (behind != null) {
			behind.getLayoutParams().width = behindWidth;
			behind.requestLayout();
		}
	}

	public void setShadowWidthRes(int resId) {
		// Keeps the resource id itself and draws no shadow, where the library reads the dimension.
		shadowWidth = resId;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setTouchModeAbove(int mode) {
		// Stored only, and no swipe opens the menu here.
		touchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		touchModeBehind = mode;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}
}
