/*
 * ViewPager that takes all touch input away from its parents and can have paging switched off.
 * dispatchTouchEvent stops every ancestor from intercepting, so an outer pager does not take this
 * pager's swipes. When mPagingEnable is false, onInterceptTouchEvent and onTouchEvent return
 * false, so the pager neither intercepts touches nor scrolls.
 */
package com.oppo.video.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oppo.video.utils.MyLog;

public class OppoViewPager extends ViewPager {

    private static final String TAG = "OppoViewPager";

    private boolean mPagingEnable = true;

    public OppoViewPager(Context context) {
        this(context, null);
    }

    public OppoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPagingEnable = true;
    }

    // 处理ViewPager嵌套ViewPager的时候的隔层滑动层
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 设置当前ViewPager所有的父ViewGroup都不拦截事件
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // The base dispatch result is ignored and true is returned, so the pager reports every
        // event as handled to its parent.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPagingEnable) {
            MyLog.w(TAG, "onInterceptTouchEvent, can not slip because mPagingEnable set false.");
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPagingEnable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnViewPagerSlipListener {
        void onSlipEnable(boolean enable);
    }

    public void setPagingEnable(boolean enable) {
        mPagingEnable = enable;
    }

    public boolean getPagingEnable() {
        return mPagingEnable;
    }
}
