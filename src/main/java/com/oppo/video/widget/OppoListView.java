/*
 * Lets a ListView mark several rows in one stroke: once a ScrollMultiChoiceListener is set, a
 * sideways move past the touch slop that starts on a row with a visible CompoundButton turns on
 * choosing. While choosing, each move reports the row under the finger, once per row entered, and
 * the events are kept from the list so it does not scroll; on up or cancel the list gets a cancel
 * instead. Without a listener every event goes straight to ListView.
 */
package com.oppo.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

/**
 * The app's list view. With a ScrollMultiChoiceListener set, a sideways slide over rows that show
 * their check box (mark mode) reports each row the finger enters, to mark several rows in one
 * stroke; other drags scroll.
 */
public class OppoListView extends ListView {

    public interface ScrollMultiChoiceListener {
        void onItemTouch(int position, View view);
    }

    private ScrollMultiChoiceListener mScrollMultiChoiceListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True from the move that starts choosing until up or cancel; reset on each down.
     */
    private boolean mChoosing;
    /**
     * The last row reported in this stroke, so moving within one row reports it only once.
     */
    private int mLastPosition = INVALID_POSITION;

    public OppoListView(Context context) {
        this(context, null);
    }

    public OppoListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public OppoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollMultiChoiceListener(ScrollMultiChoiceListener listener) {
        mScrollMultiChoiceListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollMultiChoiceListener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // The down still reaches ListView below, so taps and vertical scrolls behave as usual.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mChoosing = false;
                mLastPosition = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mChoosing) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // The move must be more sideways than vertical and past the slop, and the
                    // starting row must show a check box. With a slop of 16 px, 20 px sideways and
                    // 5 px down starts choosing, while 20 px sideways and 25 px down stays a
                    // scroll.
                    if (dx > mTouchSlop && dx > dy && showsCheckBox(rowAt(mDownX, mDownY))) {
                        mChoosing = true;
                        // The row under the down point is reported first, so the row the stroke
                        // began on is marked even when the finger has already left it.
                        reportItem(mDownX, mDownY);
                    }
                }
                if (mChoosing) {
                    reportItem(ev.getX(), ev.getY());
                    // Returning true without calling super keeps ListView from scrolling or
                    // pressing rows during the stroke.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChoosing) {
                    mChoosing = false;
                    // ListView saw the down and the early moves, so it gets a copy of this event
                    // turned into a cancel, which drops its pressed state and keeps a click from
                    // firing on the row under the finger.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private View rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        // pointToPosition gives an adapter position, so the first visible position is subtracted
        // to get the child index.
        return position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
    }

    /**
     * Walks the view tree depth-first; a view that is not VISIBLE returns false before its
     * children are checked, so it hides its whole subtree.
     */
    private static boolean showsCheckBox(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view instanceof CompoundButton) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsCheckBox(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void reportItem(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position != INVALID_POSITION && position != mLastPosition) {
            mLastPosition = position;
            mScrollMultiChoiceListener.onItemTouch(position, getChildAt(position - getFirstVisiblePosition()));
        }
    }
}
