/*
 * Checks that a ScaleImageView built in code, with no attributes, measures to exactly the size
 * EXACTLY specs give it, here 480 by 100.
 */
package com.selsano.apps.mjelajah.widget;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.selsano.apps.mjelajah.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ScaleImageViewTest {

	@Test
	public void builtInCodeWithoutABannerTakesTheGivenSize() {
		ScaleImageView view = new ScaleImageView(RuntimeEnvironment.getApplication());
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		assertEquals(480, view.getMeasuredWidth());
		assertEquals(100, view.getMeasuredHeight());
	}
}
