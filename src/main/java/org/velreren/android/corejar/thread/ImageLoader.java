package org.velreren.android.corejar.thread;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Loads one picture (from the image cache, else from its address) and hands it to a handler as
 * message 0 with the Bitmap as obj; a failure sends message 0 without one. The view, if any, shows
 * the picture too.
 */
public class ImageLoader {
	private final Context mContext;
	private final ImageView mImageView;

	public ImageLoader(Context context, ImageView imageView) {
		mContext = context;
		mImageView = imageView;
	}

	/** saveToCache: whether a fetched picture is kept in the image cache. */
	public void loadImage(String url, final Handler handler, boolean saveToCache) {
		ImageDataAsyncTask task = new ImageDataAsyncTask(mContext, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... objs) {
				if (handler != null) {
					handler.obtainMessage(0, objs == null || objs.length == 0 ? null : objs[0]).sendToTarget();
				}
			}

			@Override
			public void onNetWorkException(Object... objs) {
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}, mImageView, null);
		task.mSaveToCache = saveToCache;
		task.execute(url);
	}
}
