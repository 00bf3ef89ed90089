/*
 * A horizontally scrolling bar of episode range tabs where one tab is selected at a time. The
 * constructor adds a single LinearLayout that holds every tab; addTabs then builds one TabView per
 * Tab, tags its root view with that TabView, and selects the first. A click goes through
 * selectTab, which swaps the selection and notifies the listener, while setTabSelected changes it
 * by tab key without a callback. Each TabView restyles itself on selection using the bar's text
 * sizes and the title width measured at the selected size.
 */
package com.oppo.video.onlineplayer.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.model.Tab;

import java.util.ArrayList;
import java.util.List;

public class EpisodeRangeTabBar extends HorizontalScrollView {
    private static final String TAG = "EpisodeRangeTabBar";
    /**
     * Text sizes in pixels, read from dimension resources in the constructor and applied by
     * TabView.setSelected with COMPLEX_UNIT_PX.
     */
    private int mTabTextSizeNormal;
    private int mTabTextSizeSelected;
    private LinearLayout mTabHolder;
    private List<TabView> mTabs;
    /**
     * The selected tab; it is null until addTabs runs, so setTabSelected must not be called before
     * that.
     */
    private TabView mCurrentTab;
    private Paint mPaint;
    public static interface OnTabSelectedListener{
        public void onTabSelected(View tab);
    }
    private OnTabSelectedListener mOnTabSelectedListener;

    public EpisodeRangeTabBar(Context context) {
        this(context, null);
    }

    public EpisodeRangeTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeRangeTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTabTextSizeNormal = context.getResources().getDimensionPixelSize(R.dimen.episode_range_tab_bar_tab_text_size_normal);
        mTabTextSizeSelected = context.getResources().getDimensionPixelSize(R.dimen.episode_range_tab_bar_tab_text_size_selected);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTabHolder = new LinearLayout(context);
        mTabHolder.setLayoutParams(layoutParams);
        mTabHolder.setGravity(Gravity.CENTER_VERTICAL);
        // A HorizontalScrollView takes one direct child, so all tabs go into mTabHolder rather
        // than onto the bar itself.
        this.addView(mTabHolder);
    }

    /**
     * Replaces mTabs with a new list and selects its first entry, so the given list must not be
     * empty.
     */
    public void addTabs(List<Tab> tabs){
        mTabs = new ArrayList<TabView>();
        for(int i=0; i<tabs.size(); i++){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
            TabView tab = new TabView(getContext());
            tab.setLayoutParams(layoutParams);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the tab's root view; selectTab resolves the TabView from its tag and
                    // ignores a click on the current tab.
                    if(!(v.equals(mCurrentTab))){
                        selectTab(v);
                    }
                }
            });
            Tab episodeTab = tabs.get(i);
            String title = episodeTab.title;
            String tabStr = episodeTab.tab;
            int num = episodeTab.num;
            tab.setText(title);
            // The underline width is measured once here at the selected text size, since that is
            // the size the title has whenever its underline is shown.
            int textWidthSelected = getTextWidth(title, mTabTextSizeSelected);
            TabInfo tabInfo = new TabInfo(title, tabStr, num, textWidthSelected);
            tab.setTabInfo(tabInfo);
            View tabView = tab.getRootView();
            // Tagging the root view with its TabView is what lets selectTab and listeners map a
            // clicked view back to its tab.
            tabView.setTag(tab);
            mTabHolder.addView(tabView);
            mTabs.add(tab);
        }
        mCurrentTab = mTabs.get(0);
        mCurrentTab.setSelected(true);
    }

    private void selectTab(View tabView){
        TabView tab = (TabView) tabView.getTag();
        if(!(tab.equals(mCurrentTab))){
            mCurrentTab.setSelected(false);
            mCurrentTab = tab;
            mCurrentTab.setSelected(true);
            if(mOnTabSelectedListener != null){
                // The listener receives the root view, whose tag is the TabView, not the TabView
                // itself.
                mOnTabSelectedListener.onTabSelected(tabView);
            }
        }
    }

    /**
     * Matches on TabInfo.tab, the key, not on the title; no listener is called, and an unknown key
     * leaves the selection unchanged.
     */
    public void setTabSelected(String tabToSelect){
        if(!(mCurrentTab.getTabInfo().tab.equals(tabToSelect))){
            for(TabView tab: mTabs){
                TabInfo tabInfo = tab.getTabInfo();
                if(tabInfo.tab.equals(tabToSelect)){
                    mCurrentTab.setSelected(false);
                    tab.setSelected(true);
                    mCurrentTab = tab;
                    break;
                }
            }
        }
    }

    private int getTextWidth(String text, int textSize){
        // One anti-aliased Paint is created lazily and reused; measureText returns a float width
        // in pixels that the cast truncates, so 57.8 becomes 57.
        if(mPaint == null){
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        mPaint.setTextSize(textSize);
        return (int)mPaint.measureText(text);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener){
        mOnTabSelectedListener = onTabSelectedListener;
    }
    public class TabInfo {
        public TabInfo(String title, String tab, int num, int textWidthSelected) {
            this.title = title;
            this.tab = tab;
            this.num = num;
            this.textWidthSelected = textWidthSelected;
        }
        public String title;
        public String tab;
        public int num;
        /**
         * Title width in pixels at mTabTextSizeSelected, used as the underline width.
         */
        public int textWidthSelected;
    }

    /**
     * Not a View itself but a holder for an inflated tab layout; as an inner class it reads the
     * bar's text sizes.
     */
    public class TabView{
        private View mRootView;
        private TextView mTextView;
        private View mUnderLine;
        private TabInfo mTabInfo;

        public TabView(Context context) {
            mRootView = LayoutInflater.from(context).inflate(R.layout.episode_range_tab, null);
            mTextView = (TextView)mRootView.findViewById(R.id.episode_range_tab_text);
            mUnderLine = mRootView.findViewById(R.id.episode_range_tab_underline);
        }

        public View getRootView() {
            return mRootView;
        }

        public void setLayoutParams(LinearLayout.LayoutParams params) {
            mRootView.setLayoutParams(params);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            mRootView.setOnClickListener(onClickListener);
        }

        public void setText(CharSequence text) {
            mTextView.setText(text);
        }

        public void setTabInfo(TabInfo tabInfo) {
            mTabInfo = tabInfo;
        }

        public TabInfo getTabInfo() {
            return mTabInfo;
        }

        public void setSelected(boolean selected) {
            mRootView.setSelected(selected);
            int textSize = mTabTextSizeNormal;
            int underLineVisibility = View.GONE;
            if(isSelected()) {
                textSize = mTabTextSizeSelected;
                underLineVisibility = View.VISIBLE;
                // The underline is resized to the title's selected width each time it is shown;
                // the cast requires its parent in episode_range_tab to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUnderLine.getLayoutParams();
                params.width = mTabInfo.textWidthSelected;
                mUnderLine.setLayoutParams(params);
            }
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mUnderLine.setVisibility(underLineVisibility);
        }

        public boolean isSelected() {
            return mRootView.isSelected();
        }
    }
}
