/*
 * Callback receiving a rendered video frame bitmap and its rectangle.
 */
package com.valsaro.base.player;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface PlayerDisplay {
    void onRenderVideoFrame(Bitmap bitmap, Rect rect);
}
