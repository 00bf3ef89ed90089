/*
 * Shows a full-screen login popup over an anchor view. The user can either type a name and
 * password or pick one of six third-party login buttons, and outcomes go through a shared Handler.
 * createPopupWindow inflates the layout and wires the listeners once, then shows the window again
 * on every call, and both login paths dismiss it afterwards. doLogin reads fields that only
 * createPopupWindow assigns, so createPopupWindow must run first. Password login is handed to
 * ExchangeController as event 4118, while third-party login sends message 542 and opens an
 * SNSLoginWebview.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.model.SNSType;
import org.velreren.android.corejar.model.SNSType.SNSBIND_TYPE;
import org.velreren.android.corejar.model.SNSType.SNSLOGIN_TYPE;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

public class LoginPopupWindow extends PopupWindow {

	/**
	 * Used to inflate the layout and as the context for the toasts in doLogin.
	 */
	private Context mContext;
	private PopupWindow mPopupWindow;
	private View mLocalView;
	/**
	 * Receives message 542 on cancel and on third-party login, and is passed on to the login event
	 * and to the web view.
	 */
	private Handler mHandler;
	private Button mBtn_login;
	private Button mBtn_cancel;
	private EditText mUserName;
	private EditText mPassWord;
	/**
	 * Supplies the InputMethodManager used to hide the keyboard, and hosts the SNSLoginWebview.
	 */
	private Activity mActivity;

	/**
	 * Only stores its arguments, and nothing is inflated or shown until createPopupWindow runs.
	 * The window that appears on screen is the separate mPopupWindow built there, not this
	 * instance.
	 */
	public LoginPopupWindow(Context ctx, View localView, Handler handler,
			Activity activity) {
		super(ctx);
		mHandler = handler;
		mContext = ctx;
		mLocalView = localView;
		mActivity = activity;
	}

	/**
	 * The first call inflates player_login_user, looks up its views and builds mPopupWindow; later
	 * calls skip that block and reuse the same window and fields. Every call then sets the cancel
	 * and dismiss listeners and the background, shows the window horizontally centred over
	 * mLocalView with zero offsets, and returns it.
	 */
	public PopupWindow createPopupWindow() {
		if (mPopupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext
					.getApplicationContext());
			View theView = inflater.inflate(ResourcesTool.getResourceIdForLayout("player_login_user"),
					null);

			mBtn_cancel = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_cancel"));
			mBtn_login = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_login"));
			mUserName = (EditText) theView.findViewById(ResourcesTool.getResourceIdForID("edtUserName"));
			mPassWord = (EditText) theView.findViewById(ResourcesTool.getResourceIdForID("edtUserPsw"));
			Button mBtnQQ = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_qq"));
			Button mBtnWeibo = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_sinaweibo"));
			Button mBtnRenren = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_renren"));
			Button mBtnBaidu = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_baidu"));
			Button mBtnKaixin = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_kaixin"));
			Button mBtnZfb = (Button) theView.findViewById(ResourcesTool.getResourceIdForID("btn_zfb"));
			// The first three buttons share this one SNSType, so each of their clicks overwrites
			// all four of its fields before use. The last three buttons build a fresh one instead,
			// which leaves unset fields at whatever the SNSType constructor gives them.
			final SNSType snsType = new SNSType();
			
			mBtnQQ.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					snsType.config_name = "qq";
					snsType.share_name = "qzonetk";
					// bind_type and login_type are stored as enum ordinals, so they depend on the
					// declaration order of SNSBIND_TYPE and SNSLOGIN_TYPE.
					snsType.bind_type = SNSBIND_TYPE.QZONE.ordinal();
					snsType.login_type = SNSLOGIN_TYPE.QQ.ordinal();
					showSNSLogin(snsType);	
				}
			});
			
			mBtnWeibo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					snsType.config_name = "weibo";
					snsType.share_name = "sinatoken";
					snsType.bind_type = SNSBIND_TYPE.SINA.ordinal();
					snsType.login_type = SNSLOGIN_TYPE.SINA.ordinal();
					showSNSLogin(snsType);	
				}
			});
			
			mBtnRenren.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					snsType.config_name = "renren";
					snsType.share_name = "renrentk";
					snsType.bind_type = SNSBIND_TYPE.RENREN.ordinal();
					snsType.login_type = SNSLOGIN_TYPE.RENREN.ordinal();
					showSNSLogin(snsType);	
				}
			});
			
			mBtnBaidu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SNSType snsType = new SNSType();
					snsType.config_name = "baidu";
					snsType.bind_type = SNSBIND_TYPE.BAIDU.ordinal();
					snsType.login_type = SNSLOGIN_TYPE.BAIDU.ordinal();
					showSNSLogin(snsType);	
				}
			});
			
			mBtnKaixin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SNSType snsType = new SNSType();
					snsType.config_name = "kaixin";
					snsType.bind_type = SNSBIND_TYPE.KAIXIN.ordinal();
					snsType.login_type = SNSLOGIN_TYPE.KAIXIN.ordinal();
					showSNSLogin(snsType);	
				}
			});
			
			mBtnZfb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only config_name and login_type are set here; bind_type is left as
					// constructed.
					SNSType snsType = new SNSType();
					snsType.config_name = "zhifubao";
					snsType.login_type = SNSLOGIN_TYPE.ZHIFUBAO.ordinal();
					showSNSLogin(snsType);	
				}
			});
			
			// MATCH_PARENT in both directions fills the window, and the last argument makes the
			// popup focusable so the two EditTexts can take keyboard input.
			mPopupWindow = new PopupWindow(theView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			
			mBtn_login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doLogin();
				}
			});
		}

		// Set outside the one-time block, so it is reassigned on every call. It hides the keyboard
		// using the user name field's token, sends message 542 with arg1 10 and arg2 0, then
		// dismisses the popup.
		mBtn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mUserName.getWindowToken(), 0);
				mHandler.obtainMessage(542, 10, 0).sendToTarget();
				mPopupWindow.dismiss();
			}

		});

		// Touches outside the popup do not dismiss it. The backdrop below has alpha 0x70, which is
		// 112 of 255, or about 44 percent opaque.
		mPopupWindow.setOutsideTouchable(false);
		// semi-transparent black backdrop
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x70000000));
		mPopupWindow.showAtLocation(mLocalView, Gravity.CENTER_HORIZONTAL, 0, 0);

		// Whenever the popup closes, by any path, this hides the keyboard against the anchor
		// view's window token, but only when a handler was supplied.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				if (mHandler != null) {
					InputMethodManager imm = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mLocalView.getWindowToken(), 0);
				}
			}
		});

		// Applies the settings made after showAtLocation to the window that is already on screen.
		mPopupWindow.update();

		return mPopupWindow;
	}

	/**
	 * Does nothing when the window was never built or is already hidden.
	 */
	public void dismissPopWindow(){
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}
	/**
	 * Sends empty message 542 and closes this popup before opening the web view login for the
	 * chosen type, anchored to the same view.
	 */
	private void showSNSLogin(SNSType snsType) {
		mHandler.sendEmptyMessage(542);
		dismissPopWindow();
		
		SNSLoginWebview snsLoginWebview = new SNSLoginWebview(
				mActivity, mHandler, snsType, false);
		snsLoginWebview.setLocalView(mLocalView);
		snsLoginWebview.show();
	}
	
	/**
	 * Both fields are cleaned with removeBlankAndN first. An empty user name shows a toast and
	 * returns before the password is read, and an empty password shows a different toast. Only
	 * when both are present does it fire event 4118 with the player's eObj, the handler and the
	 * credentials, then dismiss the popup.
	 */
	public void doLogin() {

		String userName = StringUtils.removeBlankAndN(mUserName.getText()
				.toString());

		if (StringUtils.isEmpty(userName)) {
			UIUtils.toast(mContext,ResourcesTool.getResourceIdForString("phone_my_account_email_empty"));
			return;
		}

		String psw = StringUtils.removeBlankAndN(mPassWord.getText()
				.toString());

		if (StringUtils.isEmpty(psw)) {
			UIUtils.toast(mContext, ResourcesTool.getResourceIdForString("phone_my_account_pwd_hint"));
			return;
		}

		ExchangeController.getInstance().doEvent(
				4118, VideoPlayer.getInstance().eObj,
				mHandler, userName, psw);
		mPopupWindow.dismiss();
		
	}

}
