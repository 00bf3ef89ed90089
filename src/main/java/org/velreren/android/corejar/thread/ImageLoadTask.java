package org.velreren.android.corejar.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An {@link ImageDataAsyncTask} whose picture is kept in the cache or not, and scaled to the given
 * height and width (when asked and both are above 0), as the ad corner marks show it.
 */
public class ImageLoadTask extends ImageDataAsyncTask {
	private final int mHeight;
	private final int mWidth;

	public ImageLoadTask(Context context, IDataTask.AbsOnAnyTimeCallBack callBack, ImageView imageView,
			boolean saveToCache, int height, int width, boolean scale) {
		super(context, callBack, imageView, null, false);
		mSaveToCache = saveToCache;
		mHeight = scale ? height : 0;
		mWidth = scale ? width : 0;
	}

	@Override
	protected Bitmap decode(byte[] bytes) {
		Bitmap bitmap = super.decode(bytes);
		if (bitmap != null && mHeight > 0 && mWidth > 0) {
			return Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
		}
		return bitmap;
	}
}
