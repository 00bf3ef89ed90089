/*
 * Inflates the title bar shown while items are being marked: a back button, title, subtitle and a
 * select-all checkbox. The owner places getRootView in its layout and registers an OnMarkListener;
 * back taps map to onExitMark and checkbox changes to onSelectAllCheckChanged. show and hide
 * animate the bar and back button and set visibility.
 */
package com.oppo.video.basic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.ViewAnimationHelper;

public class OptionMenuHeader {

    private View mRootView;
    private TextView mTitle;
    private TextView mSubTitle;
    private CheckBox mSelectAllButton;
    private ImageView mBackButton;
    
    private OnMarkListener mOnMarkListener;
    
    public interface OnMarkListener {
        void onExitMark();
        void onSelectAllCheckChanged(boolean isChecked);
    }
    
    public OptionMenuHeader(Context context) {
        // Inflated without a parent, so the caller must add the root view to a container before it
        // appears.
        mRootView = LayoutInflater.from(context).inflate(R.layout.option_menu_header, null);
        
        mBackButton = (ImageView) mRootView.findViewById(R.id.iv_top_back);
        mTitle = (TextView) mRootView.findViewById(R.id.tv_top_title);
        mSubTitle = (TextView) mRootView.findViewById(R.id.tv_top_subtitle);
        mSelectAllButton = (CheckBox) mRootView.findViewById(R.id.cb_top_select_all);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may still be null here; taps made before setOnMarkListener are
                // dropped.
                if (mOnMarkListener != null) {
                    mOnMarkListener.onExitMark();
                }
            }
        });
        
        // Fires for user taps and also for setChecked calls that change the state, so the listener
        // cannot tell the two apart.
        mSelectAllButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnMarkListener != null) {
                    mOnMarkListener.onSelectAllCheckChanged(isChecked);
                }
            }
        });
        
    }

    /**
     * 返回header的view
     * 
     */
    public View getRootView() {
        return mRootView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
    
    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }
    
    public String getSubTitle() {
        return mSubTitle.getText().toString();
    }
    
    public void setChecked(boolean b) {
        // Setting the current value again triggers no callback; a changed value reaches the
        // listener just like a user tap.
        mSelectAllButton.setChecked(b);
    }
    
    public boolean isChecked() {
        return mSelectAllButton.isChecked();
    }

    public void show() {
        ViewAnimationHelper.makeTopIn(mRootView);
        ViewAnimationHelper.makeLeftIn(mBackButton);
        mRootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        ViewAnimationHelper.makeTopOut(mRootView);
        ViewAnimationHelper.makeLetftOut(mBackButton);
        mRootView.setVisibility(View.GONE);
    }
    
    public void setOnMarkListener(OnMarkListener listener) {
        mOnMarkListener = listener;
    }

}
