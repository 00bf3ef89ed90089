/*
 * Shows or hides two edge-shade images as this horizontal scroller moves, so each shade appears
 * only on a side that still has hidden content. setParam supplies the scrolled content view, the
 * viewport width and the shades, and must run before scrolling does anything. onScrollChanged then
 * compares the content width and scroll offset with that width on every scroll.
 */
package com.oppo.video.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private ImageView mLeftShadeImage;
	private ImageView mRightShadeImage;
	private Activity mActivity;
	/**
	 * Viewport width in pixels to compare against the content width; stays 0 until setParam runs.
	 */
	private int mScreenWidth = 0;
	private View mMainContentView;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Shades are null when the three-argument setParam was used, so scrolling changes nothing.
		if (mLeftShadeImage == null || mRightShadeImage == null) {
			return;
		}

		if (mMainContentView == null) {
			return;
		}

		if (mActivity.isFinishing()) {
			return;
		}

		// Show the edge shades only on the sides that still have content to scroll to
		if (mMainContentView.getWidth() <= mScreenWidth) {
			mLeftShadeImage.setVisibility(View.GONE);
			mRightShadeImage.setVisibility(View.GONE);
		} else if (l == 0) {
			mLeftShadeImage.setVisibility(View.GONE);
			mRightShadeImage.setVisibility(View.VISIBLE);
		} else if (mMainContentView.getWidth() - l == mScreenWidth) {
			mLeftShadeImage.setVisibility(View.VISIBLE);
			mRightShadeImage.setVisibility(View.GONE);
		} else {
			mLeftShadeImage.setVisibility(View.VISIBLE);
			mRightShadeImage.setVisibility(View.VISIBLE);
		}
	}

	public void setParam(Activity activity, int screenWidth, View mainContentView, ImageView leftShadeImage, ImageView rightShadeImage) {
		this.mActivity = activity;
		this.mScreenWidth = screenWidth;
		this.mMainContentView = mainContentView;
		this.mLeftShadeImage = leftShadeImage;
		this.mRightShadeImage = rightShadeImage;
	}

	public void setParam(Activity activity, int screenWidth, View mainContentView) {
		setParam(activity, screenWidth, mainContentView, null, null);
	}
}
