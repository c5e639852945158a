/*
 * Full-screen image viewer that pages through image URLs passed as the "urlList" extra. It starts
 * at the "index" extra, or at the index saved before recreation. showImage loads each bitmap
 * through the shared image loader at a size bounded by the shorter screen side, then chooses
 * fitted or centered display. After the first image, it slides each new image in from the side
 * matching the paging direction. Touches on the image container go to a gesture detector whose
 * listener is built with this activity.
 */
package com.selsano.apps.mjelajah;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.selsano.apps.mjelajah.location.AppCache;

import java.util.ArrayList;

public class ViewImageActivity extends SherlockActivity {
  private static final String TAG = ViewImageActivity.class.getSimpleName();

  /**
   * Current position in imageUrls. Only showImage changes it, and only to in-range values; it is
   * saved in onSaveInstanceState.
   */
  int index;

  private ArrayList<String> imageUrls;

  GestureDetector gestureDetector;

  /**
   * Suppresses the slide animation for the first image shown after creation.
   */
  private boolean firstShown = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.d(TAG, "onCreate()");

    super.onCreate(savedInstanceState);

    getSupportActionBar().hide();

    setContentView(R.layout.view_image);

    imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("urlList");

    if (savedInstanceState != null) {
      index = savedInstanceState.getInt("index");
    } else {
      index = getIntent().getIntExtra("index", 0);
    }
    // The first call only sets up the image, because firstShown is still false.
    showImage(index, true);

    gestureDetector = new GestureDetector(this, new ViewImageGestureListener(this));
    View imageView = findViewById(R.id.image_container);
    imageView.setOnTouchListener(new ViewImageTouchListener(this));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("index", index);
  }

  final void showImage(int newIndex, boolean newPageFlag) {
    // Out-of-range indexes are ignored, so a request past either end leaves the current image
    // unchanged.
    if ((newIndex >= 0) && (newIndex < imageUrls.size())) {
      index = newIndex;

      String imageUrl = imageUrls.get(index);

      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      // The size hint is the shorter screen side; on a 720 by 1280 screen it is 720.
      Bitmap bitmap =
          AppCache.getInstance().getImageLoader(getApplicationContext()).getBitmap(imageUrl,
              Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));

      ImageView imageView = (ImageView) findViewById(R.id.the_image);

      // Adjust image size and scale type
      if ((bitmap.getWidth() > displayMetrics.widthPixels) || (bitmap.getHeight() > displayMetrics.heightPixels)) {
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      } else {
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
      }

      imageView.setImageBitmap(bitmap);

      if (!firstShown) {
        firstShown = true;
      } else {
        // When newPageFlag is true, the image starts one screen width to the right and slides left
        // into place; when false, it comes from the left. fillAfter keeps the final position.
        if (newPageFlag) {
          TranslateAnimation slide = new TranslateAnimation(displayMetrics.widthPixels, 0, 0, 0);
          slide.setDuration(500);
          slide.setFillAfter(true);
          imageView.startAnimation(slide);
        } else {
          TranslateAnimation slide = new TranslateAnimation(-displayMetrics.widthPixels, 0, 0, 0);
          slide.setDuration(500);
          slide.setFillAfter(true);
          imageView.startAnimation(slide);
        }
      }
    }
  }
}
