package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1: a second start of the splash leaves the running notification service alone. */
public class StartAgainTest extends AppTestCase {

	@Test
	public void notificationServiceIsStartedOnce() {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
