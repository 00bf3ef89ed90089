/*
 * Holds the settings that ImageDecoder reads: decode mode, target size, bitmap config and scale
 * mode. It also has helpers that derive a target size and a scale mode from an ImageView. Size
 * resolution prefers the view's measured size. If that is missing it falls back in turn through
 * the layout params, the view's max width and height (read by reflection), the caller's thumbnail
 * size, and the screen size. The default 0x0 size and NONE mode make the decoder return the image
 * at full resolution with no resize.
 */
package com.valsaro.base.cache.image;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class DecodeOptions {
    public DecodeMode decodeMode = DecodeMode.NONE;
    /**
     * With a 0x0 target, computeSampleSize returns 1 and scaleExactly returns its input unchanged.
     */
    public Size size = new Size(this, 0, 0);
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public ScaleMode resizeSpec = ScaleMode.CROP;

    /**
     * Reads a private int field declared on ImageView. It returns 0 when the field cannot be read,
     * is not positive, or equals Integer.MAX_VALUE, so an unset limit counts as no limit.
     */
    private static int readIntField(Object target, String name) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(name);
            field.setAccessible(true);
            value = (Integer) field.get(target);
            if (value <= 0 || value >= Integer.MAX_VALUE) {
                value = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public Size resolveSize(ImageView view, int thumbnailWidth, int thumbnailHeight) {

        Size size;
        if (view == null) {
            size = new Size(this, thumbnailWidth, thumbnailHeight);
        } else {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // If either measured dimension is zero, both are recomputed through the fallback
            // chain. Example: a WRAP_CONTENT width (-2) with no max width and a thumbnail width of
            // 0 ends at displayMetrics.widthPixels.
            if (width == 0 || height == 0) { // if ImageView is not measured, get view parameters
                DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
                // 1) limits during layout parameters of view is defined
                // 2) limits of view (getMaxWidth, getMaxHeight)
                // 3) external predefined thumbnailSize
                // 4) metrics of device
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                width = layoutParams != null ? layoutParams.width : 0;
                if (width <= 0) {
                    width = readIntField(view, "mMaxWidth");
                }
                if (width <= 0) {
                    width = thumbnailWidth;
                }
                if (width <= 0) {
                    width = displayMetrics.widthPixels;
                }
                height = layoutParams != null ? layoutParams.height : 0;
                if (height <= 0) {
                    height = readIntField(view, "mMaxHeight");
                }
                if (height <= 0) {
                    height = thumbnailHeight;
                }
                if (height <= 0) {
                    height = displayMetrics.heightPixels;
                }
            }
            // When the view is already measured, the thumbnail arguments are ignored.
            size = new Size(this, width, height);
        }
        return size;
    }

    public ScaleMode resolveScaleMode(ImageView view) {
        ScaleMode desiredScaleType;
        if (view == null) {
            desiredScaleType = ScaleMode.CROP;
        } else {
            // The FIT_* types and CENTER_INSIDE show the whole image, so they map to FIT_INSIDE.
            // Every other type, including MATRIX, maps to CROP.
            switch (view.getScaleType()) {
                case FIT_CENTER:
                case FIT_XY:
                case FIT_START:
                case FIT_END:
                case CENTER_INSIDE:
                    desiredScaleType = ScaleMode.FIT_INSIDE;
                    break;
                case CENTER:
                case CENTER_CROP:
                case MATRIX:
                default:
                    desiredScaleType = ScaleMode.CROP;
            }
        }

        return desiredScaleType;
    }

    public Size resolveDefaultSize(ImageView view) {
        // Zero thumbnail values make an unmeasured view with no layout or max limits fall straight
        // through to the screen size.
        return resolveSize(view, 0, 0);
    }
}
