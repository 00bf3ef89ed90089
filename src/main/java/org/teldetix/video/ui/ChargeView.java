/*
 * Base for charge screens: the constructor inflates the named layout into mUIView using the
 * library's global context, and subclasses navigate through a ChangeView callback injected with
 * setChangeView.
 */
package org.teldetix.video.ui;

import android.view.View;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;

public class ChargeView {
	protected ChangeView mChangeView;
	public View mUIView;
	private String mLayoutName;

	public static interface ChangeView{
		public void showLoading(String layoutName);
		public void goChargeStep(int step,String payType);
		public void goRegister();
		public void goLogin();
		public void goExit();
	}
	
	/**
	 * initView is called here, so a subclass override runs before that subclass's own constructor
	 * body.
	 */
	public ChargeView(String layoutName){
		mLayoutName = layoutName;
		initView();
	}
	
	public void initView(){
		mUIView = View.inflate(QYVedioLib.s_globalContext,
				ResourcesTool.getResourceIdForLayout(mLayoutName), null);

	}
	
	public View getUIView(){
		return mUIView;
	}
	
	public void setChangeView(ChangeView changeView){
		mChangeView = changeView;
	}
}
