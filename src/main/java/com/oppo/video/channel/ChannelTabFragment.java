/*
 * Shows the channel grid with the search bar as its header and gates each tap on network state. On
 * Wi-Fi a tap goes through at once. On mobile data it goes through when the stored 3G preference
 * is on, and otherwise only after the Switch3GDialog positive button. With neither network a toast
 * is shown. itemClick routes accepted taps to the inherited search or grid callbacks, while the
 * lifecycle overrides only log and call the superclass.
 */
package com.oppo.video.channel;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.OppoGridView;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.basic.component.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoFragment;

public class ChannelTabFragment extends OppoFragment {
    private static final String TAG = "ChannelTabFragment";
    private OppoGridView mGridView;
    private ChannelAdapter mChannelAdapter;
    private View mView;

    public AdapterView.OnItemClickListener gridItemClickListener =
            new AdapterView.OnItemClickListener() {

                // position is final because the dialog callback below captures it and runs
                // itemClick later, after this method has returned.
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    MyLog.i(TAG, "gridItemClickListener  position=" + position + " id=" + id);
                    if (NetworkUtils.isWiFiValid()) {
                        itemClick(position);
                    } else if (NetworkUtils.isMobileValid()) {
                        if (switchState()) {
                            itemClick(position);
                        } else {
                            // The positive-button callback resumes the same tap by calling
                            // itemClick with the captured position.
                            Switch3GDialog.onPositiveButtonClickListener mOnPBListener =
                                    new Switch3GDialog.onPositiveButtonClickListener() {
                                        @Override
                                        public void onPositiveButtonClick() {
                                            itemClick(position);
                                        }
                                    };
                            Switch3GDialog.getInstance().setOnPositiveButtonClickListener(mOnPBListener);
                            Switch3GDialog.getInstance().onCreateDialog(getActivity(), null).show();
                        }
                    } else {
                        VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
                    }

                }
            };

    @Override
    public void onAttach(Activity activity) {
        MyLog.d(TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle icicle) {
        MyLog.d(TAG, "onCreate");
        super.onCreate(icicle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        MyLog.d(TAG, "onCreateView mView=" + mView + " getActivity: " + getActivity());
        // Header setup runs before the grid is built, since mSearchBar is added as the grid's
        // header a few lines below.
        initHeader();
        mView = inflater.inflate(R.layout.fragment_channel_page, container, false);

        mGridView = (OppoGridView) mView.findViewById(R.id.channel_grid_view);
        // With the search bar as header, itemClick treats position 0 as the search entry and every
        // other position as a channel.
        mGridView.addHeaderView(mSearchBar);
        mChannelAdapter = new ChannelAdapter(getActivity());

        mGridView.setAdapter(mChannelAdapter);
        mGridView.setOnItemClickListener(gridItemClickListener);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MyLog.v(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        MyLog.v(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        MyLog.v(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.v(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        MyLog.v(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MyLog.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        MyLog.v(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void showHeader() {
        MyLog.d(TAG, "channel showHeader");
        mSearchBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the 3G preference from the default shared preferences. An unset key counts as off,
     * which sends mobile-data taps to the confirm dialog.
     */
    private boolean switchState() {
        boolean result = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("pref_3gswitch_state_key", false);
        MyLog.v(TAG, "switchState=" + result);
        return result;
    }


    /**
     * Position 0 fires onSearchButtonClick, and any other position is passed unchanged to
     * onGridItemClick. Either call is skipped when its listener is null.
     */
    private void itemClick(int position) {
        MyLog.d(TAG, "searchButton itemClick() position=" + position + " mButtonClickListener=" + mButtonClickListener);
        if (position == 0) {
            if (mButtonClickListener != null) {
                mButtonClickListener.onSearchButtonClick();
            }

        } else {
            if (mGridItemClickListener != null) {
                mGridItemClickListener.onGridItemClick(position);
            }
        }
    }
}
