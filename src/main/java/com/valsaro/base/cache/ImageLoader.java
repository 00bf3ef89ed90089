package com.valsaro.base.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oppo.video.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * load bitmap and display, also cache bitmap by LRU policy. <br>
 * use {@link BitmapSource} to load or decode bitmap.
 * 
 */
public class ImageLoader {

	// thread safe
	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
	private final HashMap<String, Bitmap> lruCache = new LruMemoryCache(this, 5, 0.75f, true);

	private Handler handler;
	private final Runnable clearTask = new ClearCacheTask(this);

	final BitmapSource loader;

	public ImageLoader(BitmapSource loader) {
		this.loader = loader;
	}

	private Bitmap getCachedBitmap(String url) {
		// LRU cache first, then soft reference cache
		Bitmap result = null;
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		synchronized (lruCache) {
			result = lruCache.get(url);
			if (result != null) {
				lruCache.remove(url);
				lruCache.put(url, result);
				return result;
			}
		}

		SoftReference<Bitmap> ref = softCache.get(url);
		if (ref != null) {
			result = ref.get();
			if (result != null) {
				return result;
			}
			softCache.remove(url);
		}
		return result;
	}

	private void attachListener(ImageView view, LoadListener listener) {
		if (listener != null) {
			view.setTag(R.id.load_listener, listener);
		}
	}

	void putMemoryCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(url, bitmap);
			}
		}
	}

	void notifyListener(boolean success, ImageView view) {
		if (view != null) {
			LoadListener listener = (LoadListener) view.getTag(R.id.load_listener);
			if (listener != null) {
				listener.onLoadFinished(success, view);
			}
		}
	}

	static LoadBitmapTask getLoadTask(ImageView view) {
		if (view != null) {
			TaskHolder holder = (TaskHolder) view.getTag(R.id.task_drawable);
			if (holder != null) {
				return holder.getTask();
			}
		}
		return null;
	}

	/**
	 * Returns true if the current download has been canceled or if there was no
	 * download in progress on this image view. Returns false if the download in
	 * progress deals with the same url. The download is not stopped in that
	 * case.
	 */
	private static boolean shouldStartLoad(String url, ImageView view) {
		final LoadBitmapTask task = getLoadTask(view);
		if (task != null) {
			final String taskUrl = task.url;
			if (taskUrl != null && taskUrl.equals(url)) {
				// The same URL is already being downloaded.
				return false;
			} else {
				// Cancel previous task
				task.cancel(true);
			}
		}
		return true;
	}

	/**
	 * 清空内存缓存
	 */
	public void clearCache() {
		lruCache.clear();
		softCache.clear();
	}

	private void startLoad(String url, ImageView view) {
		if (url == null) {
			view.setTag(R.id.task_drawable, null);
		} else if (shouldStartLoad(url, view)) {
			LoadBitmapTask task = new LoadBitmapTask(this, view);
			view.setTag(R.id.task_drawable, new TaskHolder(task));
			task.execute(url);
		}
	}

	public void displayImage(String url, ImageView view) {
		scheduleClear();

		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null) {
			startLoad(url, view);
		} else {
			shouldStartLoad(url, view);
			view.setImageBitmap(bitmap);
			notifyListener(true, view);
		}
	}

	/**
	 * schedule to release resource
	 */
	private void scheduleClear() {
		if (handler == null) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			handler = new Handler();
		}
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 10000 * 10);
	}

	public void displayImageWithListener(String url, ImageView view, LoadListener listener) {
		attachListener(view, listener);
		displayImage(url, view);
	}
}
