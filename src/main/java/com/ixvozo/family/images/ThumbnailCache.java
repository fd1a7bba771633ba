package com.ixvozo.family.images;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * Thumbnails already fetched: the scaled bitmaps in memory (an LruCache) and the fetched image
 * files in a folder of the app's cache dir.
 */
public class ThumbnailCache {

	private final File dir;
	private LruCache<String, Bitmap> memoryCache;

	public ThumbnailCache(Context context, String dir) {
		this.dir = new File(context.getCacheDir(), dir);
	}

	/**
	 * Gives the memory cache memoryFraction of the app's heap, e.g. 0.25f of a 64 MB heap is 16 MB.
	 */
	public void init(Context context, float memoryFraction) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int maxKb = Math.round(memoryFraction * am.getMemoryClass() * 1024);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String url, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024 + 1;
			}
		};
		dir.mkdirs();
	}

	Bitmap getBitmap(String url) {
		return memoryCache != null ? memoryCache.get(url) : null;
	}

	void putBitmap(String url, Bitmap bitmap) {
		if (memoryCache != null)
			memoryCache.put(url, bitmap);
	}

	/** The stored file of url, or null when it was never fetched. */
	byte[] readFile(String url) throws IOException {
		File file = fileOf(url);
		if (!file.exists())
			return null;
		InputStream in = new FileInputStream(file);
		try {
			return ThumbnailLoader.readAll(in);
		} finally {
			in.close();
		}
	}

	void writeFile(String url, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(fileOf(url));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private File fileOf(String url) throws IOException {
		return new File(dir, URLEncoder.encode(url, "UTF-8"));
	}

	/**
	 * Holds a cache in a screen's FragmentManager across configuration changes, so a rebuilt
	 * screen finds the thumbnails it already has.
	 */
	public static class RetainFragment extends Fragment {
		static final String TAG = "ThumbnailCache";
		ThumbnailCache cache;

		public RetainFragment() {
			setRetainInstance(true);
		}
	}
}
