/*
 * A RelativeLayout that can be forced to intercept touches, so touch streams stop reaching its
 * children while the flag is set.
 */
package com.oppo.video.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 仅仅用于控制是否拦截onTouch事件. 其他功能和RelativeLayout是一样的.
 *
 */
public class InterceptRelativeLayout extends RelativeLayout {

    /**
     * Off by default, so the layout behaves like a plain RelativeLayout until setIntercept(true)
     * is called.
     */
    private boolean mIntercept = false;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 为true时拦截onTouch事件, 不分发给子控件. 
     * 
     */
    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes this layout handle the gesture in its own onTouchEvent, and
        // children already tracking it receive ACTION_CANCEL.
        if (mIntercept) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
