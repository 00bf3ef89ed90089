/*
 * Shows one channel's program list fragment, picked by the "channel_id" extra, which defaults to
 * 1. dispatchTouchEvent dismisses any popup of the fragment on every down and remembers whether
 * one was open. On the matching up after an open popup, a tap on the new or hot text is consumed
 * if that text is already selected. A tap anywhere else makes the root view intercept before the
 * up is passed on. Back closes an open popup before leaving.
 */
package com.oppo.video.channel.component;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.OppoFragment;
import com.oppo.video.basic.view.InterceptRelativeLayout;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.search.component.VideoSearchActivity;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.UserActionStatistics;

public class SingleChannelActivity extends BaseActivity {
    private static final String TAG = "SingleChannelActivity";
    private ProgramListFragment mFragment;
    /**
     * Set on ACTION_DOWN and cleared on the following ACTION_UP; it ties each up to the popup
     * state seen at its down.
     */
    private boolean mPopupShowing = false;
    private InterceptRelativeLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int cid = getIntent().getIntExtra("channel_id", 1);
        CData mCData = CDataManager.getInstance().getCData(cid);
        MyLog.d(TAG, "onCreate, mCData: cid=" + cid + " layoutType=" + mCData.layoutType);

        setContentView(R.layout.single_channel);
        mRootView = (InterceptRelativeLayout) findViewById(R.id.rl_root);
        TitleBar title = (TitleBar) findViewById(R.id.title_bar);
        title.setTitle(mCData.name);

        mFragment = ProgramListFragment.newInstance(cid);
        mFragment.setOnSearchButtonClickListener(new OppoFragment.onSearchButtonClickListener() {

            @Override
            public void onSearchButtonClick() {
                // Statistics
                UserActionStatistics.addUserAction(SingleChannelActivity.this, 200060039);

                try {
                    Intent intentSearch = new Intent();
                    intentSearch.setClass(SingleChannelActivity.this, VideoSearchActivity.class);
                    startActivity(intentSearch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The fragment goes into the container under the tag "ChannelSingle".
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, mFragment, "ChannelSingle");
        ft.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFragment == null) {
                MyLog.d(TAG, "dispatchTouchEvent, ACTION_DOWN, mFragment == null");
                return super.dispatchTouchEvent(ev);
            }

            // Interception is switched off at every down so that a previous up's setting does not
            // carry over.
            mRootView.setIntercept(false);
            mPopupShowing = mFragment.isPopupShowing();
            // Every down dismisses the popup, wherever it lands; the down itself is still passed
            // on in both cases.
            mFragment.dismissPopup();
            if (!mPopupShowing) {
                return super.dispatchTouchEvent(ev);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // An up whose down found no popup open passes straight through.
            if (!mPopupShowing) {
                return super.dispatchTouchEvent(ev);
            }
            mPopupShowing = false;

            if (mFragment == null) {
                MyLog.d(TAG, "dispatchTouchEvent, ACTION_UP, mFragment == null");
                return super.dispatchTouchEvent(ev);
            }

            boolean isNewTextClicked = mFragment.isTouchingNewText(ev);
            boolean isHotTextClicked = mFragment.isTouchingHotText(ev);
            // Consuming the up on an already selected text stops the touch from reaching anything
            // beneath; an unselected text gets the up normally.
            if (isNewTextClicked || isHotTextClicked) {
                if (isNewTextClicked) {
                    return mFragment.isNewTextSelected() ? true : super.dispatchTouchEvent(ev);
                } else if (isHotTextClicked) {
                    return mFragment.isHotTextSelected() ? true : super.dispatchTouchEvent(ev);
                }
            } else {
                // The root view is told to intercept before the up is passed on.
                mRootView.setIntercept(true);
                return super.dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The first back press only closes an open popup; a later press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mFragment.isPopupShowing()) {
            mFragment.dismissPopup();
            return;
        }
        super.onBackPressed();
    }
}
