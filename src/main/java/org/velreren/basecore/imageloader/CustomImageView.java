/*
 * Image view that drops layout requests raised while a bitmap is being set, so that swapping the
 * bitmap redraws the view without asking the parent to lay it out again.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义imageView，避免iamgeview layout的影响
 *
 */
public class CustomImageView extends ImageView {
    private boolean suppressLayout = false;

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The flag is set only for the length of the superclass call, so any requestLayout made
        // inside that call is ignored.
        suppressLayout = true;
        super.setImageBitmap(bm);
        suppressLayout = false;
    }
}
