/*
 * Lets the user check in at a place with an optional note, camera photo, tagged friends and
 * sharing to Facebook or Twitter. onCreate reads the user, place, distance and a shortened URL
 * from the intent and restores a retained photo. It then builds a status dialog holding three
 * hidden progress rows. Each sharing checkbox is shown only when the cached session for that
 * service is usable. Two activity results come back: request code 1 from the camera and
 * friendTagRequestCode 2 from a friend picker, which fills friendTag from the chosen recipients
 * and the current note. The button listeners receive this activity, so its package-visible fields
 * such as photoUri, friendTag and the progress rows are reachable from them.
 */
package com.selsano.apps.mjelajah.places;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.SettingsActivity;
import com.selsano.apps.mjelajah.bean.FriendTag;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import winterwell.jtwitter.Twitter;

/**
 * Check in at a place, optionally with a photo and tagged friends
 */
public class PlaceCheckinActivity extends SherlockFragmentActivity {
    static final String tag = PlaceCheckinActivity.class.getSimpleName();
    String userId;
    String placeId;
    String placeName;
    /**
     * Filled from the intent extra spelled "shorternedUrl", so the sender must use that same key.
     */
    String shortenedUrl;
    double distance;
    private ImageView checkinPhoto;
    /**
     * Set by takePicture, and cleared when a capture ends without RESULT_OK.
     */
    Uri photoUri;
    private Bitmap photo;
    CheckBox fbShared;
    CheckBox twitterShared;
    /**
     * Only the builder is kept here. Its view is statusLayout, and its Close button goes to
     * CheckinDismissListener.
     */
    AlertDialog.Builder statusDialog;
    LinearLayout statusLayout;
    /**
     * The three progress rows are stacked in statusLayout and start hidden (GONE).
     */
    LinearLayout progressRowOne;
    private ProgressBar progressBarOne;
    LinearLayout progressRowTwo;
    private ProgressBar progressBarTwo;
    LinearLayout progressRowThree;
    private ProgressBar progressBarThree;
    /**
     * Static and distinct from the camera's request code 1, so onActivityResult can tell the two
     * results apart.
     */
    static int friendTagRequestCode = 2;
    /**
     * recipientIds and friendTag stay null until the friend picker returns RESULT_OK with data.
     */
    ArrayList<String> recipientIds;
    FriendTag friendTag;
    Twitter twitter;
    com.facebook.android.Facebook facebookSession;


    /**
     * Returns the body of a GET to the checkin upload URL; an IOException from the request is
     * passed on.
     */
    public static String getCheckinUploadPath() throws IOException {
        Log.d(tag, "getCheckinUploadPath()");

        String uploadPath = null;
        try {
            String uploadUrl = ApiUrls.getCheckinUploadUrl();
            uploadPath = ApiClient.getRequest(uploadUrl, AppCache.getInstance().getSessionId());
        } catch (IOException e) {
            e.printStackTrace();
            // The trace is printed and the same exception is rethrown to the caller.
            throw e;
        }
        return uploadPath;
    }

    void takePicture() {
        Log.d(tag, "takePicture()");
        File folder = new File(Environment.getExternalStorageDirectory(), "mJelajah");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is. Two shots in
        // the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(folder, "MJ-" + timeStamp + ".jpg");
        // Stored before the camera starts, because when the camera returns no intent data the full
        // image is read back from this path.
        photoUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult()");
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // With intent data, only a "data" extra is used as the preview. Without intent
                // data, the saved file is decoded at thumbnail size.
                if (data != null) { // Check if the photo data is received
                    if (data.hasExtra("data")) {
                        photo = data.getParcelableExtra("data");
                        checkinPhoto.setImageBitmap(photo);
                        checkinPhoto.setVisibility(View.VISIBLE);
                    }
                } else { // Load the thumbnail from the image path
                    int targetW = (int) getResources().getDimension(R.dimen.thumbnail_width);
                    int targetH = (int) getResources().getDimension(R.dimen.thumbnail_height);
                    Log.d(tag, "width=" + targetW + ", height=" + targetH);
                    photo = ApiClient.decodeScaledBitmap(photoUri.getPath(), targetW, targetH);
                    checkinPhoto.setImageBitmap(photo);
                    checkinPhoto.setVisibility(View.VISIBLE);
                }
            } else { // No shot taken: the checkin goes without a photo
                photoUri = null;
                photo = null;
                checkinPhoto.setVisibility(View.GONE);
            }
        }

        // A separate check from the camera branch. Because the request codes differ, at most one
        // of the two branches runs per result.
        if (requestCode == friendTagRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                PlaceListEntry placeEntry = new PlaceListEntry();
                placeEntry.id = placeId;
                placeEntry.name = placeName;
                // The note is read when the picker returns, so later edits to checkin_text are not
                // in friendTag.note.
                String note = ((TextView) findViewById(R.id.checkin_text)).getText().toString();
                recipientIds = data.getStringArrayListExtra("recipientIdList");
                friendTag = new FriendTag();
                // createdDate is in epoch milliseconds, and read starts false for a new tag.
                friendTag.createdDate = System.currentTimeMillis();
                friendTag.senderId = userId;
                friendTag.recipientList = recipientIds;
                friendTag.read = false;
                friendTag.place = placeEntry;
                friendTag.note = note;
                Log.d("FrindTag value : ", "recipientList : " + recipientIds);
                ((TextView) findViewById(R.id.friends_text)).setText(data.getStringExtra("allName"));
            }
        }
        // super is called for every request code, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_checkin);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("userId");
            placeId = extras.getString("placeId");
            placeName = extras.getString("placeName");
            // getDouble gives 0.0 when the extra is missing.
            distance = extras.getDouble("distance");
            shortenedUrl = extras.getString("shorternedUrl");
        }
        TextView reviewPlaceName = (TextView) findViewById(R.id.review_place_name);
        reviewPlaceName.setText(placeName);

        // A fresh start returns null. After a configuration change it returns the Uri at index 0
        // and the Bitmap at index 1, as retained below.
        Object[] data = (Object[]) getLastCustomNonConfigurationInstance();
        if (data != null) {
            photoUri = (Uri) data[0];
            photo = (Bitmap) data[1];
        }
        checkinPhoto = (ImageView) findViewById(R.id.checkin_photo);
        if (photo != null) {
            checkinPhoto.setImageBitmap(photo);
            checkinPhoto.setVisibility(View.VISIBLE);
        }

        // The rows are built in code rather than from a layout, so they exist only as these field
        // references.
        statusLayout = new LinearLayout(this);
        statusLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        statusLayout.setOrientation(LinearLayout.VERTICAL);

        progressRowOne = new LinearLayout(this);
        progressBarOne = new ProgressBar(this);
        progressRowOne.addView(progressBarOne);
        progressRowOne.setVisibility(View.GONE);
        statusLayout.addView(progressRowOne);

        progressRowTwo = new LinearLayout(this);
        progressBarTwo = new ProgressBar(this);
        progressRowTwo.addView(progressBarTwo);
        progressRowTwo.setVisibility(View.GONE);
        statusLayout.addView(progressRowTwo);

        progressRowThree = new LinearLayout(this);
        progressBarThree = new ProgressBar(this);
        progressRowThree.addView(progressBarThree);
        progressRowThree.setVisibility(View.GONE);
        statusLayout.addView(progressRowThree);

        statusDialog = new AlertDialog.Builder(this);
        statusDialog.setView(statusLayout);
        statusDialog.setTitle("Checkin Status");
        statusDialog.setIcon(android.R.drawable.ic_dialog_info);
        statusDialog.setNeutralButton("Close", new CheckinDismissListener(this));

        // The Facebook checkbox is visible only while the cached session reports itself valid.
        facebookSession = AppCache.getInstance().getFacebook();
        fbShared = (CheckBox) findViewById(R.id.fb_shared);

        if (facebookSession.isSessionValid()) {
            fbShared.setVisibility(View.VISIBLE);
        } else {
            fbShared.setVisibility(View.GONE);
        }
        // A null Twitter object from the cache hides the Twitter checkbox.
        twitter = AppCache.getInstance().getTwitter(this);
        twitterShared = (CheckBox) findViewById(R.id.twitter_shared);
        if (twitter != null) {
            twitterShared.setVisibility(View.VISIBLE);
        } else {
            twitterShared.setVisibility(View.GONE);
        }

        // Only the Facebook checkbox gets a click listener, and it is attached whether or not the
        // box is visible.
        fbShared.setOnClickListener(new CheckinLoginClickListener(this));

        Button friendTagButton = (Button) findViewById(R.id.tag_button);
        friendTagButton.setOnClickListener(new TagFriendsClickListener(this));

        Button submitButton = (Button) findViewById(R.id.send_button);
        submitButton.setOnClickListener(new SubmitCheckinClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new CheckinCancelClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(tag, "onCreateOptionsMenu()");
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_place_checkin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(tag, "onOptionsItemSelected()");
        boolean success = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                Log.d(tag, "Home menu selected");
                finish();
                break;
            case R.id.menu_camera:
                Log.d(tag, "Camera menu selected");
                takePicture();
                break;
            // Settings open as a new activity, and this check-in stays on the back stack.
            case R.id.menu_settings:
                Log.d(tag, "Setting menu selected");
                Intent prefIntent = new Intent(this, SettingsActivity.class);
                startActivity(prefIntent);
                break;
            default:
                success = super.onOptionsItemSelected(item);
        }

        return success;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        Log.d(tag, "onRetainCustomNonConfigurationInstance()");
        // The index order must match the casts in onCreate.
        final Object[] retain = new Object[2];
        retain[0] = photoUri;
        retain[1] = photo;
        return retain;
    }
}
