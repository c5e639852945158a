/*
 * Base for all app tests. Before each test it starts a backend on a free port, points the app's
 * three URL properties at it and resets the app's singletons by reflection; after each it waits
 * until the main looper and both background pools have been quiet on two polls in a row, then
 * stops the backend. The static helpers drive the UI by pumping the main looper (idleUntil,
 * follow, clickSideMenuEntry, awaitAlert), while register, befriend, http and httpResponse set up
 * data straight on the backend. signIn writes a session the way the app stores one, so tests can
 * skip the login screen.
 */
package com.selsano.apps.mjelajah;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.service.NotificationScheduler;

/**
 * Runs the app under Robolectric against the backend replacement on 127.0.0.1, with the app's
 * singletons fresh for every test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Created per test; httpResponse reads its baseUrl, so the HTTP helpers work only between
	 * startBackend and stopBackend.
	 */
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the system choose a free port, and baseUrl reports the one chosen.
		backend = BackendServer.start(0);
		System.setProperty("mjelajah.baseUrl", backend.baseUrl());
		System.setProperty("mjelajah.secureBaseUrl", backend.baseUrl());
		System.setProperty("mjelajah.twitterOAuthUrl", backend.baseUrl());
		// Clears the static instance field of each class, so no test sees the instance an earlier
		// test left behind.
		for (String name : new String[] { "location.AppCache", "database.DatabaseManager", "database.EventDao" }) {
			Field f = Class.forName("com.selsano.apps.mjelajah." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// NotificationScheduler is not cleared to null but replaced by a new instance built
		// through its no-argument constructor, made accessible.
		Field scheduler = NotificationScheduler.class.getDeclaredField("instance");
		scheduler.setAccessible(true);
		Constructor<NotificationScheduler> fresh = NotificationScheduler.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		scheduler.set(null, fresh.newInstance());
	}

	/**
	 * Lets the app's background tasks end against this test's backend first: a result that lands
	 * in the next test's setup runs before that test's application exists.
	 */
	@After
	public void stopBackend() throws Exception {
		// The support library's loader pool is reached by reflection, as it is watched along with
		// AsyncTask's pool.
		Field loaders = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
		loaders.setAccessible(true);
		ThreadPoolExecutor[] pools = { (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR, (ThreadPoolExecutor) loaders.get(null) };
		// Counts consecutive quiet polls and resets on any activity; for example the polls quiet,
		// busy, quiet, quiet give 1, 0, 1, 2, so the wait ends on the fourth. Two in a row cover a
		// task that ends and posts its result between two polls.
		int[] quietChecks = { 0 };
		idleUntil(() -> (shadowOf(Looper.getMainLooper()).isIdle()
				&& Arrays.stream(pools).allMatch(p -> p.getActiveCount() == 0 && p.getQueue().isEmpty()) ? ++quietChecks[0] : (quietChecks[0] = 0)) > 1);
		backend.stop();
	}

	/** Runs the main looper until done holds; background tasks run on their own threads. */
	public static void idleUntil(BooleanSupplier done) {
		// A 15 second budget, so a condition that never holds fails with "timed out" instead of
		// hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep gives background threads time to progress between two runs of the
			// main looper.
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** The next activity the app started, created through its lifecycle. */
	public static <T extends Activity> T follow(Class<T> type) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each follow takes the earliest
		// start not yet taken.
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// A different activity fails at once rather than waiting on.
		if (!next[0].getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + next[0].getComponent());
		}
		// Built from the app's own intent, so its extras reach the new activity.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The first visible view under root that shows exactly this text. */
	public static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		// The search is depth first in child order; contentEquals compares the characters only, so
		// styled text still matches.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The text of the activity's TextView with this id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a side-menu entry and runs the action it posts (most wait 200 ms). */
	public static void clickSideMenuEntry(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idleFor moves the looper clock on by 200 ms, so actions posted with a delay up to that
		// run now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The latest alert, once it has this message. */
	public static AlertDialog awaitAlert(String message) {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs in with these credentials on the login screen the app opened; answers that screen. */
	public static LoginActivity logInOnLoginScreen(String email, String password) {
		LoginActivity login = follow(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.buttonJelajahLogin).performClick();
		return login;
	}

	/** The app's preferences, where LoginTask keeps the session. */
	public static SharedPreferences preferences() {
		return ((MJelajahApplication) RuntimeEnvironment.getApplication()).getPreferences();
	}

	/** Stores user {userId, sessionId, email} as the app's session, as LoginTask does; answers user. */
	public static String[] signIn(String[] user) {
		// commit writes synchronously, so the app sees the session at once; AppCache is set as
		// well, since the app reads the session there too.
		preferences().edit().putString("USERNAME", user[2]).putString("USERID", user[0]).putString("SESSION", user[1]).commit();
		AppCache.getInstance().setSessionId(user[1]);
		return user;
	}

	/** Registers a user and logs in, both over HTTP on the backend: {userId, sessionId, email}. */
	protected String[] register(String name, String email, String password) {
		// The register answer is not read, but http asserts 200, so registering the same email
		// twice fails the test.
		http("POST", "/doRegister", null, "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
		// The login answer supplies the userId and sessionId returned at indexes 0 and 1.
		JsonObject login = JsonParser.parseString(http("POST", "/login", null, "{\"username\":\"" + email + "\",\"password\":\"" + password + "\"}")).getAsJsonObject();
		return new String[] { login.get("userId").getAsString(), login.get("sessionId").getAsString(), email };
	}

	/** The same for a user with the email name@x.org in lower case and the password pw. */
	protected String[] register(String name) {
		return register(name, name.toLowerCase() + "@x.org", "pw");
	}

	/** Makes two registered users friends over HTTP: asker asks, accepter accepts. */
	protected void befriend(String[] asker, String[] accepter) {
		// The asker's session sends the request to the accepter's email; the accepter's session
		// then accepts it, naming the asker's id.
		http("POST", "/rest/friends/add", asker[1], "{\"email\":\"" + accepter[2] + "\"}");
		http("POST", "/rest/friendRequestAdd?addFriendId=" + asker[0], accepter[1], null);
	}

	/** Calls the backend over HTTP with a JSON body (or none), as session where it is not null; the call must succeed. */
	protected String http(String method, String path, String session, String json) {
		String[] response = httpResponse(method, path, session, "application/json", json == null ? null : json.getBytes(UTF_8));
		// On failure the message holds the method, the path and the body the backend sent back.
		assertEquals(method + " " + path + ": " + response[1], "200", response[0]);
		return response[1];
	}

	/** Calls the backend over HTTP, as session where it is not null; answers the status code and the body. */
	protected String[] httpResponse(String method, String path, String session, String contentType, byte[] body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
			c.setRequestMethod(method);
			// The session travels in the mJelajahSession header; with null the call goes
			// unauthenticated.
			if (session != null) c.setRequestProperty("mJelajahSession", session);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			int code = c.getResponseCode();
			// Any status other than 200 reads the error stream, so a failure still yields its
			// body.
			try (InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream()) {
				return new String[] { String.valueOf(code), new String(in.readAllBytes(), UTF_8) };
			}
		} catch (IOException e) {
			// An IOException becomes an AssertionError, so callers need no throws clause and the
			// test fails there.
			throw new AssertionError(e);
		}
	}
}
