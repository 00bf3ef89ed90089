/*
 * Loads one ImageView's image in the background. doInBackground decodes the URL through the
 * owner's BitmapSource, using size hints from the view. onPostExecute then runs on the main
 * thread, caches the result and shows it only if the view still points at this task. The view is
 * held weakly so a discarded view is not kept alive.
 */
package com.valsaro.base.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valsaro.base.cache.image.DecodeMode;
import com.valsaro.base.cache.image.DecodeOptions;

import java.lang.ref.WeakReference;

// async task to load bitmap
class LoadBitmapTask extends AsyncTask<String, Object, Bitmap> {

	final ImageLoader owner;
	String url; // url of image
	private final WeakReference<ImageView> viewRef;

	public LoadBitmapTask(ImageLoader owner, ImageView view) {
		this.owner = owner;
		this.viewRef = new WeakReference<ImageView>(view);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];

		DecodeOptions options = null;
		if (viewRef != null) {
			ImageView view = viewRef.get();
			if (view != null) {
				options = buildOptions(view);
			}
		}

		Bitmap bitmap = owner.loader.decode(url, options);
		return bitmap;
	}

	/**
	 * Power-of-2 sampling is chosen only when the view yields a positive width and height;
	 * otherwise decoding uses no sampling.
	 */
	private DecodeOptions buildOptions(ImageView view) {
		DecodeOptions options = new DecodeOptions();
		options.size = options.resolveDefaultSize(view);
		options.resizeSpec = options.resolveScaleMode(view);
		if (options.size != null && options.size.getWidth() > 0 && options.size.getHeight() > 0) {
			options.decodeMode = DecodeMode.IN_SAMPLE_POWER_OF_2;
		} else {
			options.decodeMode = DecodeMode.NONE;
		}
		return options;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// deliver result
		if (isCancelled()) {
			bitmap = null; // ignore result
		}

		// A cancelled result is nulled above; putMemoryCache ignores null, and the view is sent a
		// failure notice.
		owner.putMemoryCache(url, bitmap);

		if (viewRef != null) {
			ImageView view = viewRef.get();
			// If the view was collected, both view and task are null, so the failure branch runs
			// and notifyListener returns at once.
			LoadBitmapTask task = ImageLoader.getLoadTask(view);
			// Change bitmap only if this process is still associated with it
			if (this == task && bitmap != null) {
				view.setImageBitmap(bitmap);
				owner.notifyListener(true, view);
			} else {
				// image not associated to view, notify failure
				owner.notifyListener(false, view);
			}
		}
	}
}
