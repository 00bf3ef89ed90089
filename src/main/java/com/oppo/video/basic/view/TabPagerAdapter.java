/*
 * Feeds fragments to a ViewPager from a listener and shows or hides them instead of adding or
 * removing them. instantiateItem and destroyItem queue their show and hide calls on one shared
 * transaction, opened on first need. finishUpdate commits it with state loss allowed and runs it
 * at once, so all page changes of one update batch land together. setPrimaryItem moves the
 * user-visible hint to the fragment now in front. The page count is set from outside through
 * setCount, and page positions come from the listener, defaulting to POSITION_NONE.
 */
package com.oppo.video.basic.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.video.utils.MyLog;

/**
 * Tab页适配器
 * 
 */
public class TabPagerAdapter extends PagerAdapter {
    private static final String TAG = "TabPagerAdapter";
    /**
     * 用于处理事务的FragmentManager 对象 FragmentTransaction是对一次Fragment事务的整理
     * mCurTransaction 是一个Fragment事务
     */
    private final FragmentManager mFragmentManager;
    /**
     * Open transaction for the current update batch; it is null between finishUpdate and the next
     * instantiateItem or destroyItem.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Not linked to the listener; setCount changes it without notifying the pager.
     */
    private int mCount = 0;
    private Fragment mCurrentPrimaryItem;//当前显示的tab对应的Fragemnt
    private boolean mTabPagerAdapterSearchMode;

    public TabPagerAdapter(final FragmentManager fragmentManager, 
            final TabPagerAdapterListener l) {
        MyLog.v(TAG, "TabPagerAdapter");
        mFragmentManager = fragmentManager;
        mListener = l;
    }

    public boolean isSearchMode() {
        return mTabPagerAdapterSearchMode;
    }
    
    /**
     * Notifies only when the mode actually changes; within this class the flag is read only by
     * isSearchMode.
     */
    public void setSearchMode(boolean searchMode) {
        if (searchMode != mTabPagerAdapterSearchMode) {
            mTabPagerAdapterSearchMode = searchMode;
            notifyDataSetChanged();
        }
    }
    
    /**
     * This method sets the mCount variable.
     * @param count
     */
    public void setCount(int count) {
        MyLog.d(TAG, "setCount count=" + count);
        mCount = count;
    }
    
    /**
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        MyLog.d(TAG, "getCount mCount=" + mCount);
        return mCount;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object) {
        MyLog.v(TAG, "getItemPosition");
        // Without a listener every item reports POSITION_NONE, so any notifyDataSetChanged makes
        // the pager drop and recreate all its pages.
        return (mListener != null) ? mListener.getItemPosition(object) :
                POSITION_NONE;
    }
    /**
     * 更新开始时调用，此处只记录日志
     * 
     * @param container
     *            显示ViewPager的容器
     */
    @Override
    public void startUpdate(final ViewGroup container) {
        MyLog.v(TAG, "startUpdate");
    }

    /**
     * 通过监听器获取指定位置的Fragment
     */
    private Fragment getFragment(final int position) {
        MyLog.v(TAG, "getFragment");
        // A missing listener is reported as an IllegalArgumentException carrying the requested
        // position.
        if (mListener == null) {
            throw new IllegalArgumentException("position: " + position);
        }
        return mListener.getFragment(position);
    }
    
    @Override
    public Object instantiateItem(final ViewGroup container, 
            final int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
  
        Fragment fragment = getFragment(position);
        // The fragment is shown, not added, within the pending transaction.
        mCurTransaction.show(fragment);
        MyLog.v(TAG, "instantiateItem---position = " + position + " fragment = "
                + fragment+" mCurrentPrimaryItem = "+mCurrentPrimaryItem);
        // No hint is set before the first setPrimaryItem call; after it, every instantiated page
        // except the primary one is hinted invisible.
        if(mCurrentPrimaryItem != null){
            fragment.setUserVisibleHint(fragment == mCurrentPrimaryItem);
        }
        return fragment;
    }

    /**
     * 继承PagerAdapter 必须要复写的方法 隐藏参数object对应的Fragment(不销毁)
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, 
            final Object object) {
        MyLog.v(TAG, "destroyItem, object = " + object);
        if (object != null && object instanceof Fragment) {
            Fragment fragment = (Fragment)object;

            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            // The fragment is hidden, not removed, so it and its view remain for the next show.
            mCurTransaction.hide(fragment);
        }
    }

    /**
     * 要求PagerAdapter 基类实现的方法 提交事务
     */
    @Override
    public void finishUpdate(final ViewGroup container) {
        MyLog.v(TAG, "finishUpdate, getCount() = " + getCount()
                + " container = " + container);
        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state, and executePendingTransactions applies it immediately instead of on a later
            // pass.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 继承PagerAdapter 必须要复写的方法 判断instantiateItem函数所返回来的Key与一个页面视图是否是
     * 原来那个key相关联的。如果是，返回true； 否则返回false
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        MyLog.v(TAG, "isViewFromObject, object = " + object
                + " view = " + view);
        // A fragment whose view has not been created never matches.
        return (object != null && object instanceof Fragment) 
                && (((Fragment)object).getView() == view);
    }

    /**
     * 要求PagerAdapter 基类实现的方法 设置当前首要显示的Fragment
     */
    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, 
            final Object object) {
        MyLog.v(TAG, "setPrimaryItem---object = " + object + " mCurrentPrimaryItem = " + mCurrentPrimaryItem);
        if (object != null && object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (mCurrentPrimaryItem != fragment) {
                if (mCurrentPrimaryItem != null) {
                    // 将之前首要Fragment的显示监听置为false
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                // The new primary fragment is hinted visible only while it has a FragmentManager,
                // but it becomes mCurrentPrimaryItem either way.
                if (fragment != null && fragment.getFragmentManager() != null) {
                    // 新的首要Fragment置为可见
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }
    }

    /**
     * 继承PagerAdapter 复写的方法 不保存Adapter的状态
     */
    @Override
    public Parcelable saveState() {
        MyLog.v(TAG, "saveState");
        // Returns null, so no adapter state is saved; restoreState likewise ignores whatever it
        // receives.
        return null;
    }

    /**
     * 继承PagerAdapter 复写的方法 不恢复Adapter的状态
     */
    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
        MyLog.v(TAG, "restoreState");
    }

    /**
     * Supplies the fragment for each position and the value that getItemPosition returns.
     */
    public interface TabPagerAdapterListener {
        public Fragment getFragment(int position);
        public int getItemPosition(Object object);
    }
    
    private TabPagerAdapterListener mListener;
}
