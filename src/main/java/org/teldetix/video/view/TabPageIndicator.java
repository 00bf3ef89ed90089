/*
 * HorizontalScrollView that builds one equal-width TextView tab per ViewPager page and serves as
 * the pager's page-change listener. It forwards each page event to the listener given through
 * setOnPageChangeListener. Tab text comes from looking up each page title as a string resource
 * name. The selected index lives in mSelectedTabIndex and is painted by selectTab, and on page
 * selection the raw title also goes to OnPageChangeForLand. setViewPager must come before
 * setCurrentItem has any effect, and notifyDataSetChanged must be called again whenever the
 * adapter's page count changes.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.android.corejar.utils.ResourcesTool;

/**
 * 播放页反射区的标签栏：每页一个标签（标题是 ViewPager 的 adapter 给的字符串资源名），点标签翻页。
 * 竖屏时显示标签；横屏时标签隐藏，由 OnPageChangeForLand 把选中页的标题交给面板。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Receives the page title string itself, not the resource text shown on the tab.
	 */
	public interface OnPageChangeForLand {
		void changePageIndex(String keyString);
	}

	/**
	 * The scroll view's single child, holding the tabs in page order.
	 */
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private OnPageChangeForLand mOnPageChangeForLand;
	/**
	 * Can become -1 when the adapter has no pages, in which case no tab is highlighted.
	 */
	private int mSelectedTabIndex;
	private boolean mIsLandscape;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeForLand(OnPageChangeForLand onPageChangeForLand) {
		mOnPageChangeForLand = onPageChangeForLand;
	}

	public void changeScreen(boolean isLandscape) {
		mIsLandscape = isLandscape;
		// Only the tab row is toggled here; the pager's visibility is handled by showOrHidden.
		setVisibility(isLandscape ? View.GONE : View.VISIBLE);
	}

	/** 横屏时显示或隐藏翻页区 */
	public void showOrHidden(boolean isShow) {
		if (mViewPager != null) {
			// Hides the pager's parent when it has one, so the container around it goes too;
			// otherwise it hides the pager itself.
			View parent = (View) mViewPager.getParent();
			(parent != null ? parent : mViewPager).setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public boolean pagerIshow() {
		if (mViewPager == null)
			return false;
		View parent = (View) mViewPager.getParent();
		// Reads the same view that showOrHidden toggles, so the two stay consistent.
		return (parent != null ? parent : mViewPager).getVisibility() == View.VISIBLE;
	}

	public int getcurentItem() {
		return mSelectedTabIndex;
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Passing the same pager again does nothing and the tabs are not rebuilt.
		if (mViewPager == view)
			return;
		// The old pager stops reporting to this indicator.
		if (mViewPager != null)
			mViewPager.setOnPageChangeListener(null);
		mViewPager = view;
		// This replaces any listener the pager had; anyone else wanting page events must register
		// on this indicator.
		view.setOnPageChangeListener(this);
		// The tabs come from the pager's current adapter, so the adapter must be set before this
		// call or no tabs appear.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			// The page title is used as the name of a string resource, and setText(int) loads that
			// resource, so each title must name an existing string.
			tab.setText(ResourcesTool.getResourceIdForString(String.valueOf(adapter.getPageTitle(i))));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 8, 24, 8);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the row equally among the tabs.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps the index after pages were removed, for example selected index 4 with 3 tabs
		// becomes 2. With no pages it becomes -1.
		if (mSelectedTabIndex >= count)
			mSelectedTabIndex = count - 1;
		selectTab(mSelectedTabIndex);
	}

	@Override
	public void setCurrentItem(int item) {
		// Negative indexes are ignored; an index past the end is left to ViewPager.
		if (mViewPager == null || item < 0)
			return;
		mSelectedTabIndex = item;
		// When the page changes, ViewPager calls onPageSelected here, which reselects the tab and
		// notifies the listeners.
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	private void selectTab(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			// The selected state drives any selector backgrounds, and the text color is set
			// directly: green for the chosen tab, dark gray for the rest.
			tab.setSelected(i == item);
			((TextView) tab).setTextColor(i == item ? Color.rgb(0x3c, 0xb0, 0x34) : Color.DKGRAY);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Callers register here because the indicator itself occupies the pager's listener slot.
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Negative positions are dropped before anything changes.
		if (position < 0)
			return;
		// Moves the pager only when this is called directly. When the pager reported the change,
		// its item already matches.
		if (mViewPager != null && mViewPager.getCurrentItem() != position)
			mViewPager.setCurrentItem(position);
		mSelectedTabIndex = position;
		selectTab(position);
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		// The bounds check keeps getPageTitle from getting an index past the adapter's pages.
		if (mOnPageChangeForLand != null && adapter != null && position < adapter.getCount())
			mOnPageChangeForLand.changePageIndex(String.valueOf(adapter.getPageTitle(position)));
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
