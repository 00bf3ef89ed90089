/*
 * RelativeLayout that frames content, held in a ViewStub as its first child, between an optional
 * top bar and bottom bar added in code. setTopView and setBottomView swap bars using layout params
 * built once from dimension resources, pinned to the parent's top and bottom. On layout, the
 * content stub is anchored above the bottom bar's id, and show and hide toggle both bars together.
 */
package com.oppo.video.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.oppo.video.R;

public class OptionMenuLayout extends RelativeLayout {
    
    /**
     * ViewStub hands its layout params to the view it inflates, so the ABOVE rule set on the stub
     * carries over to the content.
     */
    private ViewStub mContentStub;
    private View mTopView;
    private View mBottomView;
    /**
     * Each params object is shared by every view passed to the matching setter, so a replacement
     * bar reuses it, including any height change.
     */
    private LayoutParams mTopViewParams;
    private LayoutParams mBottomViewParams;
    private boolean mHasSetBottomParams = false;

    public OptionMenuLayout(Context context) {
        this(context, null);
    }

    public OptionMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Done once, on the first layout after a bottom view is set; replacing it later
        // with another id leaves the rule on the old id. Setting params here requests another
        // layout pass.
        if (!mHasSetBottomParams && mContentStub != null && mBottomView != null) {
            LayoutParams lp = (LayoutParams) mContentStub.getLayoutParams();
            // The bottom view must carry an id; the footer panel sets its own in its constructor.
            lp.addRule(RelativeLayout.ABOVE, mBottomView.getId());
            mContentStub.setLayoutParams(lp);
            mHasSetBottomParams = true;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the first child is expected to be a ViewStub
        mContentStub = (ViewStub) getChildAt(0);
    }

    private void initLayoutParams() {
        
        // Top bar height comes from a title-height dimension and bottom bar height from a menu
        // dimension; both span the full width.
        mTopViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.my_video_fragment_title_height));
        mTopViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        mBottomViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.option_menu_bottom_height));
        mBottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public void setTopView(View top) {
        if (mTopView != null) {
            removeView(mTopView);
        }
        // The new bar is added after the existing children, so it draws above the content wherever
        // they overlap.
        addView(top, mTopViewParams);
        mTopView = top;
    }

    public void setBottomView(View bottom) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        addView(bottom, mBottomViewParams);
        mBottomView = bottom;
    }
    
    public View getTopView() {
        return mTopView;
    }
    
    public View getBottomView() {
        return mBottomView;
    }
    
    /**
     * 设置选项高度
     * 
     */
    public void setBottomViewHeight(int opHeight) {
        // Takes a dimension resource id, not pixels, and needs a bottom view set first, or
        // mBottomView is null.
        mBottomViewParams.height = getResources().getDimensionPixelSize(opHeight);
        mBottomView.setLayoutParams(mBottomViewParams);
    }

    public void showTop() {
        if (mTopView != null) {
            mTopView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTop() {
        if (mTopView != null) {
            mTopView.setVisibility(View.GONE);
        }
    }

    public void showBottom() {
        if (mBottomView != null) {
            mBottomView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottom() {
        if (mBottomView != null) {
            mBottomView.setVisibility(View.GONE);
        }
    }

    public void show() {
        showTop();
        showBottom();
    }

    public void hide() {
        hideTop();
        hideBottom();
    }
}
