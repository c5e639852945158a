package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Base for activities that carry the side menu. Every content and behind view is also handed to
 * the sliding helper, so subclasses set their content through the setContentView overrides here.
 */
public abstract class BaseSlidingActivity extends SherlockFragmentActivity {

	/** Menu fragment */
	protected SlidingMenuFragment menuFragment;
	
	/** Sliding menu helper */
	protected com.slidingmenu.lib.app.SlidingActivityHelper slidingHelper;
	
	/**
	 * Called from onCreate before a subclass's own onCreate body runs, so fields the subclass sets
	 * there are still unset at that point.
	 */
	public abstract View.OnClickListener getMenuClickListener();
	
	/**
	 * Sets the behind content view.
	 *
	 * @param layoutResId
	 *            The layout resource ID to be used to create the menu content
	 *            view.
	 */
	public void setBehindContentViewId(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	/**
	 * Sets the behind content view.
	 *
	 * @param view
	 *            The menu content view.
	 */
	public void addBehindView(View view, ViewGroup.LayoutParams layoutParams) {
		// The view and its layout params go to the helper together. setBehindContentView passes
		// MATCH_PARENT for both sides.
		slidingHelper.setBehindContentView(view, layoutParams);
	}

	/**
	 * Passes the sliding flag on to the sliding helper.
	 *
	 * @param b
	 *            flag handed to the sliding helper.
	 */
	public void setSlidingEnabled(boolean b) {
		slidingHelper.setSlidingActionBarEnabled(b);
	}

	/**
	 * Gets the {@link SlidingMenu}.
	 *
	 * @return The {@link SlidingMenu}.
	 */
	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	/** Toggles sliding menu */
	public void toggleSlidingMenu() {
		// The login state is refreshed before the toggle call, but only when the menu is not
		// showing.
		if(!getSlidingMenu().isMenuShowing()) {
			menuFragment.updateLoginState();
		}
		slidingHelper.toggle();
	}
	
	/** Shows sliding content */
	public void showSlidingContent() {
		slidingHelper.showContent();
	}
	
	/**
	 * 
	 * @return Sliding menu fragment
	 */
	public SlidingMenuFragment getMenuFragment() {
		return menuFragment;
	}
	
	@Override
	public View findViewById(int id) {
		// Menu views are not in the activity's own hierarchy. When the normal lookup returns null,
		// the helper is asked, so ids inside the menu also resolve here.
		View v = super.findViewById(id);
		if(v == null) {
			v = slidingHelper.findViewById(id);
		}
		return v;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The helper must exist before setBehindContentViewId and any setContentView call, because
		// all of them go through it.
		slidingHelper = new com.slidingmenu.lib.app.SlidingActivityHelper(this);
		slidingHelper.onCreate(savedInstanceState);
		
		// set the Behind View
		setBehindContentViewId(R.layout.menu_frame);
		
        // The fragment replaces the menu_frame container inflated just above, so the behind view
        // has to be set first.
        menuFragment = new SlidingMenuFragment();
        menuFragment.setMenuClickListener(getMenuClickListener());
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.menu_frame, menuFragment);
        t.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindWidthRes(R.dimen.slidingmenu_width);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setFadeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setSlidingEnabled(true);

		// mark red in test environment
		if ("app-prd.example".contains("test")) {
			getSupportActionBar().setIcon(
					getResources().getDrawable(R.drawable.mark_red));
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets the key first. The normal handling runs only when the helper returns
		// false.
		boolean result = slidingHelper.onKeyUp(keyCode, event);
		if (!result) {
			return super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button toggles the menu instead of navigating up, even though home-as-up is
		// enabled in onCreate.
		case android.R.id.home:
			toggleSlidingMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper receives the saved state a second time, after creation has finished.
		slidingHelper.onPostCreate(savedInstanceState);
	}
	
	/**
	 * Sets the behind content view.
	 *
	 * @param view
	 *            The behind content view.
	 */
	public void setBehindContentView(View view) {
		addBehindView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int id) {
		// Inflated with a null parent, so the root's own layout params are dropped and the
		// MATCH_PARENT params of the overload below apply.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		// The helper receives the same view and params after the activity has set them.
		slidingHelper.registerAboveContentView(v, params);
	}

}
