/*
 * Registration screen hosted by ChargeView with two modes: an email form that is checked locally,
 * and SMS registration that opens the messaging app. initView calls super.initView before looking
 * up views in mUIView, then sets the initial texts with email mode selected, then wires the
 * listeners. Moves to login or exit go through mChangeView. A valid email form shows a loading
 * state and passes the username and password to VideoPlayer.onRegister; the last values entered
 * stay readable through the getters.
 */
package org.teldetix.video.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class RegisterView extends ChargeView {
    private TextView mBtn_login, mBtnSended, mBtnLoginSMS;
    private Button mBtn_register, mBtnSendSMS,

            mBtnRegisterSMS, mBtnRegisterEmail;
    private EditText mUserName;// 输入用户名
    private EditText mPassWord;// 输入密码
    private TextView mErrorText;// 错误显示
    private String username, password;
    private LinearLayout mEmailLayout, mSmsLayout;
    private Context mContext;
    private TextView mSmsDesc;

    /**
     * The context is kept to start the SMS activity; the layout name goes to ChargeView.
     */
    public RegisterView(Context context, String mLayoutName) {
        super(mLayoutName);
        mContext = context;
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
        setViewInitValue();
        setListeners();
    }

    /**
     * 查找控件
     */
    private void findViews() {
        mBtn_login = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_login"));
        mBtn_register = (Button) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_register"));
        mUserName = (EditText) mUIView.findViewById(ResourcesTool.getResourceIdForID("login_username"));
        mPassWord = (EditText) mUIView.findViewById(ResourcesTool.getResourceIdForID("login_password"));
        mErrorText = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("text_error"));
        mEmailLayout = (LinearLayout) mUIView.findViewById(ResourcesTool.getResourceIdForID("emailRegisterLayout"));
        mSmsLayout = (LinearLayout) mUIView.findViewById(ResourcesTool.getResourceIdForID("smsRegisterLayout"));
        mBtnSendSMS = (Button) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_send_sms"));
        mBtnSended = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_sended"));
        mBtnRegisterSMS = (Button) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_register_sms"));
        mBtnRegisterEmail = (Button) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_register_email"));
        mSmsDesc = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("sms_desc"));
        mBtnLoginSMS = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_login_sms"));
    }

    /**
     * 监听
     */
    private void setListeners() {
        mBtn_register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doRegister();
            }
        });
        mBtn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mChangeView.goLogin();
            }
        });
        mBtnRegisterSMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each mode button selects itself, deselects the other and shows only its own
                // layout. Email mode is the starting state, set in setViewInitValue.
                mBtnRegisterEmail.setSelected(false);
                mBtnRegisterSMS.setSelected(true);
                mEmailLayout.setVisibility(View.GONE);
                mSmsLayout.setVisibility(View.VISIBLE);

            }
        });
        mBtnRegisterEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBtnRegisterSMS.setSelected(false);
                mBtnRegisterEmail.setSelected(true);
                mEmailLayout.setVisibility(View.VISIBLE);
                mSmsLayout.setVisibility(View.GONE);

            }
        });
        mBtnSendSMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                registerBySms();

            }
        });
        // The sent button leaves through goExit instead of returning to login.
        mBtnSended.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mChangeView.goExit();

            }
        });
        mBtnLoginSMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mChangeView.goLogin();

            }
        });
    }

    /**
     * 设置初始值
     * 
     */
    private void setViewInitValue() {
        mUserName.setHint(ResourcesTool.getResourceIdForString("phone_my_account_register_email_hint"));
        // The SMS hint is formatted with the destination number read from shared preferences; the
        // literal passed alongside is the default given to SharedPreferencesFactory.
        mSmsDesc.setText(QYVedioLib.s_globalContext.getString(
                ResourcesTool.getResourceIdForString("phone_my_account_register_by_sms_hint"),
                SharedPreferencesFactory.getRegisterSmsSendNumber(QYVedioLib.s_globalContext, "5550100")));
        // Opaque red in ARGB form, used for every validation message.
        mErrorText.setTextColor(0xffff0000);
        mBtnRegisterEmail.setSelected(true);
    }

    /**
     * 注册
     */
    public void doRegister() {
        // 检测用户名
        username = StringUtils.removeBlankAndN(mUserName.getText().toString());
        if (StringUtils.isEmpty(username)) {
            // 用户名不能为空
            mErrorText.setText(ResourcesTool.getResourceIdForString("phone_my_account_email_hint"));
            return;
        }

        if (!Utility.verifyEmail(username)) {
            // 邮箱地址无效
            mErrorText.setText(ResourcesTool.getResourceIdForString("toast_email_invaild"));
            return;
        }

        // 检测密码
        password = StringUtils.removeBlankAndN(mPassWord.getText().toString());
        if (StringUtils.isEmpty(password)) {
            // 密码不能为空
            mErrorText.setText(ResourcesTool.getResourceIdForString("phone_my_account_pwd_hint"));
            return;
        }
        if (!Utility.verifyPwd(password)) {
            // 密码无效
            mErrorText.setText(ResourcesTool.getResourceIdForString("toast_pwd_invaild"));
            return;
        }

        // Clears any earlier error before showing the loading state. The outcome of onRegister is
        // handled elsewhere.
        mErrorText.setText("");
        mChangeView.showLoading("loading_submit");
        // The credentials are passed as a two-element array: username first, password second.
        VideoPlayer.getInstance().onRegister(new Object[] { username, password });
    }

    protected void registerBySms() {
        // The smsto scheme with ACTION_SENDTO opens a messaging app with the recipient filled in.
        Uri smsToUri = Uri.parse("smsto:"
                + SharedPreferencesFactory.getRegisterSmsSendNumber(QYVedioLib.s_globalContext, "5550100"));
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);

    }

    /**
     * Returns the cleaned value from the last doRegister call, even if that value later failed
     * validation; null before any attempt.
     */
    public String getUserName() {
        return username;
    }

    public String getPassword() {
        return password;
    }

}
