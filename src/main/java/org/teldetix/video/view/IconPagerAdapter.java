package org.teldetix.video.view;

public interface IconPagerAdapter {
	/** Get icon representing the page at index */
	int getIconResId(int index);
	/** Return the number of pages in the adapter */
	int getCount();
}
