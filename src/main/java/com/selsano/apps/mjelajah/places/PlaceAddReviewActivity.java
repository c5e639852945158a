/*
 * Lets the user write a review of a place, optionally attach a camera photo, and send both to the
 * server. onCreate reads placeId, placeName and userId from the launching intent and restores any
 * photo kept across a configuration change. It then wires the send and cancel buttons to listeners
 * that receive this activity. The camera menu item calls takePicture, which fixes the target file
 * in photoUri and starts the capture with request code 1. onActivityResult then shows a preview or
 * clears the photo state. sendReview reads photoUri to choose between a multipart upload with the
 * photo and a plain POST of the Comment.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.Comment;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Enter a review and (optionally) image for a place
 */
public class PlaceAddReviewActivity extends SherlockFragmentActivity {
    static final String tag = PlaceAddReviewActivity.class.getSimpleName();
    String placeId;
    private String placeName;
    String userId;
    private ImageView commentImage;
    /**
     * Target file for the camera. Non-null means sendReview uploads this file together with the
     * review.
     */
    private Uri photoUri;
    /**
     * Preview bitmap shown in commentImage. It is kept across configuration changes with photoUri.
     */
    private Bitmap photo;

    // This method should be run off the UI
    final CommandResponse sendReview(Comment comment) throws java.io.IOException {
        Log.d(tag, "sendReview()");
        CommandResponse response = null;
        // photoUri is set by takePicture and cleared only when the capture does not return
        // RESULT_OK, so a cancelled shot falls through to the plain POST.
        if (photoUri != null) {
            // This is a separate round trip; an IOException from its GET ends the send.
            String uploadPath = getCommentUploadPath();
            // Upload the file together with the review fields
            File file = new File(photoUri.getPath());

            Map<String, String> params = new HashMap<String, String>();
            params.put("placeId", comment.placeId);
            params.put("userId", comment.userId);
            params.put("text", comment.text);
            // The rating is rounded to a whole number before it becomes a form field, e.g. 3.5
            // becomes "4" and 2.4 becomes "2".
            params.put("rating", "" + Math.round(comment.rating));

            // trim strips whitespace around the path returned by the GET, such as a trailing
            // newline in the response body.
            response = ApiClient.uploadImage(uploadPath.trim(), params, file, 480, 480);
        } else {
            // Without a photo, the Comment object itself is posted with the session id and the
            // reply is read as a CommandResponse.
            response = ApiClient.postData(ApiUrls.getCommentsUrl(), comment,
                    AppCache.getInstance().getSessionId(), CommandResponse.class);
        }
        return response;
    }

    /**
     * Returns the body of a GET to the comment upload URL; an IOException from the request is
     * passed on.
     */
    public static String getCommentUploadPath() throws IOException {
        Log.d(tag, "getCommentUploadPath()");
        String uploadPath = null;
        try {
            String uploadUrl = ApiUrls.getCommentUploadUrl();
            uploadPath = ApiClient.getRequest(uploadUrl, AppCache.getInstance().getSessionId());
        } catch (IOException ex) {
            ex.printStackTrace();
            // The trace is printed and the same exception is rethrown, so sendReview still sees
            // the failure.
            throw ex;
        }
        return uploadPath;
    }

    private void takePicture() {
        Log.d(tag, "takePicture()");
        File folder = new File(Environment.getExternalStorageDirectory(), "mJelajah");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The file name takes the form MJ-yyyyMMdd_HHmmss.jpg, so two shots in the same second map
        // to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(folder, "MJ-" + timeStamp + ".jpg");
        // Stored before the camera starts, because when the camera returns no intent data the
        // image is read back from this path.
        photoUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 is the one onActivityResult matches for the camera.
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
                // data, the full image at photoUri is decoded and scaled to the thumbnail
                // dimensions.
                if (data != null) { // Check if the photo data is received
                    if (data.hasExtra("data")) {
                        photo = data.getParcelableExtra("data");
                        commentImage.setImageBitmap(photo);
                        commentImage.setVisibility(View.VISIBLE);
                    }
                } else { // Load the thumbnail from the image path
                    // getDimension gives pixels as a float, and the cast drops the fraction.
                    int targetW = (int) getResources().getDimension(R.dimen.thumbnail_width);
                    int targetH = (int) getResources().getDimension(R.dimen.thumbnail_height);
                    Log.d(tag, "width=" + targetW + ", height=" + targetH);
                    photo = ApiClient.decodeScaledBitmap(photoUri.getPath(), targetW, targetH);
                    commentImage.setImageBitmap(photo);
                    commentImage.setVisibility(View.VISIBLE);
                }
            } else { // No shot taken: the review goes without a photo
                // Clearing photoUri makes sendReview post the review without an image.
                photoUri = null;
                photo = null;
                commentImage.setVisibility(View.GONE);
            }
        }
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
        setContentView(R.layout.activity_place_add_review);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            placeId = extras.getString("placeId");
            placeName = extras.getString("placeName");
            userId = extras.getString("userId");
        }
        TextView reviewPlaceName = (TextView) findViewById(R.id.review_place_name);
        reviewPlaceName.setText(placeName);

        // A fresh start returns null here. After a configuration change it returns the array built
        // in onRetainCustomNonConfigurationInstance, with the Uri at index 0 and the Bitmap at
        // index 1.
        Object[] data = (Object[]) getLastCustomNonConfigurationInstance();
        if (data != null) {
            photoUri = (Uri) data[0];
            photo = (Bitmap) data[1];
        }
        commentImage = (ImageView) findViewById(R.id.comment_image);
        if (photo != null) {
            commentImage.setImageBitmap(photo);
            commentImage.setVisibility(View.VISIBLE);
        }

        Button submitButton = (Button) findViewById(R.id.btnSend);
        submitButton.setOnClickListener(new SubmitReviewClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new CancelReviewClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(tag, "onCreateOptionsMenu()");
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_place_add_review, menu);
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
