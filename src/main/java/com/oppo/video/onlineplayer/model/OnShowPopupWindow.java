/*
 * A PopupWindow that reports each showing to one listener: the two overridden show calls,
 * showAtLocation and the gravity form of showAsDropDown, first show the window through the
 * superclass and then call notifyShow. The listener is told only from these two overrides.
 */
package com.oppo.video.onlineplayer.model;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that tells its OnShowListener each time it is shown.
 */
public class OnShowPopupWindow extends PopupWindow {

    public interface OnShowListener {
        void onShow();
    }

    private OnShowListener mOnShowListener;

    public OnShowPopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * Replaces any earlier listener; null stops the notices.
     */
    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        notifyShow();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        notifyShow();
    }

    /**
     * Runs after the superclass has shown the window; with no listener set, showing does nothing
     * more.
     */
    private void notifyShow() {
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
    }
}
