/*
 * Decodes the bitmap for a URL, optionally guided by size and decode-mode hints.
 */
package com.valsaro.base.cache;

import android.graphics.Bitmap;

import com.valsaro.base.cache.image.DecodeOptions;

public interface BitmapSource {

	Bitmap decode(String url, DecodeOptions options);

}
