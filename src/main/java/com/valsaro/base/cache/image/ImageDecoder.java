/*
 * Decodes image bytes as the given DecodeOptions direct, in two stages. First, buildOptions picks
 * an inSampleSize from a bounds-only decode done in computeSampleSize, so the decoder subsamples
 * while reading. Then, for the EXACTLY modes only, scaleExactly resizes the result so one side
 * matches the target and the aspect ratio is kept. A decode failure, including OutOfMemoryError,
 * returns null, while a failed resize keeps the subsampled bitmap.
 */
package com.valsaro.base.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsaro.base.log.LogManager;

/**
 * 根据指定参数解码图片
 */
public class ImageDecoder {

    /**
     * Exactly Bitmap. See more in {@link com.valsaro.base.cache.image.DecodeMode}
     */
    private static Bitmap scaleExactly(Bitmap bitmap, DecodeOptions decodeOptions) {
        Size targetSize = decodeOptions.size;
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        // A non-positive target side means there is no size to scale to, so the bitmap is returned
        // as is.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return bitmap;
        }

        //给出的原图长宽
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();

        // Each ratio is source over target, so a value above 1 means the source is larger on that
        // side.
        float widthScale = srcWidth / targetWidth;
        float heightScale = srcHeight / targetHeight;

        LogManager.d("ImageDecoder", "scaleImageExactly:srcWidth?" + srcWidth + "|srcHeight?" + srcHeight);
        LogManager.d("ImageDecoder", "scaleImageExactly:targetSize?" + "width" + targetWidth + "|height?" + targetHeight);

        Bitmap scaledBitmap;
        DecodeMode spec = decodeOptions.decodeMode;
        ScaleMode resiceSpec = decodeOptions.resizeSpec;

        // Fixes one target side and derives the other from the source aspect ratio. Example: a
        // 1000x500 source and a 200x200 target give widthScale 5 and heightScale 2.5. FIT_INSIDE
        // then sets height to 500/5 = 100, giving 200x100 inside the target. CROP takes the else
        // branch and sets width to 1000/2.5 = 400, giving 400x200 that covers the target.
        if (resiceSpec == ScaleMode.FIT_INSIDE && widthScale >= heightScale
                || resiceSpec == ScaleMode.CROP && widthScale < heightScale) {
            targetHeight = (int) (srcHeight / widthScale);
        } else {
            targetWidth = (int) (srcWidth / heightScale);
        }

        // EXACTLY resizes only when both computed sides are smaller than the source, so it never
        // enlarges. EXACTLY_STRETCHED resizes whenever both sides differ, up or down.
        if ((spec == DecodeMode.EXACTLY && targetWidth < srcWidth && targetHeight < srcHeight)
                || (spec == DecodeMode.EXACTLY_STRETCHED && (targetWidth != srcWidth && targetHeight != srcHeight))) {
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            } catch (OutOfMemoryError e) {
                LogManager.d("ImageDecoder", "scaleImageExactly:scaledBitmap OutOfMemoryError");

                e.printStackTrace();
                scaledBitmap = bitmap;//如果内存不足则使用滤过sampleSize原图
                System.gc();
            }
            LogManager.d("ImageDecoder", "scaleImageExactly:scaledBitmap = Bitmap.createScaledBitmap(" + "destWidth?" + targetWidth + "|destHeight?" + targetHeight + ")");
            // The input is recycled only when a different bitmap came back, so the bitmap that is
            // returned is never recycled.
            if (scaledBitmap != bitmap) {
                bitmap.recycle(); // 生成新图之后，回收原始subsampledBitmap
            }
        } else {
            scaledBitmap = bitmap;//如果过小则使用滤过sampleSize原图
            LogManager.d("ImageDecoder", "scaleImageExactly:scaledBitmap = subsampledBitmap");
        }

        return scaledBitmap;
    }

    public static Bitmap decode(byte[] bytes, DecodeOptions decodeOptions) {
        BitmapFactory.Options options = buildOptions(bytes, decodeOptions);

        Bitmap bitmap = null;
        LogManager.d("ImageDecoder", "decode:decodeOptions.inSampleSize?" + options.inSampleSize);
        try {
            // Any Throwable leaves bitmap null, and the method then returns null.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
            System.gc();
        }

        if (bitmap == null) {
            return null;
        } else if (decodeOptions != null && decodeOptions.size != null) {
            if (decodeOptions.decodeMode == DecodeMode.EXACTLY
                    || decodeOptions.decodeMode == DecodeMode.EXACTLY_STRETCHED) {
                bitmap = scaleExactly(bitmap, decodeOptions);
            }
        }

        return bitmap;
    }

    private static android.graphics.BitmapFactory.Options buildOptions(byte[] bytes, DecodeOptions decodeOptions) {
        android.graphics.BitmapFactory.Options options = new BitmapFactory.Options();
        if (decodeOptions != null) {
            // NONE mode or a null size means a sample size of 1, which is full resolution.
            options.inSampleSize = decodeOptions.decodeMode == DecodeMode.NONE || decodeOptions.size == null ? 1
                    : computeSampleSize(bytes, decodeOptions);
            options.inPreferredConfig = decodeOptions.bitmapConfig;
            options.inPurgeable = true;
        }
        return options;
    }

    /**
     * Algorithm of scaling image, returns down scale value. Dimension - ONLY by width and height.
     */
    private static int computeSampleSize(byte[] bytes, DecodeOptions decodeOptions) {
        Size size = decodeOptions.size;
        int targetWidth = size.getWidth();
        int targetHeight = size.getHeight();
        int scaleFactor;
        // A non-positive target side gives a factor of 1.
        if (targetWidth > 0 && targetHeight > 0) {
            LogManager.d("ImageDecoder", "computeImageScale:targetWidth?" + targetWidth + "|targetHeight?" + targetHeight);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Fills only outWidth and outHeight, without allocating pixels, so the ratios can be
            // computed cheaply.
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }

            float imageWidth = options.outWidth;
            float imageHeight = options.outHeight;
            LogManager.d("ImageDecoder", "computeImageScale:imageWidth?" + imageWidth + "|imageHeight?" + imageHeight);

            final float widthRatio = imageWidth / targetWidth;
            final float heightRatio = imageHeight / targetHeight;

            DecodeMode type = decodeOptions.decodeMode;

            float scale = 1;
            ScaleMode fitWithinBounds = decodeOptions.resizeSpec;
            // FIT_INSIDE with powers of two keeps halving until both halved sides would drop below
            // the target. Example: 1000x800 toward 300x300 halves once to 500x400 and stops at
            // scale 2.
            if (fitWithinBounds == ScaleMode.FIT_INSIDE) {
                if (type == DecodeMode.IN_SAMPLE_POWER_OF_2) {
                    while (true) {
                        if (imageWidth / 2 < targetWidth && imageHeight / 2 < targetHeight) {
                            break;
                        }
                        imageWidth /= 2;
                        imageHeight /= 2;
                        scale *= 2;
                    }
                    // If no halving happened, the larger ratio is used instead. Example: 500x400
                    // toward 300x300 gives 1.67, which fewerSamples raises to 2.
                    if (scale <= 1) {
                        scale = Math.max(widthRatio, heightRatio);
                    }
                } else {
                    scale = Math.max(widthRatio, heightRatio);
                }
            } else {
                // CROP with powers of two halves only while both halved sides stay at or above the
                // target, so neither side ends up below it.
                if (type == DecodeMode.IN_SAMPLE_POWER_OF_2) {
                    while (true) {
                        if (imageWidth / 2 < targetWidth || imageHeight / 2 < targetHeight) {
                            break;
                        }
                        imageWidth /= 2;
                        imageHeight /= 2;
                        scale *= 2;
                    }
                } else {
                    // The smaller ratio keeps the less-reduced side at or above its target, so the
                    // image still covers the target.
                    scale = Math.min(widthRatio, heightRatio);
                }
            }

            // A scale below 1 would mean enlarging, which inSampleSize cannot do, so it is clamped
            // to 1.
            if (scale < 1) {
                scale = 1;
            }
            scale = fewerSamples(scale);

            // Integer modes round to the nearest whole number, so 2.6 becomes 3 and 1.1 becomes 1.
            scaleFactor = Math.round(scale);
        } else {
            scaleFactor = Math.round(1);
        }

        return scaleFactor;
    }

    /**
     * Rounds scales between 1.2 and 2 up to 2.
     */
    private static float fewerSamples(float scale) {
        // Example: 1.5 returns 2, while exactly 1.2 passes through unchanged and later rounds to
        // 1.
        if (scale > 1.2 && scale < 2) {
            return 2;
        } else {
            return scale;
        }
    }
}
