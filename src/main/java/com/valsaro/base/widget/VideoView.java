/*
 * Base surface view that lets a subclass impose a fitted size. The subclass stores the size in the
 * measured fields, onMeasure reports it, and onLayout centers it in the layout area set by
 * setLayoutSize. Each view size change or setLayoutSize call reruns the abstract
 * updateDisplayParams.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class VideoView extends SurfaceView {

	protected int mMeasuredWidth = 0;
	protected int mMeasuredHeight = 0;
	protected int mLayoutWidth = 0;
	protected int mLayoutHeight = 0;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected SurfaceHolder mSurfaceHolder;


	protected abstract void updateDisplayParams();

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Falls back to the default layout when nothing changed, a size is unknown, or the fitted
		// size is larger than the layout area.
		if (!changed || mLayoutWidth <= 0 || mLayoutHeight <= 0 || mMeasuredWidth <= 0 || mMeasuredHeight <= 0
				|| mLayoutWidth < mMeasuredWidth || mLayoutHeight < mMeasuredHeight)
			super.onLayout(changed, l, t, r, b);
		else {
			// 在布局区域内居中
			int left = (mLayoutWidth - mMeasuredWidth) / 2;
			int top = (mLayoutHeight - mMeasuredHeight) / 2;
			// These are right and bottom edges, not sizes. A 1920x1080 layout with a fitted
			// 1440x1080 gives left 240 and right 1680.
			int currWidth = mLayoutWidth - left;
			int currHeight = mLayoutHeight - top;
			layout(left, top, currWidth, currHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMeasuredWidth > 0 && mMeasuredHeight > 0)
			setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateDisplayParams();
	}

	protected final void setLayoutSize(int width, int height) {
		mLayoutWidth = width;
		mLayoutHeight = height;
		updateDisplayParams();
	}
}
