package org.velreren.android.corejar.thread;

import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.corejar.QYVideoLib;

/** Loads list pictures into their views on a small shared pool (a full queue refuses the task). */
public class ImageDataThreadPool {
	private static final Executor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(64));
	private static final Map<ImageView, WeakReference<ImageDataAsyncTask>> TASKS =
			new WeakHashMap<ImageView, WeakReference<ImageDataAsyncTask>>();

	/** Shows the picture of the address in the view, fetching it into the cache when needed. */
	public void doTask(String url, ImageView imageView, boolean isBootImage) {
		ImageDataAsyncTask task = new ImageDataAsyncTask(QYVideoLib.s_globalContext, null, imageView, null, isBootImage);
		synchronized (TASKS) {
			cancel(imageView);
			TASKS.put(imageView, new WeakReference<ImageDataAsyncTask>(task));
		}
		task.executeOnExecutor(POOL,
				url);
	}

	/** Keeps the view's earlier download from setting its picture once the view shows another entry. */
	public static void cancel(ImageView imageView) {
		synchronized (TASKS) {
			WeakReference<ImageDataAsyncTask> previous = TASKS.remove(imageView);
			ImageDataAsyncTask previousTask = previous != null ? previous.get() : null;
			if (previousTask != null) {
				previousTask.cancel(false);
			}
		}
	}
}
