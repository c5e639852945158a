package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.database.DatabaseManager;
import com.selsano.apps.mjelajah.database.EventDao;
import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;
import com.selsano.apps.mjelajah.service.NotificationService;

/** J36: the notification service the splash starts, its five-minute poll and the stored events. */
public class NotificationTest extends AppTestCase {
	private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void whileLoggedInEachPollPostsTheEventsAndKeepsThem() {
		String[] ana = account("ana@example.id");
		signIn(ana, "ana@example.id");
		String[] budi = account("budi@example.id");
		call("POST", "/rest/friends/add", budi[1], "{email:'ana@example.id'}");
		startServiceFromSplash();
		idleUntil(() -> shadowOf(manager).size() == 1);
		Intent request = target(0);
		assertEquals(UserFriendshipListActivity.class.getName(), request.getComponent().getClassName());
		Event asked = (Event) request.getSerializableExtra("event");
		assertEquals(budi[0], asked.addFriendId);
		asked.processed = true; // accepted, as J30 stores it
		withEvents(dao -> dao.update(asked.id, asked));

		call("POST", "/rest/friendTags", budi[1], "{place:{id:'r1'},recipientList:['" + ana[0] + "'],note:'lunch?'}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		idleUntil(() -> shadowOf(manager).size() == 2);
		assertEquals("[AddFriend true, PlaceTag false]", stored(ana[0]));
	}

	@Test
	public void loggedOutThereIsNoPollUntilTheUserLogsIn() {
		String[] ana = account("ana@example.id");
		call("POST", "/rest/friends/add", account("budi@example.id")[1], "{email:'ana@example.id'}");
		startServiceFromSplash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(0, shadowOf(manager).size());

		signIn(ana, "ana@example.id");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		idleUntil(() -> shadowOf(manager).size() == 1);
		assertEquals("[AddFriend false]", stored(ana[0]));
	}

	/** The service reuses one Notification per batch and Robolectric keeps it, so the last event's target shows. */
	@Test
	public void anEventOfUnknownTypeIsKeptAndTheNextStillOpensItsPlace() {
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		service.showNotifications(null, new ArrayList<>(Arrays.asList(event("e1", "Birthday"), event("e2", "PlaceTag"))));
		assertEquals(2, shadowOf(manager).size());
		Intent place = target(1);
		assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
		assertEquals("r1", place.getStringExtra("id"));
		assertEquals("[Birthday false, PlaceTag false]", stored("u1"));
	}

	private static Event event(String id, String type) {
		Event e = new Event();
		e.id = id;
		e.eventType = type;
		e.recipientId = "u1";
		e.placeId = "r1";
		e.summary = type;
		return e;
	}

	/** The splash starts the service; Robolectric then creates it as the system would. */
	private void startServiceFromSplash() {
		Robolectric.buildActivity(SplashScreenActivity.class).create();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(NotificationService.class, start).create();
	}

	private Intent target(int id) {
		Notification n = shadowOf(manager).getNotification(id);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Events kept in the local table Notification for this recipient: "type processed", in stored order. */
	private static String stored(String recipientId) {
		java.util.List<String> rows = new ArrayList<>();
		withEvents(dao -> {
			try (Cursor c = dao.queryByField("recipientId", recipientId, null, null)) {
				for (; !c.isAfterLast(); c.moveToNext()) rows.add(dao.fromCursor(c).eventType + " " + dao.fromCursor(c).processed);
			}
		});
		return rows.toString();
	}

	private static void withEvents(java.util.function.Consumer<EventDao> use) {
		DatabaseManager db = DatabaseManager.getInstance().open(RuntimeEnvironment.getApplication());
		use.accept(EventDao.getInstance(db.getDatabase()));
		db.close();
	}

	/** Stores the session as the app's login does. */
	private static void signIn(String[] user, String email) {
		((MJelajahApplication) RuntimeEnvironment.getApplication()).getPreferences().edit()
				.putString("USERID", user[0]).putString("SESSION", user[1]).putString("USERNAME", email).commit();
		AppCache.getInstance().setSearchTerm(user[1]);
	}

	/** Registers and logs in a user on the backend: {userId, sessionId}. */
	private String[] account(String email) {
		call("POST", "/doRegister", null, "{name:'" + email.split("@")[0] + "',email:'" + email + "',password:'pw'}");
		com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(call("POST", "/login", null, "{username:'" + email + "',password:'pw'}")).getAsJsonObject();
		return new String[] { o.get("userId").getAsString(), o.get("sessionId").getAsString() };
	}

	private String call(String method, String path, String session, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
			c.setRequestMethod(method);
			if (session != null) c.setRequestProperty("mJelajahSession", session);
			if (body != null) {
				c.setDoOutput(true);
				c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
