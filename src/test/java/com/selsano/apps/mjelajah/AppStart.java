/*
 * Launches the splash screen, clicks its "Get started" text and follows to the places screen once
 * its list has rows beyond headers and footers. For each of the two screens it prints every
 * visible non-empty text to standard output and writes a PNG of the whole window under
 * target/screens. Native graphics mode lets root.draw produce real pixels for the picture.
 */
package com.selsano.apps.mjelajah;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.selsano.apps.mjelajah.places.PlacesActivity;

/**
 * The README's start: the app from its launcher to the screen the splash opens, with the visible
 * texts of each screen printed and a picture of it under target/screens/. Not part of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		show(splash, "splash");
		withText(splash.getWindow().getDecorView(), "Get started").performClick();
		PlacesActivity places = follow(PlacesActivity.class);
		ListView list = (ListView) places.findViewById(android.R.id.list);
		// Rows are counted beyond headers and footers, so a list holding only those does not count
		// as loaded.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		show(places, "places");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		printTexts(root);
		// Math.max keeps both sizes at least 1, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The result of mkdirs is not checked, so a directory left from an earlier run is fine.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped with everything under it, so only what is on
		// screen gets printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
