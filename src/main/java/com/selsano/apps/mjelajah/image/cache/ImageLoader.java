/*
 * Puts images from URLs into ImageViews through two cache levels: a file per URL named by the
 * URL's hashCode, and bitmaps in a map keyed by URL plus target width. loadImage shows a
 * placeholder and starts a LoadTask; its fetch runs in the background, and the result is cached
 * and shown on the UI thread only if the view still wants that URL. getBitmap runs the same fetch
 * on the caller's thread.
 */
package com.selsano.apps.mjelajah.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selsano.apps.mjelajah.location.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from their URLs off the UI thread. Downloads are kept as files in the cache dir,
 * decoded bitmaps in memory.
 */
public class ImageLoader {
	private final File cacheDir;
	/** touched on the UI thread only */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/** the URL each view shows last, so a late load does not overwrite a reused list row */
	private final Map<ImageView, String> views = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * Same as loadImage with width 0, so the image is decoded at full size.
	 */
	public void displayImage(ImageView imageView, String url, int placeholderRes) {
		loadImage(imageView, url, placeholderRes, 0);
	}

	public void loadImage(ImageView imageView, String url, int placeholderRes) {
		loadImage(imageView, url, placeholderRes, 0);
	}

	/** Scaled down to about the given width; 0 (a view not laid out yet) keeps the full size. */
	public void loadImage(ImageView imageView, String url, int placeholderRes, int width) {
		// Recorded before any early return, so a pending load for the view's earlier URL cannot
		// later replace the placeholder.
		views.put(imageView, url);
		if (url == null || url.length() == 0) {
			imageView.setImageResource(placeholderRes);
			return;
		}
		// URL "u" at width 120 uses key "u@120"; the same URL at another width is a separate
		// entry.
		Bitmap bitmap = cache.get(url + "@" + width);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(placeholderRes);
			new LoadTask(imageView, url, width).execute();
		}
	}

	/** Loads on the calling thread; null when the image cannot be fetched. */
	public Bitmap getBitmap(String url, int size) {
		String key = url + "@" + size;
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			bitmap = fetch(url, size);
			if (bitmap != null) cache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * synchronized so two loads of the same URL never write its file at once; it also makes every
	 * fetch, from LoadTasks and getBitmap, run one at a time.
	 */
	private synchronized Bitmap fetch(String url, int width) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			// An existing file is reused as it is, so a cached download is not fetched again here.
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				ApiClient.copyStream(in, out);
				out.close();
				in.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (width > 0) {
				// The first decode reads only the dimensions into outWidth, without pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				// Doubles scale while half the source width still reaches the target: 1000 px wide
				// for 120 goes 2 (500), 4 (250), 8 (125) and stops before 16 (62), so inSampleSize
				// is 8.
				int scale = 1;
				while (options.outWidth / (scale * 2) >= width) scale *= 2;
				// A fresh Options clears inJustDecodeBounds so the second decode returns pixels.
				options = new BitmapFactory.Options();
				options.inSampleSize = scale;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			// A file that does not decode is deleted so the next request downloads it again.
			if (bitmap == null) file.delete();
			return bitmap;
		} catch (Exception e) {
			// Any failure, a partial download included, removes the file so a later call retries.
			file.delete();
			return null;
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final String url;
		private final int width;

		LoadTask(ImageView imageView, String url, int width) {
			this.imageView = imageView;
			this.url = url;
			this.width = width;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return fetch(url, width);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed load leaves the placeholder showing.
			if (bitmap == null) return;
			// Cached even when the view has moved on, so the next request for this URL and width
			// is served from memory.
			cache.put(url + "@" + width, bitmap);
			// Applied only if the view's latest requested URL is still this one.
			if (url.equals(views.get(imageView))) imageView.setImageBitmap(bitmap);
		}
	}
}
