/*
 * Builds one page of a guide screen from an inflated layout: the caller sets the page image and,
 * only on a page that needs it, a click listener that reveals the enter button.
 */
package com.oppo.video.userguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.oppo.video.R;

public class GuidePage {
    private ImageView mPageView;
    private ImageView mEnterButton;
    private View mRootView;

    public GuidePage(Context context) {
        // Inflated with no parent, so the caller must add getRootView() to a container itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.user_guide_page, null);
        mPageView = (ImageView) mRootView.findViewById(R.id.iv_guide_page);

    }

    public View getRootView() {
        return mRootView;
    }

    public void setPageImage(int imagesID) {
        mPageView.setImageResource(imagesID);
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mEnterButton = (ImageView) mRootView.findViewById(R.id.iv_enter);
            mEnterButton.setVisibility(View.VISIBLE);
            mEnterButton.setOnClickListener(onClickListener);
        }
    }
}
