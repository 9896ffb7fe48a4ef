/*
 * Stand-in for xUtils' BitmapUtils, an outside library that no registry serves: only the members
 * the app calls. display fetches the url on a thread of its own, decodes it and shows it on the
 * view (or hands it to the callback) on the main thread; a failure shows the configured failure
 * image (or goes to the callback's onLoadFailed). Fetched bitmaps stay in one memory cache,
 * shared by every instance, until a clear method empties it.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		config.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		final BitmapLoadCallBack<T> target = callBack != null ? callBack : new ShowOnView<T>();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap cached;
				synchronized (cache) {
					cached = cache.get(uri);
				}
				final BitmapLoadFrom from = cached != null ? BitmapLoadFrom.MEMORY_CACHE : BitmapLoadFrom.URI;
				final Bitmap bitmap = cached != null ? cached : fetch(uri);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							target.onLoadCompleted(container, uri, bitmap, config, from);
						} else {
							target.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		}).start();
	}

	/** The decoded image at the url, or null when it can't be fetched or isn't an image. */
	private static Bitmap fetch(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap != null) {
					synchronized (cache) {
						cache.put(uri, bitmap);
					}
				}
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void clearCache() {
		clearMemoryCache();
	}

	/** This stand-in keeps no disk cache: its one cache is emptied. */
	public void clearDiskCache() {
		clearMemoryCache();
	}

	public void clearMemoryCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/** Without a callback: the bitmap, or else the failure image, goes on the view. */
	private class ShowOnView<T extends View> extends BitmapLoadCallBack<T> {
		@Override
		public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			show(container, new BitmapDrawable(context.getResources(), bitmap));
		}

		@Override
		public void onLoadFailed(T container, String uri, Drawable drawable) {
			if (drawable != null) {
				show(container, drawable);
			}
		}

		private void show(T container, Drawable drawable) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageDrawable(drawable);
			} else {
				container.setBackgroundDrawable(drawable);
			}
		}
	}
}
