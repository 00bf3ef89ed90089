/*
 * Draws video frames as bitmaps onto its own surface, scaled into a box that fits the layout size
 * while keeping the video's aspect ratio. The player reports the video size through
 * onVideoSizeChanged, updateDisplayParams derives the ratio, and updateLogicVideoSize computes the
 * box and requests layout. The last frame drawn is kept, so it can be repainted at the new size
 * whenever the box changes.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.PlayerDisplay;
import com.valsaro.base.player.VideoPlayer2;
import com.valsaro.base.player.VideoSizeListener;

public final class ValsaRoView extends VideoView implements PlayerDisplay, VideoSizeListener {
    
    private static final String TAG = "ValsaRoView";
    
    private SurfaceHolder mSurfaceHolder;
    private Bitmap mBitmap;
    private Rect mRect;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Width divided by height; it stays 0 until both video dimensions are positive.
     */
    private double mVideoAspectRatio = 0;
    
    public ValsaRoView(Context context) {
        super(context);
        init(context);
    }

    public ValsaRoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ValsaRoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mVideoWidth = 0;
        mVideoHeight = 0;
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.mSurfaceHolder = getHolder();
      }
    
    /**
     * Fits the video in the layout box, where the local ratio is the layout's: if the layout is
     * wider than the video, the height fills and the width shrinks, and otherwise the width fills.
     * For a 1920x1080 layout and a 640x480 video, 1.78 > 1.33, so width = 1080*640/480 = 1440 and
     * height = 1080. A 1080x1920 layout with a 1280x720 video gives height 1080*720/1280 = 607
     * after integer division. Returns whether the measured size changed, but requests layout
     * either way.
     */
    private boolean updateLogicVideoSize() {
        LogManager.d(TAG, "updateLogicVideoSize");
        double videoAspectRatio = mLayoutWidth * 1.0 / mLayoutHeight;
        int targetVideoWidth = mLayoutWidth, targetVideoHeight = mLayoutHeight;
        // Equal ratios are tested by cross-multiplication, with no floating-point comparison; the
        // box is then the whole layout, so 640x360 in 1280x720 gives a height of 720.
        if (mVideoWidth * mLayoutHeight == mVideoHeight * mLayoutWidth) {
            targetVideoHeight = targetVideoWidth * mVideoHeight / mVideoWidth;
        } else if (videoAspectRatio > mVideoAspectRatio) {
            targetVideoWidth = targetVideoHeight * mVideoWidth / mVideoHeight;
        } else {
            targetVideoHeight = targetVideoWidth * mVideoHeight / mVideoWidth;
        }
        boolean layoutChanged = false;
        if (targetVideoWidth != mMeasuredWidth || targetVideoHeight != mMeasuredHeight) {
            mMeasuredWidth = targetVideoWidth;
            mMeasuredHeight = targetVideoHeight;
            layoutChanged = true;
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("videoWidth:").append(mVideoWidth);
        sb.append(", videoHeight:").append(mVideoHeight);
        sb.append(", mMeasuredWidth:").append(mMeasuredWidth);
        sb.append(", mMeasuredHeight:").append(mMeasuredHeight);
        
        sb.append(", targetVideoWidth:").append(targetVideoWidth);
        sb.append(", targetVideoHeight:").append(targetVideoHeight);

        LogManager.d(TAG, sb.toString());
        requestLayout();
        // Repaints the cached frame so the picture matches the new box without waiting for the
        // next frame.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            onRenderVideoFrame(mBitmap, mRect);
        }
        return layoutChanged;
    }

    /**
     * Scales the bitmap's rect region to fill (0,0) up to the measured size. The frame is cached
     * only when a canvas was obtained, and the canvas is posted even when there is no bitmap.
     */
    public void onRenderVideoFrame(Bitmap bitmap, Rect rect) {
        if(mSurfaceHolder != null){
            try {
                Canvas canvas = mSurfaceHolder.lockCanvas();
                if (canvas != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, rect, new Rect(0, 0, mMeasuredWidth, mMeasuredHeight), null);
                    }
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                    mBitmap = bitmap;
                    mRect = rect;
                }
            } catch (SurfaceHolder.BadSurfaceTypeException e) {
                LogManager.d(TAG, e.toString());
            }
        }
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onVideoSizeChanged(VideoPlayer2 mp, int width, int height) {
        LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
        // Sizes are read back from the player; the width and height arguments are only logged.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        updateDisplayParams();
    }

    @Override
    protected void updateDisplayParams() {
        // Both dimensions must be positive before the ratio is computed, which keeps the division
        // away from zero; without a size, only the cached frame is repainted.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mVideoAspectRatio = mVideoWidth * 1.0 / mVideoHeight;
            updateLogicVideoSize();
        } else if (mBitmap != null && !mBitmap.isRecycled()) {
            onRenderVideoFrame(mBitmap, mRect);
        }
    }
    
    
}
