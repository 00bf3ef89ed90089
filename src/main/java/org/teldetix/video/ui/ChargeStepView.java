/*
 * Drives a two-step SMS charge screen on top of ChargeView's inflated layout. Step one checks the
 * typed phone number and asks the ChangeView callback to show a loading view. The caller then
 * passes a PayFunctionResult to initStep2View. That method swaps the visible layout and wires
 * buttons that return to step one, exit, or open the device SMS app filled in with the result's
 * number and code. Navigation goes only through mChangeView, so setChangeView must be called
 * before any button is tapped.
 */
package org.teldetix.video.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.PayFunctionResult;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;

public class ChargeStepView extends ChargeView {
	private LinearLayout mStep1Layout;
	private LinearLayout mStep2Layout;
	//step 1 
	private EditText mPhoneNum;
	private TextView mBtnSMSSubmit;
	private TextView mTextError;
	//step 2
	private TextView mBtnSMSSended;
	private TextView mBtnSMSNative;
	private TextView mSMSMessage;
	private TextView mBtnChangePhoneNum;
	private String mPayPid ;
	private Context mContext;
	/**
	 * super(layoutName) already calls the overridden initView, so initView runs before mPayPid and
	 * mContext are assigned and must not read them.
	 */
	public ChargeStepView(String layoutName,String payPid,Context context) {
		super(layoutName);
		mPayPid = payPid;
		mContext =context;	
	}
	
	public void initView(){
		super.initView();
		mStep1Layout= (LinearLayout) mUIView.findViewById(ResourcesTool.getResourceIdForID("step1layout"));
		mStep2Layout= (LinearLayout) mUIView.findViewById(ResourcesTool.getResourceIdForID("step2layout"));
		initStep1View();
	}
	
	private void initStep1View(){
		mTextError = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("text_error"));
		mTextError.setTextColor(Color.RED);
		mPhoneNum = (EditText) mUIView.findViewById(ResourcesTool.getResourceIdForID("phonenum"));
		mBtnSMSSubmit= (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_sms_submit"));
		mBtnSMSSubmit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// An invalid number shows the error text and stops. A valid one clears the text,
				// which leaves the error view visible but empty, and hands off to showLoading.
				if (!Utility.verifyPhoneNumber(mPhoneNum.getText().toString())) {
					mTextError.setText(ResourcesTool.getResourceIdForString("toast_phone_number_invaild"));
					mTextError.setVisibility(View.VISIBLE);
				}else{
					mTextError.setText("");
					mChangeView.showLoading("loading_submit");
				}
			}
		});
	}
	
	/**
	 * Views are looked up and listeners are set on every call, so calling this again replaces the
	 * earlier listeners with ones bound to the new result.
	 */
	public void initStep2View(final PayFunctionResult mPayFunctionResult){
		mStep1Layout.setVisibility(View.GONE);
		mStep2Layout.setVisibility(View.VISIBLE);		
		mBtnSMSSended= (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_sms_sended"));
		mBtnSMSNative= (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_send_native"));
		mSMSMessage  = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("sms_msg"));
		mBtnChangePhoneNum  = (TextView) mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_change_phonenum"));
		mSMSMessage.setText(mPayFunctionResult.getSubmsg());
		mBtnChangePhoneNum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mStep2Layout.setVisibility(View.GONE);
				mStep1Layout.setVisibility(View.VISIBLE);
				// Returns to step one with the pay id given at construction.
				mChangeView.goChargeStep(1,mPayPid);
				
			}
		});
		mBtnSMSSended.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mChangeView.goExit();
				UIUtils.toast(QYVedioLib.s_globalContext,
						ResourcesTool.getResourceIdForString("phone_my_account_vip_charge_toast"));
			}
			 
		});
		mBtnSMSNative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:"+mPayFunctionResult.getSubnum());
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", mPayFunctionResult.getSubcode());
				// Needed for startActivity to work when mContext is not an Activity.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// An empty match list means no installed app handles the smsto: intent, so a toast
				// is shown instead of calling startActivity, which would throw
				// ActivityNotFoundException.
				List<ResolveInfo>list = mContext.getPackageManager().queryIntentActivities(mIntent,0) ;
				if(list.size() > 0){
					mContext.startActivity(mIntent);
				}else{
					UIUtils.toast(QYVedioLib.s_globalContext,
							ResourcesTool.getResourceIdForString("send_sms_error"));
				}
			}
		});
	}

}
