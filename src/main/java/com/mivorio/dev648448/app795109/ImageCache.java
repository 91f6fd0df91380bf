/*
 * Thumbnails leave through loadBitmap, which either returns a hit or starts a ThumbnailTask and
 * returns null. They come in through put, which that task calls from its background thread once it
 * has decoded the image; the task also sets the view itself.
 */
package com.mivorio.dev648448.app795109;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * The app's one cache of thumbnails, by asset path, sized to an eighth of the heap.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String path, BitmapDrawable drawable) {
					return drawable.getBitmap().getByteCount() / 1024;
				}
			};

	private ImageCache() { }

	/**
	 * Synchronized so two threads can't each create an instance; ThumbnailTask calls this from its
	 * background thread.
	 */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * The drawable already cached for the asset path, or null after starting the task that loads
	 * it.
	 */
	public BitmapDrawable loadBitmap(String path, ThumbnailTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// On a miss the task, not this method, fills both the cache and the view, so the
			// caller gets null for now.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		// Reached from the background thread; LruCache's own methods are synchronized.
		cache.put(path, drawable);
	}
}
