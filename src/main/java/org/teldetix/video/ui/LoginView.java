/*
 * Login form shown inside a ChargeView. initView binds the fields and buttons from mUIView, and
 * doLogin checks the input and fires login event 4118. Errors appear as red text inside the form
 * rather than as toasts.
 */
package org.teldetix.video.ui;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 登录界面
 * 
 */
public class LoginView extends ChargeView {

	private Button mBtn_login;
	private TextView mBtn_register;
	private EditText mUserName;
	private EditText mPassWord;
	private TextView mErrorText;
	private Handler mHandler;

	public LoginView(String layoutName, Handler handler) {
		super(layoutName);
		mHandler = handler;
	}

	/**
	 * super.initView() runs before the lookups below, which read mUIView; the register link hands
	 * off to mChangeView.goRegister.
	 */
	@Override
	public void initView() {
		super.initView();
		mBtn_register = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_register"));
		mBtn_login = (Button) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_login"));
		mUserName = (EditText) mUIView.findViewById(ResourcesTool.getResourceIdForID("login_username"));
		// The same email hint string also serves as the empty-name error in doLogin.
		mUserName.setHint(ResourcesTool.getResourceIdForString("phone_my_account_email_hint"));
		mPassWord = (EditText) mUIView.findViewById(ResourcesTool.getResourceIdForID("login_password"));
		mErrorText = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("text_error"));
		mErrorText.setTextColor(Color.RED);

		mBtn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogin();
			}

		});

		mBtn_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChangeView.goRegister();
			}
		});
	}

	/**
	 * 登录
	 */
	public void doLogin() {

		// Both inputs are cleaned with removeBlankAndN, and the first empty one sets the error
		// text and stops the method. On success the error is cleared, loading_login is shown
		// through mChangeView, and the credentials go to event 4118 with the handler; this view is
		// not closed here.
		String userName = StringUtils.removeBlankAndN(mUserName.getText()
				.toString());

		if (StringUtils.isEmpty(userName)) {
			mErrorText.setText(ResourcesTool.getResourceIdForString("phone_my_account_email_hint"));
			return;
		}

		String psw = StringUtils.removeBlankAndN(mPassWord.getText()
				.toString());

		if (StringUtils.isEmpty(psw)) {
			mErrorText.setText(ResourcesTool.getResourceIdForString("phone_my_account_pwd_hint"));
			return;
		}
		
		mErrorText.setText("");

		mChangeView.showLoading("loading_login");

		ExchangeController.getInstance().doEvent(
				4118, VideoPlayer.getInstance().eObj,
				mHandler, userName, psw);
		
	}
	
	/**
	 * Clears focus from both fields, then makes a tap on the user name field request focus,
	 * including touch-mode focus, and mark the field focusable.
	 */
	public void getUserNameFocuse() {
		mUserName.clearFocus();
		mPassWord.clearFocus();
		mUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.requestFocus();
				v.requestFocusFromTouch();
				v.setFocusable(true);
			}
		});
		
	}

	

}
