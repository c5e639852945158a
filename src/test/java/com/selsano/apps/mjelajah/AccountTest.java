/*
 * Drives the account screens end to end against the per-test backend. Each test builds activities
 * with Robolectric, types into their fields and clicks, then checks what the app shows and what
 * the backend or the app's preferences hold. Helpers such as waitForDialog, press and follow pump
 * the main looper until an asynchronous result lands, so each step after a click waits for its
 * dialog, error text or started activity before it asserts. The session lives in the preference
 * keys SESSION, USERID and USERNAME and in AppCache: signIn writes them directly, and
 * assertLoggedOut checks that a logout cleared them. loginStatus checks credentials on the backend
 * without going through the app.
 */
package com.selsano.apps.mjelajah;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.selsano.apps.mjelajah.location.AppCache;
import com.selsano.apps.mjelajah.places.PlacesActivity;

/** J5-J9: register, log in, reset and change password, log out, session expiry. */
public class AccountTest extends AppTestCase {

	@Test
	public void registerCreatesTheAccountAndASecondTimeShowsTheServersReason() {
		// setup() takes the activity through its lifecycle up to resumed, so its views exist for
		// findViewById.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.buttonRegister).performClick();
		// follow waits for the intent the click started and fails if that intent names another
		// activity.
		RegisterActivity register = follow(RegisterActivity.class);
		registerAs(register, "ann@example.com", "pw1");
		// The title is compared exactly; if it never shows, idleUntil fails after 15 seconds.
		AlertDialog done = waitForDialog("Thank you for your registration");
		press(done, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(register.isFinishing());
		// Checks on the backend itself that the account exists, independent of what the app
		// stored.
		assertEquals("200", loginStatus("ann@example.com", "pw1"));

		// A fresh screen, so the second attempt starts from empty fields; the same email with
		// another password must be refused, and the backend's reason is shown word for word.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		registerAs(again, "ann@example.com", "pw2");
		TextView error = (TextView) again.findViewById(R.id.error);
		// The error text is filled when the response arrives, so the test waits for it to be
		// non-empty before comparing.
		idleUntil(() -> error.getText().length() > 0);
		assertEquals("Registration failed: ann@example.com is already registered", error.getText().toString());
	}

	@Test
	public void loginStoresTheSessionTellsOpenScreensAndGoesToPlaces() {
		// Index 0 of register's result is the userId; it is compared with what login stores.
		String userId = register("bob@example.com", "bob@example.com", "pw")[0];
		// Built before the login, so the checks at the end show that an already open screen
		// updates its side menu when the login happens.
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		assertEquals(View.VISIBLE, places.findViewById(R.id.sidemenu_login).getVisibility());
		// With goToMain set, a successful login is followed by PlacesActivity, which follow checks
		// below.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new android.content.Intent().putExtra("goToMain", true)).setup().get();
		View button = login.findViewById(R.id.buttonJelajahLogin);
		// The button is enabled only once both username and password are filled.
		assertFalse(button.isEnabled());
		type(login.findViewById(R.id.username), "bob@example.com");
		assertFalse(button.isEnabled());
		type(login.findViewById(R.id.password), "wrong");
		assertTrue(button.isEnabled());
		// The first attempt uses a wrong password, so the error view must carry the server's
		// message.
		button.performClick();
		TextView error = (TextView) login.findViewById(R.id.error);
		idleUntil(() -> error.getText().length() > 0);
		assertEquals("Login failed: Wrong email or password", error.getText().toString());

		// Only the password is retyped; the username from the failed attempt is still in its
		// field.
		type(login.findViewById(R.id.password), "pw");
		button.performClick();
		follow(PlacesActivity.class);
		SharedPreferences prefs = preferences();
		// The stored session must equal the one in AppCache and must be accepted by the backend
		// for the user's own record.
		String session = prefs.getString("SESSION", null);
		assertEquals(session, AppCache.getInstance().getSessionId());
		assertEquals(userId, prefs.getString("USERID", null));
		assertEquals("200", httpResponse("GET", "/rest/users/id/" + userId, session, null, null)[0]);
		// These views belong to the screen opened before the login, so their change proves it was
		// told of the login.
		assertEquals(View.GONE, places.findViewById(R.id.sidemenu_login).getVisibility());
		assertEquals(View.VISIBLE, places.findViewById(R.id.sidemenu_group_profile).getVisibility());
		// the next login screen offers the name, and the password is kept nowhere
		assertNull(prefs.getString("PASSWORD", null));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The username comes back from the stored USERNAME, while the password field stays empty.
		assertEquals("bob@example.com", text(again, R.id.username));
		assertEquals("", text(again, R.id.password));
	}

	@Test
	public void resetPasswordRefusesAnInvalidEmailAndSendsAKnownOne() {
		register("cy@example.com", "cy@example.com", "pw");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgot_password).performClick();
		ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
		// The alert text updates while typing, so it is read right after setText without pressing
		// send.
		type(reset.findViewById(R.id.email), "cy@example");
		assertEquals("* invalid email", ((TextView) reset.findViewById(R.id.alert)).getText().toString());
		// The refusal is shown at once, so the latest alert is read without waiting.
		reset.findViewById(R.id.send_button).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please fill in a input fields", shadowOf(refused).getMessage().toString());

		// A well-formed address the backend does not know gets through to it, and the backend's
		// refusal appears in the dialog message.
		type(reset.findViewById(R.id.email), "nobody@example.com");
		reset.findViewById(R.id.send_button).performClick();
		AlertDialog failed = waitForDialog("Reset password failed");
		assertEquals("Caused No user with email nobody@example.com", shadowOf(failed).getMessage().toString());
		press(failed, DialogInterface.BUTTON_NEUTRAL);

		type(reset.findViewById(R.id.email), "cy@example.com");
		// A valid address clears the alert.
		assertEquals("", ((TextView) reset.findViewById(R.id.alert)).getText().toString());
		reset.findViewById(R.id.send_button).performClick();
		press(waitForDialog("Your reset password have been sent"), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(reset.isFinishing());
	}

	@Test
	public void changePasswordFromTheProfileMenuWorksAtTheNextLogin() {
		// signIn stores the session directly, so the profile opens logged in without the login
		// screen.
		signIn(register("dee@example.com", "dee@example.com", "old"));
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		// The change-password menu item opens a plain Dialog, so it is fetched through
		// ShadowDialog, not ShadowAlertDialog.
		shadowOf(profile).clickMenuItem(R.id.menu_change_password);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View save = dialog.findViewById(R.id.saveButton);
		// Save is enabled only when both fields are filled, even while they still differ.
		assertFalse(save.isEnabled());
		type(dialog.findViewById(R.id.type_password), "new&1");
		assertFalse(save.isEnabled());
		type(dialog.findViewById(R.id.retype_password), "new2");
		assertTrue(save.isEnabled());
		save.performClick();
		// Different entries give a Wrong Password alert and leave the dialog open for a
		// correction.
		assertEquals("Wrong Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(dialog.isShowing());

		// The & in the new password has to reach the backend intact, since the later login with it
		// must succeed.
		type(dialog.findViewById(R.id.retype_password), "new&1");
		save.performClick();
		assertFalse(dialog.isShowing());
		waitForDialog("Congratulation");
		// The old password is now refused with 400 and the new one accepted.
		assertEquals("400", loginStatus("dee@example.com", "old"));
		assertEquals("200", loginStatus("dee@example.com", "new&1"));
		// No log message may contain the new password.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("new&1")));
	}

	@Test
	public void logoutFromTheSideMenuClearsTheSessionAndRefreshesTheMenu() {
		signIn(register("eve@example.com", "eve@example.com", "pw"));
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		assertEquals(View.VISIBLE, places.findViewById(R.id.sidemenu_group_profile).getVisibility());
		// The logout entry asks for confirmation; its positive button performs the logout.
		clickSideMenuEntry(places, R.id.profile_logout);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertLoggedOut();
		// The same open screen's menu must switch back to the login entry.
		assertEquals(View.VISIBLE, places.findViewById(R.id.sidemenu_login).getVisibility());
		assertEquals(View.GONE, places.findViewById(R.id.sidemenu_group_profile).getVisibility());
	}

	@Test
	public void logoutFromTheProfileMenuClearsTheSessionAndThePanels() {
		signIn(register("fay@example.com", "fay@example.com", "pw"));
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		View friends = profile.findViewById(R.id.friends_button);
		// Waiting for the friends panel first shows that the later GONE comes from the logout, not
		// from a panel that never loaded.
		idleUntil(() -> friends.getVisibility() == View.VISIBLE);
		shadowOf(profile).clickMenuItem(R.id.menu_logout);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertLoggedOut();
		assertEquals(View.GONE, friends.getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.no_login_info).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.sidemenu_login).getVisibility());
	}

	@Test
	public void logoutFromSettingsClearsTheSessionAndUnchecksTheAccount() {
		signIn(register("gus@example.com", "gus@example.com", "pw"));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBoxPreference account = (CheckBoxPreference) settings.findPreference("login_preference");
		// The account preference's summary is built from the stored USERNAME.
		assertEquals("Logged in as gus@example.com", account.getSummary().toString());
		// Clicking the preference list row at position 1 opens the logout confirmation; the
		// position depends on the preference order.
		settings.getListView().performItemClick(null, 1, 0);
		press(waitForDialog("mJelajah Logout"), DialogInterface.BUTTON_POSITIVE);
		assertLoggedOut();
		assertFalse(account.isChecked());
		assertEquals("Not logged in", account.getSummary().toString());
	}

	@Test
	public void forbiddenProfileLoadAsksToLoginAgainOrLogsOut() {
		register("hal@example.com", "hal@example.com", "pw");
		// A session the backend never issued, so the profile load is refused and the app asks to
		// log in again.
		staleSession();
		Robolectric.buildActivity(UserProfileActivity.class).setup();
		press(waitForDialog("Your session has expired"), DialogInterface.BUTTON_POSITIVE);
		LoginActivity login = follow(LoginActivity.class);
		// Only the password is typed; the username is expected to be prefilled from the stored
		// email.
		type(login.findViewById(R.id.password), "pw");
		login.findViewById(R.id.buttonJelajahLogin).performClick();
		// Without goToMain, a successful login is awaited as the login screen finishing.
		idleUntil(login::isFinishing);
		// The new session in AppCache must be valid on the backend.
		assertEquals("200", httpResponse("GET", "/rest/events", AppCache.getInstance().getSessionId(), null, null)[0]);

		staleSession();
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		// The negative button of the same dialog logs out instead of opening the login screen.
		press(waitForDialog("Your session has expired"), DialogInterface.BUTTON_NEGATIVE);
		assertLoggedOut();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.sidemenu_login).getVisibility());
	}

	/** A session the server does not know (any more), for a known account. */
	private static void staleSession() {
		// Only the email matches the registered account; it is what the login screen prefills in
		// the test above.
		signIn(new String[] { "u1", "stale", "hal@example.com" });
	}

	/**
	 * All three places must hold null, so a logout has to remove the keys and clear AppCache
	 * rather than leave old values.
	 */
	private void assertLoggedOut() {
		SharedPreferences prefs = preferences();
		assertNull(prefs.getString("SESSION", null));
		assertNull(prefs.getString("USERID", null));
		assertNull(AppCache.getInstance().getSessionId());
	}

	private static void registerAs(RegisterActivity register, String email, String password) {
		type(register.findViewById(R.id.entry_email), email);
		type(register.findViewById(R.id.entry_password), password);
		register.findViewById(R.id.submit_register).performClick();
	}

	/**
	 * Idling after the click runs the work the button posted, including any dialog it opens,
	 * before the next assertion.
	 */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setText fires the field's text listeners at once, which is how the enable and alert checks
	 * right after it see the new state.
	 */
	private static void type(View field, String text) {
		((EditText) field).setText(text);
	}

	/**
	 * An older dialog with another title keeps the wait going; String.valueOf turns a missing
	 * title into a string so the comparison cannot throw.
	 */
	private static AlertDialog waitForDialog(String title) {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The status code of a login on the backend with these credentials. */
	private String loginStatus(String email, String password) {
		// The JSON is built by concatenation, so the email and password must not contain quotes or
		// backslashes; index 0 of the answer is the status code.
		String json = "{\"username\":\"" + email + "\",\"password\":\"" + password + "\"}";
		return httpResponse("POST", "/login", null, "application/json", json.getBytes(UTF_8))[0];
	}
}
