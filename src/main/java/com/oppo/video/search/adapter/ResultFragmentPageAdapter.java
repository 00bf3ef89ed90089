package com.oppo.video.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page per search result fragment (one per category tab), in the list's order.
 */
public class ResultFragmentPageAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    public ResultFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * A page that is no longer in the list (a new search replaced it) is removed, not detached:
     * the next adapter on the same ViewPager would find it under its page tag and show it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mFragments != null && mFragments.contains(object)) {
            super.destroyItem(container, position, object);
            return;
        }
        mFragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }
}
