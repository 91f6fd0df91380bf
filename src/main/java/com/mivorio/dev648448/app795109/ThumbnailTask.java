/*
 * The task is built on the main thread, where it captures the view's layout width as the target
 * size and keeps the application context. doInBackground reads the image's bounds, picks a sample
 * size, decodes the image and puts the result into ImageCache. Back on the main thread,
 * onPostExecute sets the drawable only if the view still exists and still carries the path as its
 * tag.
 */
package com.mivorio.dev648448.app795109;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a thumbnail from the assets in the background and caches it. It lands on the ImageView
 * only while the view's tag still names its path: a view re-bound to another file keeps that one.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
	/**
	 * Weak, so a running task doesn't keep a scrolled-away or destroyed view, and with it its
	 * activity, in memory.
	 */
	private final WeakReference<ImageView> imageViewRef;
	private final Context context;
	private final String path;
	private final int size;

	public ThumbnailTask(ImageView imageView, String path) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		// Only assets and resources are needed, and the application context outlives any activity.
		this.context = imageView.getContext().getApplicationContext();
		this.path = path;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// The layout width in px. It is 0 without layout params, and MATCH_PARENT and WRAP_CONTENT
		// are negative, so all those cases decode at full size.
		this.size = params != null ? params.width : 0;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Bounds pass: with inJustDecodeBounds set, only outWidth and outHeight are filled and
			// no bitmap is returned.
			decode(options);

			// The largest power of two that keeps both sides at least the thumbnail's size.
			options.inSampleSize = 1;
			// Take a 1600 x 1200 image with size 300. 800 and 600 pass, giving 2. Then 400 and 300
			// pass, giving 4. Then 1200 / 8 = 150 is below 300, so the loop stops at 4 and decodes
			// a 400 x 300 bitmap.
			while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
					&& options.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(options);
			if (bitmap == null) {
				// A file BitmapFactory can't decode gives null here: nothing is cached and the
				// view is left as it is.
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			ImageCache.getInstance(context).put(path, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		// Each decode opens its own stream, since the bounds pass has already read through the
		// first one.
		InputStream stream = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(stream, null, options);
		} finally {
			stream.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewRef.get();
		if (drawable != null && imageView != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
