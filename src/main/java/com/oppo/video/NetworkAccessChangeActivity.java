/*
 * Shows a two-button dialog asking whether the app may use the network, with its title and message
 * picked by the boolean "NeedRemind" intent extra. onCreate reads that extra first, then setup()
 * fills mAlertParams, and only then does setupAlert() build the dialog from those params. Allowing
 * sets the static VideoUtils.mCTANetworkAccessSwitch, refreshes the network state and initializes
 * the SDKs through VideoUtils. Cancelling clears that switch. The checkbox decides whether an int
 * preference is written so the prompt is not shown again.
 */
package com.oppo.video;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

public class NetworkAccessChangeActivity extends AlertActivity {

    private final static String TAG = "NetworkAccessChangeActivity";
    // 是否需要提醒用户联网
    private boolean mNeedRemind = false;

    private View mView;
    private CheckBox mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call comes ahead
        // of super.onCreate and setupAlert.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 获取intent的信息
        Bundle mBundle = getIntent().getExtras();
        // With no extras, or no "NeedRemind" key, the flag stays false and the plain
        // traffic-reminder variant is shown.
        if (mBundle != null) {
            mNeedRemind = mBundle.getBoolean("NeedRemind");
        }

        MyLog.d(TAG, "onCreate:mNeedRemind=" + mNeedRemind);

        // This order matters: setupAlert applies mAlertParams, so setup() must fill them first.
        setup();
        setupAlert();
    }

    private void setup() {
        MyLog.d(TAG, "setup: View");
        initView();

        // Title and message are chosen separately by the same flag. With NeedRemind true, the
        // title becomes the "data network closed" string, the message becomes the "open now?"
        // query, and the checkbox is hidden.
        int mRequireStringfromid = R.string.cta_network_access_require_message;// 需要的消息为流量提醒
        if (mNeedRemind) {
            mRequireStringfromid = R.string.cta_network_use_query_message; // “网络需要使用，是否立即打开”
                                                                 // （mNeedRemind为true的情况下（网络未打开））
            mCheckBox.setVisibility(View.GONE);
        }

        int mTitleId = R.string.cta_network_tips;// 标题
        if (mNeedRemind) {
            mTitleId = R.string.cta_data_network_close; // "数据业务已关闭"
        }

        final AlertController.AlertParams p = mAlertParams;
        p.mTitle = getString(mTitleId);
        p.mMessage = getResources().getString(mRequireStringfromid);
        p.mPositiveButtonText = getString(R.string.cta_allow);
        p.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int which) {
                VideoUtils.mCTANetworkAccessSwitch = true;
                VideoUtils.updateNetworkState(NetworkAccessChangeActivity.this);
                VideoUtils
                        .initIQiyiAndSohuSDK(NetworkAccessChangeActivity.this
                                .getApplicationContext());
                // In the remind path the checkbox is hidden but is still checked from initView, so
                // "network_access_remind" is written as 1 in that path in any case.
                if (mNeedRemind || mCheckBox.isChecked()) {
                    // 第一次使用后，后面不再提醒
                    MyLog.d(TAG, "Allow: check=" + mCheckBox.isChecked());
                    VideoUtils.setIntPref(NetworkAccessChangeActivity.this,
                            "network_access_remind", 1);
                }
                MyLog.d(TAG, "Allow: mNetworkState=" + VideoUtils.mNetworkState
                        + ",mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
            }
        };
        p.mNegativeButtonText = getString(R.string.cta_reject);
        p.mNegativeButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // Reject writes "network_access_retry" only in the non-remind variant with the box
                // ticked. It leaves VideoUtils.mCTANetworkAccessSwitch unchanged, whereas cancel
                // clears it.
                if (!mNeedRemind && mCheckBox.isChecked()) {
                    // 一直不联网，后面都不提醒
                    MyLog.d(TAG, "Reject:check=" + mCheckBox.isChecked());
                    VideoUtils.setIntPref(NetworkAccessChangeActivity.this,
                            "network_access_retry", 1);
                }

                MyLog.d(TAG, "Reject: mNetworkState=" + VideoUtils.mNetworkState
                        + ",mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
            }
        };
        // Cancel, from back or a touch outside the dialog, is handled apart from Reject and writes
        // no preference.
        p.mOnCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                MyLog.d(TAG, "Enter cancel switch.");
                VideoUtils.mCTANetworkAccessSwitch = false;
                // 点击黑框不做流量变更操作
                dismiss();
            }
        };

        p.mOnDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLog.d(TAG, "onDismiss...");
                dismiss();
            }
        };

        p.mView = mView;
    }

    @Override
    public void finish() {
        // overridePendingTransition is called after super.finish() so that it applies to this
        // closing activity, giving the dialog no exit animation.
        super.finish();
        // 把overridePendingTransition应用在finish()之后是因为该函数针对的是presently closing
        // activity
        overridePendingTransition(0, 0);
    }

    private void initView() {

        // Inflated with no parent, because the view is handed to the alert controller through
        // p.mView.
        mView = LayoutInflater.from(this).inflate(R.layout.use_network_dialog, null);
        mCheckBox = (CheckBox) mView.findViewById(R.id.cb_isShow);
        // Checked by default, so both preference writes happen unless the user unticks the box.
        // The listener is attached after this call, so this initial check does not touch
        // VideoUtils.isCheckBoxSelect.
        mCheckBox.setChecked(true);
        // Copies each later toggle into the static VideoUtils.isCheckBoxSelect, which is state
        // shared outside this activity.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    VideoUtils.isCheckBoxSelect = true;
                } else {
                    VideoUtils.isCheckBoxSelect = false;
                }
            }
        });

        if ((null != mView) && (null != mView.getParent())) {
            ((ViewGroup) mView.getParent()).removeAllViews();
        }
    }

}
