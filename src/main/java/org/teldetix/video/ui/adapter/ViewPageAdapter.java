/*
 * Supplies fragments to a view pager by pairing a list of titles with a map from title to
 * fragment. Page count and titles come from the title list, and getItem finds the fragment stored
 * under the title at a position. The two collections must be kept in step through addTab and the
 * remove methods.
 */
package org.teldetix.video.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;

public class ViewPageAdapter extends FragmentStatePagerAdapter
{
    private List<String> titleList;
    /**
     * Keyed by the same strings as titleList; either addTab overload creates it lazily.
     */
    public HashMap<String, Fragment> fragmentlist;

    public ViewPageAdapter(FragmentManager fm) {
	super(fm);
    }

    public void setTitleList(List<String> titleList) {
	this.titleList = titleList;
    }

    public boolean checkFragment(String sign) {
	if (fragmentlist == null) {
	    return false;
	} else {
	    return fragmentlist.containsKey(sign);
	}
    }

    @Override
    public Fragment getItem(int position) {
	Fragment fragment = null;
	if (titleList != null && fragmentlist != null) {
	    if (titleList.size() > 0) {
		// Positions wrap around the titles: with 3 titles, position 5 maps to index 2. A title
		// with no map entry yields null.
		int count = position % titleList.size();
		String title = "";
		title = titleList.get(count);
		if (!StringUtils.isEmpty(title) && titleList != null) {
		    if (fragmentlist.get(title) != null) {
			fragment = fragmentlist.get(title);
		    }
		}
	    }
	}
	return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
	if (position < 0) {
	    position = 0;
	}
	return titleList.get(position % titleList.size());
    }

    @Override
    public int getCount() {
	return titleList == null ? 0 : titleList.size();
    }

    @Override
    public int getItemPosition(Object object) {
	// Reporting every page as gone makes the pager rebuild all pages after notifyDataSetChanged,
	// so removed tabs disappear.
	return POSITION_NONE;
    }

    /**
     * Only makes sure the map exists and reports whether the id is already present; nothing is
     * added.
     */
    public boolean addTab(String tvId) {
	if (fragmentlist == null) {
	    fragmentlist = new HashMap<String, Fragment>();
	}
	return fragmentlist.containsKey(tvId);
    }

    public void addTab(String tvId, Fragment mFragment) {

	if (fragmentlist == null) {
	    fragmentlist = new HashMap<String, Fragment>();
	}
	fragmentlist.put(tvId, mFragment);
    }

    // 删除视图根据标题
    public void removeFrament(String tvId) {
	titleList.remove(tvId);
	fragmentlist.remove(tvId);
    }

    // 删除标题和视图，根据索引
    public void removeTab(int index) {
	// The fragment goes first because its key is read from titleList before that entry is dropped.
	fragmentlist.remove((titleList.get(index)));
	titleList.remove(index);
    }

}
