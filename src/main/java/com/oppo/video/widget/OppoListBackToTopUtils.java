/*
 * Adds a back-to-top button to a list's parent on demand: the first showBackToTop(true) creates a
 * TextView button and adds it to the parent, and later calls only change its visibility. A click
 * jumps the list to position 0 and hides the button again.
 */
package com.oppo.video.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;

/**
 * A "back to top" button over a list or grid: showBackToTop(true) shows it at the bottom right of
 * the list's parent, a tap scrolls the list back to its first row and hides it.
 */
public class OppoListBackToTopUtils {
    private final AbsListView mListView;
    private TextView mButton;

    public OppoListBackToTopUtils(AbsListView listView) {
        mListView = listView;
    }

    public void showBackToTop(boolean show) {
        // The button is built only when it is to be shown; showBackToTop(false) before that does
        // nothing.
        if (show && mButton == null) {
            createButton();
        }
        if (mButton != null) {
            mButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void createButton() {
        // With no ViewGroup parent, such as a list not yet attached, mButton stays null and a
        // later showBackToTop(true) tries again.
        if (!(mListView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mListView.getParent();
        mButton = new TextView(mListView.getContext());
        mButton.setText(R.string.back_to_top);
        mButton.setBackgroundResource(R.drawable.oppo_list_back_to_top_btn);
        mButton.setGravity(Gravity.CENTER);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
                showBackToTop(false);
            }
        });
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The layout params match the parent's type so the button sits at the bottom right in a
        // RelativeLayout or FrameLayout; any other parent gets plain wrap-content params and
        // places the button by its own rules.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrap, wrap);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(mButton, lp);
        } else if (parent instanceof FrameLayout) {
            parent.addView(mButton, new FrameLayout.LayoutParams(wrap, wrap, Gravity.RIGHT | Gravity.BOTTOM));
        } else {
            parent.addView(mButton, new ViewGroup.LayoutParams(wrap, wrap));
        }
    }
}
