/*
 * Shared steps for tests of signed-in users at a place: openPlace sets the device location and
 * waits for the detail's actions, takePhoto and cancelPhoto answer the camera intent the menu
 * starts, refuseUploads breaks the backend's upload lookup, and alert and close find and dismiss
 * dialogs. The camera helpers register MediaScanner under the media store authority before
 * clicking, and takePhoto writes the photo to the exact path the activity put in the intent before
 * returning the result.
 */
package com.selsano.apps.mjelajah.places;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import com.selsano.apps.mjelajah.AppTestCase;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.location.AppCache;

/** Helpers for the jobs done at a place by a logged-in user, J23-J25: the place opened, a photo taken, uploads refused, alerts. */
abstract class PlaceUserTestCase extends AppTestCase {

	/** The place's detail screen, loaded, with the device at lat/lon. */
	PlaceDetailActivity openPlace(String id, double lat, double lon) {
		Location here = new Location("gps");
		here.setLatitude(lat);
		here.setLongitude(lon);
		// The tracked fix is always replaced here, whatever location an earlier step set.
		AppCache.getInstance().setTrackedLocation(here);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class).putExtra("id", id);
		PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup().get();
		// Visible actions mark a successful load.
		idleUntil(() -> detail.findViewById(R.id.place_detail_actions).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Answers the camera intent the activity started with a JPEG written where it asked. */
	void takePhoto(Activity activity) throws Exception {
		// MediaScanner is registered under MediaStore.AUTHORITY before the click that starts the
		// camera.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		shadowOf(activity).clickMenuItem(R.id.menu_camera);
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 640 by 480 JPEG is written to the file path of EXTRA_OUTPUT, and the result carries no
		// data, as with a camera that saved to the given output.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Opens the camera from the menu and comes back without a shot. */
	void cancelPhoto(Activity activity) {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		shadowOf(activity).clickMenuItem(R.id.menu_camera);
		// Cancelling writes no file and returns RESULT_CANCELED.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
	}

	/** The device's media scanner, asked by Android to turn a camera's file:// output into content://; keeps the file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		/**
		 * onCreate returns true so the provider counts as started; the other operations return
		 * null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Makes the backend refuse the next multipart post, as for an upload URL that expired. */
	void refuseUploads() throws Exception {
		Field uploads = BackendServer.class.getDeclaredField("uploads");
		uploads.setAccessible(true);
		// Only remove is overridden: entries can still be put, but every remove returns null and
		// leaves the entry in place, so a token is never found by removal, and the map stays for
		// the rest of the test.
		uploads.set(backend, new HashMap<String, String[]>() {
			@Override
			public String[] remove(Object token) {
				return null;
			}
		});
	}

	/** Waits for a showing alert whose title or message starts with text. */
	static AlertDialog alert(String text) {
		AlertDialog[] d = new AlertDialog[1];
		idleUntil(() -> {
			// Each pass scans every dialog shown so far and keeps the last showing alert that
			// matches.
			for (Dialog each : ShadowDialog.getShownDialogs()) {
				// String.valueOf turns a missing title or message into "null", so the check never
				// throws there.
				if (each instanceof AlertDialog && each.isShowing() && (String.valueOf(shadowOf((AlertDialog) each).getTitle()).startsWith(text)
						|| String.valueOf(shadowOf((AlertDialog) each).getMessage()).startsWith(text))) d[0] = (AlertDialog) each;
			}
			return d[0] != null;
		});
		return d[0];
	}

	static void close(AlertDialog dialog) {
		// Alerts are dismissed by their neutral button.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
	}
}
