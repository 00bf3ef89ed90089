/*
 * A download row that turns taps in a strip on its left edge into checkbox toggles. The strip is
 * CHECKMARK_AREA pixels wide, and each toggle is reported with the row's download id to a
 * CheckStateCallback. Touches outside the strip go to the normal RelativeLayout handling. The
 * checkbox is looked up once inflation finishes, so the row must come from XML that contains it
 * before the first tap.
 */
package com.valsaro.base.player.download;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.oppo.video.R;

public class DownloadItem extends RelativeLayout {
    /**
     * Shared by every row; -1 marks that the dimension resource has not been read yet.
     */
    private static float CHECKMARK_AREA = -1;

    /**
     * True only between an ACTION_DOWN inside the strip and the next UP or CANCEL.
     */
    private boolean mIsInDownEvent = false;
    /**
     * Zero until setDownloadId is called; it is reported as given with each toggle.
     */
    private long mDownloadId;

    private CheckBox mCheckBox;
    private CheckStateCallback mListener;

    public DownloadItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DownloadItem(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // Loads the strip width once, on the first row created.
        if (CHECKMARK_AREA == -1) {
            Resources res = getResources();
            CHECKMARK_AREA = res.getDimensionPixelSize(R.dimen.second_download_checkmark_area);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only a press inside the strip is consumed here.
            if (ev.getX() < CHECKMARK_AREA) {
                mIsInDownEvent = true;
            } else {
                handled = false;
            }
            break;

        case MotionEvent.ACTION_UP:
            // Toggles only when both the press and the release fall inside the strip. For a strip
            // 60 px wide, down at x=30 and up at x=40 toggles; down at x=30 and up at x=80 goes to
            // super instead.
            if (mIsInDownEvent && ev.getX() < CHECKMARK_AREA) {
                toggleCheckMark();
            } else {
                handled = false;
            }
            mIsInDownEvent = false;
            break;

        case MotionEvent.ACTION_CANCEL:
            mIsInDownEvent = false;
            handled = false;
            break;

        default:
            handled = false;
        }

        // Consumed events redraw the row; all others fall back to RelativeLayout's own touch
        // handling.
        if (handled) {
            postInvalidate();
        } else {
            handled = super.onTouchEvent(ev);
        }

        return handled;
    }

    private void toggleCheckMark() {
        // The new checked state is read after the toggle, so the listener gets the value now
        // shown.
        mCheckBox.toggle();
        if (mListener != null) {
            mListener.notifyChecked(mDownloadId, mCheckBox.isChecked());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mCheckBox stays null until inflation finishes, so toggleCheckMark needs a row inflated
        // from XML.
        mCheckBox = (CheckBox) findViewById(R.id.buffer_tip);
    }

    public void setDownloadId(long id) {
        mDownloadId = id;
    }

    public void setSelectListener(CheckStateCallback l) {
        mListener = l;
    }

}
