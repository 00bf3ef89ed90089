/*
 * Feeds fragments supplied by a TabPagerAdapterListener to a ViewPager, switching pages by showing
 * and hiding fragments instead of adding or removing them. The page count is 1 when
 * VideoUtils.CMCC is set, otherwise the three TabState values. During an update pass,
 * instantiateItem and destroyItem queue show and hide calls in one transaction that is started
 * lazily. finishUpdate commits that transaction and runs it at once. setPrimaryItem tracks the
 * current fragment and moves the user-visible hint to it. No pager state is saved or restored.
 */
package com.oppo.video;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

/**
 * The {@link PagerAdapter} from ViewPager.
 */
public class TabPagerAdapter extends PagerAdapter {

    private static final String TAG = "TabPagerAdapter";

    /**
     * Only a real change of this flag triggers notifyDataSetChanged; within this class it is read
     * only by isSearchMode.
     */
    private boolean mTabPagerAdapterSearchMode;

    private TabPagerAdapterListener mListener;

    /**
     * The adapter only shows and hides what this listener returns and never creates or removes
     * fragments itself, so the listener owns fragment lifetime.
     */
    public static interface TabPagerAdapterListener {
        /**
         * Called to instantiate the fragment for the given page.
         * @param position The page number.
         * @return The fragment.
         */
        Fragment getFragment(int position);

        /**
         * Return POSITION_UNCHANGED if the position of the fragment has not
         * changed; POSITION_NONE if the fragment is no longer included; or the
         * new position index if its position has changed.
         * @param object The fragment instance.
         * @return POSITION_UNCHANGED if the item is still in the location;
         *         POSITION_NONE if the item has been removed; the new location
         *         if the item is moved.
         */
        int getItemPosition(Object object);
    }

    /**
     * Null between update passes. It is created by the first show or hide of a pass, then
     * committed and reset in finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;
    private final FragmentManager mFragmentManager;
    private Fragment mCurrentPrimaryItem;

    public TabPagerAdapter(Activity at, TabPagerAdapterListener listener) {
        MyLog.v(TAG, "TabPagerAdapter");
        mFragmentManager = at.getFragmentManager();
        this.mListener = listener;
    }

    public boolean isSearchMode() {
        return mTabPagerAdapterSearchMode;
    }

    public void setSearchMode(boolean mode) {
        if (mode != mTabPagerAdapterSearchMode) {
            mTabPagerAdapterSearchMode = mode;
            // fresh tab layout.
            notifyDataSetChanged();
        }
    }

    /**
     * For example, with CMCC true the pager has 1 page; otherwise it has 3 (MYCENTER, HOME,
     * CHANNEL).
     */
    @Override
    public int getCount() {
        MyLog.v(TAG, "getCount");
//        CMCC E細節優化
        return VideoUtils.CMCC ? 1 : TabState.values().length;
    }

    @Override
    public int getItemPosition(Object object) {
        MyLog.v(TAG, "getItemPosition");
        // Without a listener every page reports POSITION_NONE, so a data-set change drops all
        // pages.
        return mListener != null ? mListener.getItemPosition(object) : POSITION_NONE;
    }

    @Override
    public void startUpdate(View container) {
        MyLog.v(TAG, "startUpdate");
        // do nothing.
    }

    private Fragment getFragment(int position) {
        MyLog.v(TAG, "getFragment");
        // With no listener there is no way to produce a page, so this fails with the requested
        // position in the message.
        if (mListener == null) {
            throw new IllegalArgumentException("position: " + position);
        }
        return mListener.getFragment(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment = getFragment(position);
        mCurTransaction.show(fragment);
        MyLog.v(TAG, "instantiateItem---position = " + position + "\\"
                + "fragment = " + fragment + "\\"
                + "mCurrentPrimaryItem = " + mCurrentPrimaryItem);

        // On the first pass no primary item exists yet and the hint is left alone. After that, a
        // re-shown fragment gets true only if it is the current primary.
        if (mCurrentPrimaryItem != null) {
            fragment.setUserVisibleHint(fragment == mCurrentPrimaryItem);
        }

        return fragment;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        MyLog.v(TAG, "destroyItem, object = " + object);
        // Objects that are not fragments are ignored. Hiding keeps the fragment and its view alive
        // so a later instantiateItem can show it again.
        if (object != null && object instanceof Fragment) {
            Fragment fragment = (Fragment) object;

            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.hide(fragment);
        }
    }

    @Override
    public void finishUpdate(View container) {
        MyLog.v(TAG, "finishUpdate, getCount() = " + getCount() + "\\" + "container = " + container);
        // commitAllowingStateLoss lets the commit go through even after the activity saved its
        // state. executePendingTransactions makes the queued show and hide take effect before this
        // pass returns.
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        MyLog.v(TAG, "isViewFromObject, object = " + object + "\\" + "view = " + view);
        // A page matches its object when the fragment's root view is that exact view instance.
        return object != null && object instanceof Fragment
                && ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        MyLog.v(TAG, "setPrimaryItem---object = " + object + "\\" + "mCurrentPrimaryItem = "
        + mCurrentPrimaryItem);
        if (object != null && object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            // For example, swiping from A to B sets A's hint to false and B's to true, and records
            // B. A fragment with no fragment manager is still recorded but gets no true hint.
            if (mCurrentPrimaryItem != fragment) {
                if (mCurrentPrimaryItem != null) {
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null && fragment.getFragmentManager() != null) {
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager nothing to restore, which matches the empty restoreState.
        MyLog.v(TAG, "saveState");
        // We refuse to save state.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        MyLog.v(TAG, "restoreState");
        // No state to restore.
    }
}
