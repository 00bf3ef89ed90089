/*
 * A ViewPager whose swiping can be switched off with setPagingEnable, or whose touches can be
 * forced away from its children with setIntercept. Every touch it receives also stops its parent
 * from intercepting.
 */
package com.oppo.video.basic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oppo.video.utils.MyLog;

public class VideoViewPager extends ViewPager {
    private static final String TAG = "OppoViewPager";
    private boolean mPagingEnable = true;
    private boolean mIntercept = false;

    public interface OnViewPagerSlipListener {
        public void onSlipEnable(boolean enable);
    }

    public VideoViewPager(Context context) {
        this(context, null);
    }

    public VideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPagingEnable = true;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called for every event, so ancestors never take the gesture; the result of super is
        // ignored and true is returned, which claims every event stream.
        getParent().requestDisallowInterceptTouchEvent(true);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // Forced interception takes priority over the paging flag. With paging off nothing is
        // intercepted, so child views still receive touches.
        if (mIntercept) {
            // 强制拦截事件
            intercepted = true;
        }else if(!mPagingEnable){
            MyLog.w(TAG,"onInterceptTouchEvent, can not slip because mPagingEnable set false.");
        }else{
            intercepted = super.onInterceptTouchEvent(ev);
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off no swipe is handled, and returning false declines the event.
        if (!mPagingEnable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setPagingEnable(boolean pagingEnable) {
        mPagingEnable = pagingEnable;
    }
    
    public boolean getPagingEnable(){
        return mPagingEnable;
    }

    public void setIntercept(boolean inter){
        mIntercept = inter;
    }
}
