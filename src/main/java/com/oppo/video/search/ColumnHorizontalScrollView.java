/*
 * Shows or hides left and right shade images on a horizontal strip according to how far it is
 * scrolled. setParam must run before any scroll or shade_ShowOrHide call, since both use the
 * activity it supplies. onScrollChanged decides from the content view's width and the new offset.
 * shade_ShowOrHide decides from this view's measured width and its current scroll, for use after
 * the content changes.
 */
package com.oppo.video.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * HorizontalScrollView改进版，加入监听，使在滑动的时候可以判断滑动位置，从而添加阴影
 * 
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View mMainContentView; // 主内容界面
    private ImageView mLeftShadeImage;// 左阴影图标
    private ImageView mRightShadeImage;// 右阴影图标

    private Activity mActivity;
    /**
     * Visible width compared against the content width; it stays 0 until setParam is called.
     */
    private int mScreenWidth = 0;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    private static final String TAG = "ColumnHorizontalScrollView";

    private View ll_more;
    private View rl_column;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mActivity.isFinishing() || mMainContentView == null
                || mLeftShadeImage == null || mRightShadeImage == null) {
            return;
        }
        // 如果内容宽度小于屏幕宽度，则隐藏阴影

        if (mMainContentView.getWidth() <= mScreenWidth) {
            mLeftShadeImage.setVisibility(View.GONE);
            mRightShadeImage.setVisibility(View.GONE);
            return;
        }
        // Example with screen width 720 and content width 1200: at l 0 only the right shade shows,
        // at l 480 (1200 - 480 = 720) only the left shade shows, and at any offset in between both
        // show.
        if (l == 0) {
            mLeftShadeImage.setVisibility(View.GONE);
            mRightShadeImage.setVisibility(View.VISIBLE);
        } else if ((mMainContentView.getWidth() - l) == mScreenWidth) {
            mLeftShadeImage.setVisibility(View.VISIBLE);
            mRightShadeImage.setVisibility(View.GONE);
        } else {
            mLeftShadeImage.setVisibility(View.VISIBLE);
            mRightShadeImage.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 设置参数
     * 
     */
    public void setParam(Activity mActivity, int mScreenWitdh,
            View mainContent, ImageView leftImage, ImageView rightImage) {
        this.mActivity = mActivity;
        this.mScreenWidth = mScreenWitdh;
        mMainContentView = mainContent;
        mLeftShadeImage = leftImage;
        mRightShadeImage = rightImage;
    }

    /**
     * 判断是否需要隐藏阴影或者显示阴影
     * 
     */
    public void shade_ShowOrHide() {
        if (mActivity.isFinishing() || mMainContentView == null) {
            return;
        }
        // measure(0, 0) passes UNSPECIFIED specs, letting the view take the width its content
        // wants, which getMeasuredWidth then reports.
        measure(0, 0);
        // 如果内容宽度小于屏幕宽度，则隐藏阴影
        if (mScreenWidth >= getMeasuredWidth()) {
            mLeftShadeImage.setVisibility(View.GONE);
            mRightShadeImage.setVisibility(View.GONE);
            return;
        }
        if (getScrollX() == 0) {
            mLeftShadeImage.setVisibility(View.GONE);
            mRightShadeImage.setVisibility(View.VISIBLE);
        } else if (getScrollX() == getMeasuredWidth() - mScreenWidth) {
            mLeftShadeImage.setVisibility(View.VISIBLE);
            mRightShadeImage.setVisibility(View.GONE);
        } else {
            mLeftShadeImage.setVisibility(View.VISIBLE);
            mRightShadeImage.setVisibility(View.VISIBLE);
        }
    }

}
