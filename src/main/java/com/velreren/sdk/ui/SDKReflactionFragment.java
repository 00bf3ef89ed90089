/*
 * Screen-change fragment that keeps the base handling but afterwards always hides the landscape
 * function area, whichever direction the screen switched.
 */
package com.velreren.sdk.ui;

import android.app.Activity;

import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.ReflactionFragment;

public class SDKReflactionFragment extends ReflactionFragment{

	public SDKReflactionFragment(Activity mainActivity,
			PanelControllerAbstract controller) {
		super(mainActivity, controller);
	}

	@Override
	public void changeScreen(boolean isFullScreen) {
		super.changeScreen(isFullScreen);
	    /**竖横屏切换时候设置显示状态*/
	    showOrHiddenLandFunction(false);
	}
	
}
