// Stand-in for the SlidingMenu library's SlidingActivityHelper (obfuscated name a_2; no registry serves it): joins the activity's content and the menu view in a SlidingMenu.
package com.slidingmenu.lib.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class a_2 {

	private final SlidingMenu slidingMenu;
	private View above;
	private ViewGroup.LayoutParams aboveParams;
	private boolean slidingActionBar;

	public a_2(Activity activity) {
		slidingMenu = new SlidingMenu(activity);
	}

	/** onCreate: nothing to restore. */
	public void a(Bundle savedInstanceState) {
	}

	/** onPostCreate: puts the SlidingMenu where the content view was, holding the menu and the content. */
	public void b(Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) above.getParent();
		int index = parent.indexOfChild(above);
		parent.removeView(above);
		slidingMenu.setContent(above, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(slidingMenu, index, aboveParams);
	}

	/** Sets the menu (behind) view. */
	public void b(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setMenu(view, params);
	}

	/** Registers the activity's content (above) view. */
	public void a(View view, ViewGroup.LayoutParams params) {
		above = view;
		aboveParams = params;
	}

	/** Sliding action bar flag; the stand-in always slides the content only. */
	public void a(boolean slidingActionBarEnabled) {
		slidingActionBar = slidingActionBarEnabled;
	}

	public SlidingMenu a() {
		return slidingMenu;
	}

	/** Toggles the menu. */
	public void b() {
		slidingMenu.toggle();
	}

	/** Shows the content. */
	public void c() {
		slidingMenu.showContent();
	}

	/** findViewById into the menu. */
	public View a(int id) {
		return slidingMenu.findViewById(id);
	}

	/** onKeyUp: Back closes an open menu. */
	public boolean a(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.c()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}
