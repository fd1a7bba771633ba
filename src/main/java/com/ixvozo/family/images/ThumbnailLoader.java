package com.ixvozo.family.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images of URLs in ImageViews: the placeholder at once, then the image, fetched on a
 * background thread (http(s) from the network, content, file and android.resource URIs through the
 * ContentResolver), scaled to width x height and kept in the ThumbnailCache.
 */
public class ThumbnailLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final Context context;
	private final int width;
	private final int height;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The URL each view is waiting for; a view rebound to another URL ignores the older result. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private int placeholder;
	private ThumbnailCache cache;

	public ThumbnailLoader(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	public void setPlaceholder(int resId) {
		placeholder = resId;
	}

	/**
	 * Uses cache, or the cache that fm already retains from an earlier instance of the screen.
	 */
	public void setCache(FragmentManager fm, ThumbnailCache cache) {
		ThumbnailCache.RetainFragment fragment = (ThumbnailCache.RetainFragment) fm.findFragmentByTag(ThumbnailCache.RetainFragment.TAG);
		if (fragment == null) {
			fragment = new ThumbnailCache.RetainFragment();
			fm.beginTransaction().add(fragment, ThumbnailCache.RetainFragment.TAG).commitAllowingStateLoss();
		}
		if (fragment.cache == null)
			fragment.cache = cache;
		this.cache = fragment.cache;
	}

	public void load(final String url, final ImageView view) {
		pending.put(view, url);
		Bitmap cached = cache != null ? cache.getBitmap(url) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (placeholder != 0)
			view.setImageResource(placeholder);
		if (url == null)
			return;
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(pending.get(view))) {
							pending.remove(view);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Runs off the UI thread; null when the image cannot be had. */
	private Bitmap fetch(String url) {
		try {
			byte[] data = cache != null ? cache.readFile(url) : null;
			if (data == null) {
				InputStream in = url.startsWith("http")
						? new URL(url).openStream()
						: context.getContentResolver().openInputStream(Uri.parse(url));
				try {
					data = readAll(in);
				} finally {
					in.close();
				}
				if (cache != null)
					cache.writeFile(url, data);
			}
			Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (decoded == null)
				return null;
			Bitmap bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
			if (cache != null)
				cache.putBitmap(url, bitmap);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
		return out.toByteArray();
	}
}
