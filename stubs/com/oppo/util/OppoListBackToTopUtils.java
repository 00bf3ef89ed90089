// Stand-in for the vendor ROM's com.oppo.util.OppoListBackToTopUtils (ROM framework class, not available):
// a "back to top" button floating over a list or grid; pressing it scrolls the list to its first row.
package com.oppo.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;

public class OppoListBackToTopUtils {

    private final AbsListView mList;
    private Button mButton;

    public OppoListBackToTopUtils(AbsListView list) {
        mList = list;
    }

    public void showBackToTop(boolean show) {
        if (mButton == null) {
            if (!show) {
                return;
            }
            Context context = mList.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            mButton = new Button(context);
            mButton.setText("Top");
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.setSelection(0);
                    showBackToTop(false);
                }
            });
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(mButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }
        mButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
