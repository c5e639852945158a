package com.selsano.apps.mjelajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** J26 own profile, J27 edit profile (form, date picker, gallery photo). */
public class ProfileTest extends AppTestCase {

	@Test
	public void ownProfileShowsTheUserAndItsButtonsOpenTheLists() throws Exception {
		String[] ani = register("Ani");
		// The birth date is sent in epoch milliseconds from a default-zone calendar, and the
		// screen must format it back to a day-month-year text.
		long birth = new GregorianCalendar(1990, Calendar.MARCH, 5).getTimeInMillis();
		http("PUT", "/rest/users/id/" + ani[0], ani[1], "{\"name\":\"Ani\",\"phone\":\"0812\",\"gender\":true,\"birthDate\":" + birth + "}");
		signIn(ani);
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		// The profile loads in the background, so the name is awaited before any other field is
		// checked.
		idleUntil(() -> "Ani".equals(text(profile, R.id.user_name)));
		assertEquals("ani@x.org", text(profile, R.id.user_email));
		assertEquals("05 Mar 1990", text(profile, R.id.user_birthday));
		assertEquals("0812", text(profile, R.id.user_phone));
		// The gender sent as true must show the `woman_detail` resource.
		assertEquals(R.drawable.woman_detail, shadowOf(((ImageView) profile.findViewById(R.id.profile_foto)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.user_info).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.user_progress_container).getVisibility());
		profile.findViewById(R.id.friends_button).performClick();
		// `started` consumes one started activity per call, so each check must directly follow its
		// own click.
		assertEquals(UserFriendshipListActivity.class.getName(), started());
		profile.findViewById(R.id.checkin_button).performClick();
		assertEquals(UserCheckinHistoryListActivity.class.getName(), started());
		profile.findViewById(R.id.favorite_button).performClick();
		assertEquals(PlaceListFavoriteActivity.class.getName(), started());
	}

	@Test
	public void loggedOutProfileShowsTheNoLoginViewUntilTheUserLogsIn() throws Exception {
		register("Ani");
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.no_login_info).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.user_info).getVisibility());
		shadowOf(profile).clickMenuItem(R.id.menu_edit_profile);
		// Editing while logged out is refused with an alert instead of opening the editor.
		assertEquals("You must log in first to edit profile.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		profile.findViewById(R.id.sidemenu_login).performClick();
		logInOnLoginScreen("ani@x.org", "pw");
		// Logging in from the side menu must load the profile into the screen that is already
		// open.
		idleUntil(() -> "Ani".equals(text(profile, R.id.user_name)));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.user_info).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.no_login_info).getVisibility());
	}

	@Test
	public void editedProfileIsSavedAndShownBack() throws Exception {
		String[] ani = register("Ani");
		signIn(ani);
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		UserProfileEditActivity edit = openEditor(profile);
		((EditText) edit.findViewById(R.id.user_name)).setText("Ani Lestari");
		((EditText) edit.findViewById(R.id.phone)).setText("0813");
		((EditText) edit.findViewById(R.id.post_code)).setText("40115");
		((Spinner) edit.findViewById(R.id.gender)).setSelection(1);
		edit.findViewById(R.id.birth_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// `updateDate` followed by the positive button sets the field as a user's choice would.
		picker.updateDate(1990, Calendar.MARCH, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The editor shows the picked date formatted the same way as the profile screen.
		idleUntil(() -> "05 Mar 1990".equals(text(edit, R.id.birth_date)));
		saveAndClose(edit);

		// The profile screen does not reload by itself after an edit, so a refresh shows the saved
		// values.
		shadowOf(profile).clickMenuItem(R.id.menu_refresh);
		idleUntil(() -> "Ani Lestari".equals(text(profile, R.id.user_name)));
		assertEquals("0813", text(profile, R.id.user_phone));
		assertEquals("05 Mar 1990", text(profile, R.id.user_birthday));
		// Spinner position 1 must come back as the `woman_detail` resource.
		assertEquals(R.drawable.woman_detail, shadowOf(((ImageView) profile.findViewById(R.id.profile_foto)).getDrawable()).getCreatedFromResId());
		// The post code is not shown on the profile, so it is read from the backend directly.
		assertEquals("40115", JsonParser.parseString(http("GET", "/rest/users/id/" + ani[0], ani[1], null)).getAsJsonObject().get("postCode").getAsString());
	}

	@Test
	public void savingOnlyANewPhoneKeepsTheStoredGender() {
		String[] ani = register("Ani");
		http("PUT", "/rest/users/id/" + ani[0], ani[1], "{\"name\":\"Ani\",\"gender\":true}");
		signIn(ani);
		UserProfileEditActivity edit = openEditor(Robolectric.buildActivity(UserProfileActivity.class).setup().get());
		((EditText) edit.findViewById(R.id.phone)).setText("0813");
		saveAndClose(edit);
		assertTrue(JsonParser.parseString(http("GET", "/rest/users/id/" + ani[0], ani[1], null)).getAsJsonObject().get("gender").getAsBoolean());
	}

	@Test
	public void galleryPhotoGoesThroughTheUploadUrlAndShows() throws Exception {
		String[] ani = register("Ani");
		signIn(ani);
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		UserProfileEditActivity edit = openEditor(profile);
		pickPhoto(edit);
		saveAndClose(edit);

		JsonObject stored = JsonParser.parseString(http("GET", "/rest/users/id/" + ani[0], ani[1], null)).getAsJsonObject();
		// A `photoLink` on the stored user shows the photo went through upload and was linked to
		// the profile.
		assertNotNull(stored.get("photoLink"));
		shadowOf(profile).clickMenuItem(R.id.menu_refresh);
		// The refreshed profile must show the uploaded 48-pixel-wide image rather than a resource
		// drawable.
		idleUntil(() -> shows48WidePhoto(profile));
	}

	@Test
	public void photoSaveWithTheServerUnreachableSaysWhy() throws Exception {
		signIn(register("Ani"));
		UserProfileEditActivity edit = openEditor(Robolectric.buildActivity(UserProfileActivity.class).setup().get());
		pickPhoto(edit);
		System.setProperty("mjelajah.baseUrl", "http://127.0.0.1:1"); // nothing listens there
		System.setProperty("mjelajah.secureBaseUrl", "http://127.0.0.1:1");
		edit.findViewById(R.id.saveButton).performClick();
		// The alert includes the connection error, so the user learns why the save failed.
		awaitAlert("Add update profile request failed: Connection refused");
	}

	/** Browse, and the gallery answers with a 48x32 picture. */
	private static void pickPhoto(UserProfileEditActivity edit) throws Exception {
		// `path` is static because Robolectric creates the provider itself, and this is how it
		// learns which file to return.
		Gallery.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg").getPath();
		try (FileOutputStream out = new FileOutputStream(Gallery.path)) {
			// The 48-pixel width is what `shows48WidePhoto` checks, so it tells the picked photo
			// apart from any placeholder.
			Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Robolectric.setupContentProvider(Gallery.class, "media");
		edit.findViewById(R.id.browse_picture).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The returned URI only needs the "media" authority; `Gallery` ignores the rest of it.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertTrue(shows48WidePhoto(edit));
	}

	/** Stands for the device's gallery: every picked image is the file at path. */
	public static class Gallery extends ContentProvider {
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Builds the cursor with the requested columns and one row holding only the file path, so
		 * the answer fits a query that asks for a single column.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private UserProfileEditActivity openEditor(UserProfileActivity profile) {
		// The edit menu is used only after the profile has loaded; while logged out it would show
		// an alert instead.
		idleUntil(() -> "Ani".equals(text(profile, R.id.user_name)));
		shadowOf(profile).clickMenuItem(R.id.menu_edit_profile);
		return follow(UserProfileEditActivity.class);
	}

	private void saveAndClose(UserProfileEditActivity edit) {
		edit.findViewById(R.id.saveButton).performClick();
		// The save is confirmed by an alert; its neutral button closes the editor, which is then
		// awaited through `isFinishing`.
		awaitAlert("Your profile update request have been sent").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idleUntil(edit::isFinishing);
	}

	/** The picked photo, not a placeholder resource. */
	private static boolean shows48WidePhoto(Activity activity) {
		Drawable d = ((ImageView) activity.findViewById(R.id.profile_foto)).getDrawable();
		// A created-from resource id of -1 means the drawable was not loaded from a resource, so
		// it is the decoded photo.
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1 && ((BitmapDrawable) d).getBitmap().getWidth() == 48;
	}

	private static String started() {
		// Each call takes the next started activity off the application's queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}
}
