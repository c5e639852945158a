// Stand-in for the SlidingMenu library's SlidingActivityHelper, built with the SlidingMenu stand-in (see there why): joins the activity's content and the menu view in a SlidingMenu.
package com.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

	private final SlidingMenu slidingMenu;
	private View above;
	private ViewGroup.LayoutParams aboveParams;
	private boolean slidingActionBar;

	public SlidingActivityHelper(Activity activity) {
		slidingMenu = new SlidingMenu(activity);
	}

	/** Nothing to restore. */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** Puts the SlidingMenu where the content view was, holding the menu and the content. */
	public void onPostCreate(Bundle savedInstanceState) {
		// Needs registerAboveContentView first: without it this throws NullPointerException, where
		// the library throws IllegalStateException.
		ViewGroup parent = (ViewGroup) above.getParent();
		int index = parent.indexOfChild(above);
		parent.removeView(above);
		slidingMenu.setContent(above, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(slidingMenu, index, aboveParams);
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setMenu(view, params);
	}

	public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
		above = view;
		aboveParams = params;
	}

	/** The stand-in always slides the content only. */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		slidingActionBar = slidingActionBarEnabled;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	/** Finds the view in the menu. */
	public View findViewById(int id) {
		return slidingMenu.findViewById(id);
	}

	/** Back closes an open menu. */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}
