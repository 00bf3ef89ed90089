package org.teldetix.video.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/** Bind the indicator to a ViewPager. */
	void setViewPager(ViewPager view);
	/** Bind the indicator to a ViewPager. */
	void setViewPager(ViewPager view, int initialPosition);
	/** <p>Set the current page of both the ViewPager and indicator.<p> This must be used if you need to set the page before the views are drawn on screen(e.g., default start page). */
	void setCurrentItem(int item);
	/** Set a page change listener which will receive forwarded events. */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	/**  Notify the indicator that the fragment list has changed. */
	void notifyDataSetChanged();
}
