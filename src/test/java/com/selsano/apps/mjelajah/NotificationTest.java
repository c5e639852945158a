/*
 * Tests for `NotificationService`: the splash screen starts it, and while a user is signed in it
 * polls for events, posts one notification per event, and keeps the events in a local table. Poll
 * timing is driven by advancing the main looper's clock in five-minute steps. Posted notifications
 * are read from the shadow of the system `NotificationManager`, and the intent behind each one
 * comes from its `PendingIntent`'s saved intent. Stored events are read back through `EventDao` on
 * a database opened for each access.
 */
package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.database.DatabaseManager;
import com.selsano.apps.mjelajah.database.EventDao;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;
import com.selsano.apps.mjelajah.service.NotificationService;

/** J36: the notification service the splash starts, its five-minute poll and the stored events. */
public class NotificationTest extends AppTestCase {
	/**
	 * This is the application's own manager, so its shadow sees every notification the service
	 * posts.
	 */
	private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void whileLoggedInEachPollPostsTheEventsAndKeepsThem() {
		String[] ana = register("ana", "ana@example.id", "pw");
		signIn(ana);
		String[] budi = register("budi", "budi@example.id", "pw");
		// The friend request creates the event the first poll must report.
		http("POST", "/rest/friends/add", budi[1], "{email:'ana@example.id'}");
		startServiceFromSplash();
		// The first poll runs as soon as the service starts, without waiting a full interval.
		idleUntil(() -> shadowOf(manager).size() == 1);
		Intent request = target(0);
		assertEquals(UserFriendshipListActivity.class.getName(), request.getComponent().getClassName());
		Event asked = (Event) request.getSerializableExtra("event");
		assertEquals(budi[0], asked.addFriendId);
		// Marking the event processed and storing it locally, as the friend-list screen does,
		// checks that a later poll keeps that flag.
		asked.processed = true; // accepted, as J30 stores it
		withEvents(dao -> dao.update(asked.id, asked));

		http("POST", "/rest/friendTags", budi[1], "{place:{id:'r1'},recipientList:['" + ana[0] + "'],note:'lunch?'}");
		// Moving the looper clock on five minutes fires the next scheduled poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		idleUntil(() -> shadowOf(manager).size() == 2);
		// The processed flag survived the second poll, and the new tag was stored after the friend
		// request.
		assertEquals("[AddFriend true, PlaceTag false]", stored(ana[0]));
	}

	@Test
	public void loggedOutThereIsNoPollUntilTheUserLogsIn() {
		String[] ana = register("ana", "ana@example.id", "pw");
		http("POST", "/rest/friends/add", register("budi", "budi@example.id", "pw")[1], "{email:'ana@example.id'}");
		startServiceFromSplash();
		// A full interval passes while logged out, and nothing is posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(0, shadowOf(manager).size());

		signIn(ana);
		// Signing in alone posts nothing; the next interval brings the poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		idleUntil(() -> shadowOf(manager).size() == 1);
		assertEquals("[AddFriend false]", stored(ana[0]));
	}

	/** Each event gets its own Notification and PendingIntent, so each tag opens its own place. */
	@Test
	public void anEventOfUnknownTypeIsKeptAndEachTagOpensItsPlace() {
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		// The service is called directly, so the list's order fixes the notification ids: 0, 1 and
		// 2.
		service.showNotifications(null, new ArrayList<>(Arrays.asList(event("e1", "Birthday", "r1"), event("e2", "PlaceTag", "r1"), event("e3", "PlaceTag", "r2"))));
		assertEquals(3, shadowOf(manager).size());
		// An unknown event type still gets a notification, but its intent names no screen.
		assertNull(target(0).getComponent());
		// Ids 1 and 2 are the two `PlaceTag` events; each must open its own place: id 1 opens r1
		// and id 2 opens r2.
		for (int id = 1; id <= 2; id++) {
			Intent place = target(id);
			assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
			assertEquals("r" + id, place.getStringExtra("id"));
		}
		// All three events are kept, the unknown type included, and none is marked processed.
		assertEquals("[Birthday false, PlaceTag false, PlaceTag false]", stored("u1"));
	}

	private static Event event(String id, String type, String placeId) {
		Event e = new Event();
		e.id = id;
		e.eventType = type;
		e.recipientId = "u1";
		e.placeId = placeId;
		e.summary = type;
		return e;
	}

	/** The splash starts the service; Robolectric then creates it as the system would. */
	private void startServiceFromSplash() {
		Robolectric.buildActivity(SplashScreenActivity.class).create();
		// Robolectric does not run a started service by itself, so the test takes the intent the
		// splash passed and creates the service with it.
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
				// Each row becomes "type processed", so a list prints like "[AddFriend true]".
				for (; !c.isAfterLast(); c.moveToNext()) rows.add(dao.fromCursor(c).eventType + " " + dao.fromCursor(c).processed);
			}
		});
		return rows.toString();
	}

	private static void withEvents(java.util.function.Consumer<EventDao> use) {
		// Opens the database for each use and closes it afterwards, so no connection stays open
		// between steps of a test.
		DatabaseManager db = DatabaseManager.getInstance().open(RuntimeEnvironment.getApplication());
		use.accept(EventDao.getInstance(db.getDatabase()));
		db.close();
	}
}
