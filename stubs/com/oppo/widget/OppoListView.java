// Stand-in for the vendor ROM's com.oppo.widget.OppoListView (ROM framework class, not available):
// a plain ListView that also reports the rows a finger slides over while a multi-choice listener is set.
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class OppoListView extends ListView {

    public interface ScrollMultiChoiceListener {
        void onItemTouch(int position, View view);
    }

    private ScrollMultiChoiceListener mScrollMultiChoiceListener;
    private int mLastTouched = INVALID_POSITION;

    public OppoListView(Context context) {
        super(context);
    }

    public OppoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollMultiChoiceListener(ScrollMultiChoiceListener listener) {
        mScrollMultiChoiceListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollMultiChoiceListener != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION && position != mLastTouched) {
                mLastTouched = position;
                mScrollMultiChoiceListener.onItemTouch(position, getChildAt(position - getFirstVisiblePosition()));
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastTouched = INVALID_POSITION;
        }
        return super.onTouchEvent(ev);
    }
}
