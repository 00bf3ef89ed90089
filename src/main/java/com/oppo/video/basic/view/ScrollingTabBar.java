/*
 * Shows a horizontally scrolling row of text tabs, one TextView per title, inside a LinearLayout
 * that this HorizontalScrollView wraps. Titles, text color, text sizes, padding and margin come
 * from styled attributes. Each tab gets a fixed width equal to its measured text width plus the
 * margin, and that width is also kept in its tag. A tap or setCurrentTab goes through changeTab,
 * which moves the selected state and the larger text size, then scrolls until the tab sits between
 * the left padding and the display width minus the overflow button width. Scroll moves are
 * reported to an optional listener as start, end or partial.
 */
package com.oppo.video.basic.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ScrollingTabBar extends HorizontalScrollView {
    private static final String TAG = "ScrollingTabBar";
    private static final boolean DBG = true;

    private static final int DEFAULT_TAB = 0;

    private Paint mPaint;
    
    private int mTabCount;

    private String[] mTabTitles;
    private ColorStateList mTabTextColor;
    private int mTabTextSizeNormal;
    private int mTabTextSizeSelected;

    private LinearLayout mTabContainer;

    private int mTabBarPadding;
    private int mTabMargin;
    
    private int mCurrentTab;
    private int mScrollingTab;

    /**
     * Reused output array for getLocationInWindow; only index 0, the selected tab's window x, is
     * read.
     */
    private int[] mSelectedTabPosition = new int[2];
    
    /**
     * Window x bounds the selected tab must fit within; both are computed once in the constructor
     * from the bar padding and the display width.
     */
    private int mLeftBaseEdge;
    private int mRightBaseEdge;
    
    private List<TextView> mTabViews;
    
    private OnTabChangeListener mOnTabChangeListener;
    private OnScrollChangedListener mOnScrollChangedListener;
    
    private int mScrollOffset;

    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }
    
    
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public ScrollingTabBar(Context context) {
        this(context, null);
    }

    public ScrollingTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ScrollingTabBarStyle);
    }

    public ScrollingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Attribute indices of the ScrollingTabBar styleable as used here: 0 titles, 1 normal text
        // size, 2 selected text size, 3 text color, 4 bar padding, 5 tab margin; the sizes default
        // to 0 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollingTabBar, defStyle, 0);
        // The text array comes back as CharSequence[], so copy it into a String[].
        CharSequence[] titles = ta.getTextArray(0);
        if (titles != null) {
            mTabTitles = new String[titles.length];
            for (int i = 0; i < titles.length; i++) {
                mTabTitles[i] = titles[i] == null ? null : titles[i].toString();
            }
        }
        mTabTextColor = ta.getColorStateList(3);
        mTabTextSizeNormal = ta.getDimensionPixelSize(1, 0);
        mTabTextSizeSelected = ta.getDimensionPixelSize(2, 0);
        mTabBarPadding = ta.getDimensionPixelSize(4, 0);
        mTabMargin = ta.getDimensionPixelSize(5, 0);
        ta.recycle();
             
        this.mLeftBaseEdge = mTabBarPadding;
        int menuButtonWidth = getResources().getDimensionPixelSize(R.dimen.recommend_fragment_overflow_button_width);
        // The context must be an Activity for the cast below, and the right edge is taken from the
        // full display width, not from this view's width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide display with a 144 px overflow button gives a right edge of
        // 936.
        this.mRightBaseEdge = dm.widthPixels - menuButtonWidth;
        
        mTabViews = new ArrayList<TextView>();
        
        mTabContainer = new LinearLayout(context);
        // Tab bar will be always oriented horizontally.
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabContainer.setPadding(mTabBarPadding, 0, mTabBarPadding, 0);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Wrap-content width lets the row grow past the view so it can scroll; match-parent height
        // gives every tab the full bar height.
        addView(mTabContainer, params);

        if (mTabTitles != null) {
            addTabs(mTabTitles);
        }
    }

    public void addTabs(String[] tabs) {
        addTabs(tabs, 0);
    }

    /**
     * mTabCount is set to this array's length, not added to tabs already shown, and mTabTitles
     * keeps the first array it receives. If seletedTab is outside the array, no tab starts
     * selected.
     */
    public void addTabs(String[] tabs, int seletedTab) {
        mTabCount = tabs.length;
        mCurrentTab = seletedTab;
        
        if (mTabTitles == null) {
            mTabTitles = tabs;
        }

        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i], i == mCurrentTab);
        }
    }
    
    private void addTab(String tab, boolean isSelected) {
        final TextView tabView = new TextView(getContext());
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSizeNormal);
        tabView.setTextColor(mTabTextColor);
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(tab);
        tabView.setSelected(isSelected);
        if (isSelected) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSizeSelected);
        }
        tabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finds the tapped view's index by a linear scan. A tap on the current tab does
                // nothing, and the listener is told only about taps, not about setCurrentTab
                // calls.
                for (int i = 0; i < mTabCount; i++) {                 
                    if (mTabViews.get(i).equals(v)) {
                        if (mCurrentTab != i) {
                            changeTab(mCurrentTab, i, true);
                            if (mOnTabChangeListener != null) {
                                mOnTabChangeListener.onTabChanged(i);
                            }
                        }
                        break;
                    }
                }
            }
            
        });
        
        // The width is measured at the normal size and fixed in the layout params, so switching to
        // the selected size never resizes a tab; the tag keeps this width for the scroll math in
        // changeTab.
        int textWidth = getTextWidth(tab, mTabTextSizeNormal);
        final int tabWidth = textWidth + mTabMargin;
        tabView.setTag(Integer.valueOf(tabWidth));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mTabContainer.addView(tabView, params);
        
        mTabViews.add(tabView);
    }
    
    /**
     * Clears views and titles and resets the selection to tab 0, so the next addTabs starts from
     * an empty row.
     */
    public void removeAllTabs() {
        mTabContainer.removeAllViews();
        mTabTitles = null;
        mTabViews.clear();
        mTabCount = 0;
        mCurrentTab = DEFAULT_TAB;
    }

    /**
     * Indexes outside the added tabs are ignored, and no listener call is made.
     */
    public void setCurrentTab(int index, boolean scrollingEnable) {
        if (index >= 0 && index < mTabCount) {
            changeTab(mCurrentTab, index, scrollingEnable);
        }
    }
    
    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void changeTab(int lastTab, int currentTab, boolean scrollingEnable) {
        if (DBG) {
            MyLog.d(TAG, "changeTab, lastTab=" + lastTab +
                    ", currentTab=" + currentTab);
        }
        
        TextView tabView = mTabViews.get(lastTab);
        tabView.setSelected(false);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSizeNormal);
        tabView = mTabViews.get(currentTab);
        tabView.setSelected(true);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSizeSelected);
        mCurrentTab = currentTab;
        if (!scrollingEnable) {
            mScrollingTab = currentTab;
        }
        
        // The tab's left edge is read in window coordinates; its right edge adds the width stored
        // in the tag.
        tabView.getLocationInWindow(mSelectedTabPosition);
        int rightPosition = 
                mSelectedTabPosition[0] + ((Integer) tabView.getTag()).intValue();
        // A right overflow takes priority: with a right edge of 936, a tab at x 900 with width 100
        // ends at 1000 and scrolls right by 64. Otherwise the negative gap scrolls left: a left
        // edge of 24 and x -40 give an offset of -64.
        if (mSelectedTabPosition[0] < mLeftBaseEdge ||
                rightPosition > mRightBaseEdge) {
            int offset = 
                    (rightPosition > mRightBaseEdge) ?
                            (rightPosition - mRightBaseEdge) : 
                            (mSelectedTabPosition[0] - mLeftBaseEdge);
            smoothScrollBy(offset, 0);
        }
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.d(TAG, "onScrollChanged, l=" + l + ", t=" + t + ", oldl=" + oldl + ", oldt=" + oldt);
        if (mOnScrollChangedListener == null) {
            return;
        }
        // Start is checked before end, so position 0 reports start even when the whole row fits.
        // End uses >=: a 480 px view scrolled to 320 over an 800 px row reports end.
        if (l == 0) {
            mOnScrollChangedListener.onScrolledToStart();
        } else if (l + getWidth() >= mTabContainer.getWidth()) {
            mOnScrollChangedListener.onScrolledToEnd();
        } else {
            mOnScrollChangedListener.onScrolledPartial();
        }
    }

    
    public void updateScrollOffset(int position, float positionOffset,
            int positionOffsetPixels) {
    }
    
    /**
     * The Paint is created on first use and reused; the float width is truncated, dropping any
     * fraction of a pixel.
     */
    private int getTextWidth(String text, int textSize) {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        mPaint.setTextSize(textSize);

        return (int) mPaint.measureText(text);
    }
    
    public interface OnTabChangeListener {
        public void onTabChanged(int tab);
    }
    
  
    public interface OnScrollChangedListener {
        void onScrolledToStart();
        void onScrolledToEnd();
        void onScrolledPartial();
    }
    
}
