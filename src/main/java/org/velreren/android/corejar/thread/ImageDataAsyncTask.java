package org.velreren.android.corejar.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.velreren.android.corejar.QYVideoLib;

/**
 * Fetches a picture (execute(url[, ...])) into the SDK's image cache, then shows it in the given
 * view and hands it to the callback; a failure reaches onNetWorkException with a code:
 * {@link #ERROR_DOWNLOAD} when it could not be fetched, {@link #ERROR_DECODE} when it is no picture.
 * A boot picture goes to the cache's boot folder.
 */
public class ImageDataAsyncTask extends AsyncTask<Object, Integer, Object> {
	public static final int ERROR_DOWNLOAD = -21;
	public static final int ERROR_DECODE = -22;
	private static final int TIMEOUT = 15 * 1000;

	protected final Context mContext;
	protected final IDataTask.AbsOnAnyTimeCallBack mCallBack;
	protected final ImageView mImageView;
	protected final Bitmap mDefaultBitmap;
	protected final boolean mIsBootImage;
	/** Whether the fetched picture is kept in the image cache. */
	protected boolean mSaveToCache = true;

	public ImageDataAsyncTask(Context context, IDataTask.AbsOnAnyTimeCallBack callBack, ImageView imageView,
			Bitmap defaultBitmap) {
		this(context, callBack, imageView, defaultBitmap, false);
	}

	public ImageDataAsyncTask(Context context, IDataTask.AbsOnAnyTimeCallBack callBack, ImageView imageView,
			Bitmap defaultBitmap, boolean isBootImage) {
		mContext = context;
		mCallBack = callBack;
		mImageView = imageView;
		mDefaultBitmap = defaultBitmap;
		mIsBootImage = isBootImage;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String url = params == null || params.length == 0 ? null : (String) params[0];
		if (url == null || url.length() == 0) {
			return Integer.valueOf(ERROR_DOWNLOAD);
		}
		if (QYVideoLib.mImageCacheManager != null) {
			Bitmap cached = QYVideoLib.mImageCacheManager.getCache(url);
			if (cached != null) {
				return cached;
			}
		}
		byte[] bytes = download(url);
		if (bytes == null) {
			return Integer.valueOf(ERROR_DOWNLOAD);
		}
		Bitmap bitmap = decode(bytes);
		if (bitmap == null) {
			return Integer.valueOf(ERROR_DECODE);
		}
		if (mSaveToCache && QYVideoLib.mImageCacheManager != null) {
			QYVideoLib.mImageCacheManager.put(url, bitmap, Boolean.valueOf(mIsBootImage));
		}
		return bitmap;
	}

	/** The picture from its bytes; subclasses may scale it. */
	protected Bitmap decode(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Bitmap) {
			if (mImageView != null) {
				mImageView.setImageBitmap((Bitmap) result);
			}
			if (mCallBack != null) {
				mCallBack.onPostExecuteCallBack(result);
			}
		} else {
			if (mImageView != null && mDefaultBitmap != null) {
				mImageView.setImageBitmap(mDefaultBitmap);
			}
			if (mCallBack != null) {
				mCallBack.onNetWorkException(result);
			}
		}
	}

	static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
