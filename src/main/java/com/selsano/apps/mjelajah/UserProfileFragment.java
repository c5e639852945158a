/*
 * Profile screen fragment that shows the user's details and offers refresh, profile editing,
 * password change and logout, reacting to login status broadcasts. onCreate registers the login
 * receiver and onDestroy unregisters it. onCreateView binds the views, and onActivityCreated reads
 * the stored user id, wires the three navigation buttons and starts loader 0 when a user is
 * present. reloadContent stores a new user id, pushes it into the loader and restarts loading.
 * restartLoaders creates loader 0 if it is missing, otherwise it forces a reload. Package-visible
 * fields are shared with the listeners and callbacks built with this fragment.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;

public class UserProfileFragment extends SherlockFragment {
    static final String TAG = UserProfileFragment.class.getSimpleName();

    /**
     * Container faded in while loading and out when content is shown. It is bound in onCreateView,
     * so showContent must not run before that.
     */
    private View progressContainer;

    /**
     * Package-visible views bound in onCreateView. Nothing in this class writes their content.
     */
    TextView userName;

    TextView userEmail;

    TextView userBirthday;

    TextView userPhone;

    ImageView profileImage;

    Button friendsButton;

    Button checkinButton;

    Button favoriteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // loginReceiver is a field initializer, so it already exists here. Registration here and
        // unregistration in onDestroy must stay paired.
        getActivity().registerReceiver(loginReceiver,
                new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");

        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        View view = inflater.inflate(R.layout.fragment_user_profile, null);

        progressContainer = view.findViewById(R.id.user_progress_container);
        userName = (TextView) view.findViewById(R.id.user_name);
        userEmail = (TextView) view.findViewById(R.id.user_email);
        userBirthday = (TextView) view.findViewById(R.id.user_birthday);
        userPhone = (TextView) view.findViewById(R.id.user_phone);
        profileImage = (ImageView) view.findViewById(R.id.profile_foto);

        friendsButton = (Button) view.findViewById(R.id.friends_button);
        checkinButton = (Button) view.findViewById(R.id.checkin_button);
        favoriteButton = (Button) view.findViewById(R.id.favorite_button);
        return view;
    }

    /**
     * Null means logged out. It is set by onActivityCreated and reloadContent, and the menu
     * actions and display logic branch on it.
     */
    String userId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        // Needed so this fragment's onOptionsItemSelected receives menu clicks.
        setHasOptionsMenu(true);

        userId = ApiClient.getUserId(getActivity());
        Log.d(TAG, "userId: " + userId);

        friendsButton.setOnClickListener(new OpenFriendListListener(this));
        checkinButton.setOnClickListener(new OpenCheckinHistoryListener(this));
        favoriteButton.setOnClickListener(new OpenFavoritePlaceListListener(this));

        // With no user, nothing is loaded until reloadContent or a refresh starts loader 0.
        if (userId != null) {
            initializeLoaders();
        }
    }

    /**
     * Passed as the "user" extra to the edit screen. This class never assigns it itself.
     */
    User user;

    /**
     * Package-visible. This class neither reads nor writes it.
     */
    String newPassword;

    /**
     * Used to push a new user id in reloadContent. This class never assigns it, so the null check
     * there guards that case.
     */
    UserLoader loader;

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        getActivity().unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * Created during field initialization, before onCreate registers it.
     */
    private BroadcastReceiver loginReceiver = new ProfileFragmentLoginReceiver(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected()");
        // Defaults to true so every handled item reports the click as consumed. Only the default
        // branch defers to the superclass.
        boolean result = true;

        switch (item.getItemId()) {
        case R.id.menu_refresh: {
            Log.d(TAG, "Refresh menu selected");
            restartLoaders();
            break;
        }
        case R.id.menu_edit_profile: {
            Log.d(TAG, "Edit profile menu selected");
            // Editing and password change both need a user id. Without one, a close-only alert is
            // shown instead.
            if (userId != null) {
                Intent intent = new Intent(getActivity(), UserProfileEditActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            } else {
                new AlertDialog.Builder(getActivity()).setMessage("You must log in first to edit profile.").setNeutralButton("Close",
                        null).show();
            }
            break;
        }
        case R.id.menu_change_password: {
            Log.d(TAG, "Change Password menu selected");
            if (userId != null) {
                showChangePasswordDialog(getActivity());
            } else {
                new AlertDialog.Builder(getActivity()).setMessage("You must log in first to change password.").setNeutralButton(
                        "Close", null).show();
            }
            break;
        }
        case R.id.menu_logout: {
            Log.d(TAG, "Logout menu selected");
            // Logout only runs through the Yes button. No just closes the dialog.
            new AlertDialog.Builder(getActivity()).setMessage("Do you really want to logout?").setIcon(
                    android.R.drawable.ic_dialog_alert).setPositiveButton("Yes", new LogoutClickListener(this)).setNegativeButton("No",
                    null).show();
            break;
        }
        default: {
            result = super.onOptionsItemSelected(item);
            break;
        }
        }

        return result;
    }

    /**
     * Builds the change-password dialog from a custom layout. The dialog is created before the
     * listeners so they can be handed it and close it.
     */
    private void showChangePasswordDialog(Context context) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.change_password, null);

        // Create custom dialog object
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();

        Button saveButton = (Button) dialogView.findViewById(R.id.saveButton);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancelButton);
        EditText newPasswordInput = (EditText) dialogView.findViewById(R.id.type_password);
        EditText confirmNewPasswordInput = (EditText) dialogView.findViewById(R.id.retype_password);

        saveButton.setOnClickListener(new PasswordConfirmClickListener(this, newPasswordInput, confirmNewPasswordInput, dialog));
        cancelButton.setOnClickListener(new DismissClickListener(this, dialog));

        // The same watcher instance is attached to both password fields, so an edit in either one
        // triggers it.
        ButtonEnablingTextWatcher enablingTextWatcher = new ButtonEnablingTextWatcher(this, saveButton, newPasswordInput,
                confirmNewPasswordInput);
        newPasswordInput.addTextChangedListener(enablingTextWatcher);
        confirmNewPasswordInput.addTextChangedListener(enablingTextWatcher);

        // Display dialog
        dialog.show();
    }

    /**
     * Order matters: the user id is stored and pushed into the loader before the restart, so the
     * reload runs for the new user.
     */
    void reloadContent(final String userId) {
        Log.d(TAG, "reloadContent()");

        this.userId = userId;

        if (loader != null) {
            loader.setUserId(userId);
        }

        restartLoaders();
    }

    /**
     * Switches between the user info block and the no-login block. It needs getView() to be
     * non-null, which restartLoaders checks before calling.
     */
    private void setLoginBasedDisplay(boolean loggedIn) {
        Log.d(TAG, "setLoginBasedDisplay() loggedIn: " + loggedIn);
        View noUserInfoView = getView().findViewById(R.id.no_login_info);
        View userInfoView = getView().findViewById(R.id.user_info);

        if (loggedIn) {
            userInfoView.setVisibility(View.VISIBLE);
            noUserInfoView.setVisibility(View.GONE);
        } else {
            userInfoView.setVisibility(View.GONE);
            noUserInfoView.setVisibility(View.VISIBLE);
        }
    }

    private void initializeLoaders() {
        Log.d(TAG, "initializeLoaders()");

        // Only reached with a non-null userId, so this shows the user info block and the spinner
        // before loader 0 starts.
        setLoginBasedDisplay(userId != null);
        showContent(false);

        // initLoader reuses an existing loader 0 if there is one; otherwise it calls the new
        // callbacks' onCreateLoader.
        getLoaderManager().initLoader(0, null, new UserLoaderCallbacks(this));
    }

    /**
     * When show is true the progress container fades out and is hidden; when false it fades in and
     * becomes visible.
     */
    final void showContent(boolean show) {
        Log.d(TAG, "showContent() show: " + show);

        if (show) {
            progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            progressContainer.setVisibility(View.GONE);
        } else {
            progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    private void restartLoaders() {
        Log.d(TAG, "restartLoaders()");
        // Without a view yet, only the display update is skipped. Loading still proceeds below.
        if (getView() != null) {
            setLoginBasedDisplay(userId != null);
            showContent(false);
        }

        // A screen opened logged out has no loader 0 yet when the login broadcast arrives.
        if (getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, new UserLoaderCallbacks(this));
        } else {
            // forceLoad reruns the existing loader with its current settings, which is why
            // reloadContent updates the user id first.
            getLoaderManager().getLoader(0).forceLoad();
        }
    }
}
