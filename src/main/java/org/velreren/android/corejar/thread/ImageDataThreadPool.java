package org.velreren.android.corejar.thread;

import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.corejar.QYVideoLib;

/** Loads list pictures into their views on a small shared pool (a full queue refuses the task). */
public class ImageDataThreadPool {
	private static final Executor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(64));

	/** Shows the picture of the address in the view, fetching it into the cache when needed. */
	public void doTask(String url, ImageView imageView, boolean isBootImage) {
		new ImageDataAsyncTask(QYVideoLib.s_globalContext, null, imageView, null, isBootImage).executeOnExecutor(POOL,
				url);
	}
}
