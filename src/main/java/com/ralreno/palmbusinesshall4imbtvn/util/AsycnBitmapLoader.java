/*
 * Loads network images off the main thread and keeps them in a memory cache that all instances
 * share. loadBitmap returns a cached bitmap at once. Otherwise it queues a download on a
 * three-thread pool, caches the decoded result, and posts the callback to the main thread.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，加载过的图片保存在内存中
 */
public class AsycnBitmapLoader {

	private static final String TAG = AsycnBitmapLoader.class.getSimpleName();
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * The context is not stored, because all state is static.
	 */
	public AsycnBitmapLoader(Context context) {
	}

	/**
	 * 图片已在内存中时直接返回它；否则返回 null，后台下载成功后在主线程回调 imageCallback
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String url,
			final ImageCallback imageCallback) {
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			return cached;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					// A failed download is neither cached nor reported, so the callback never runs
					// and a later call tries again.
					return;
				}
				CACHE.put(url, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoad(imageView, bitmap);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it can't decode, and run treats that as a
				// failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 图片下载完成的回调，在主线程调用
	 */
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

}
