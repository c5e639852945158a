package com.selsano.apps.mjelajah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.selsano.apps.mjelajah.service.NotificationScheduler;

/**
 * Runs the app under Robolectric against the backend replacement on 127.0.0.1, with the app's
 * singletons fresh for every test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start(0);
		System.setProperty("mjelajah.baseUrl", backend.baseUrl());
		System.setProperty("mjelajah.secureBaseUrl", backend.baseUrl());
		System.setProperty("mjelajah.twitterOAuthUrl", backend.baseUrl());
		for (String name : new String[] { "location.AppCache", "database.DatabaseManager", "database.EventDao" }) {
			Field f = Class.forName("com.selsano.apps.mjelajah." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Field scheduler = NotificationScheduler.class.getDeclaredField("instance");
		scheduler.setAccessible(true);
		Constructor<NotificationScheduler> fresh = NotificationScheduler.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		scheduler.set(null, fresh.newInstance());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until done holds; background tasks run on their own threads. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** The next activity the app started, created through its lifecycle. */
	public static <T extends Activity> T follow(Class<T> type) {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (!next[0].getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + next[0].getComponent());
		}
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The first visible view under root that shows exactly this text. */
	public static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}
}
