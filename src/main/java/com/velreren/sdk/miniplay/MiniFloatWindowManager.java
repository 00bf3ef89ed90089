/*
 * Owns the floating mini window. onCreat gets the window service, builds a MiniFloatHandler around
 * this manager, registers screen, network and phone listening through MiniListenEvent, and listens
 * for the exit broadcast. Float views are swapped in three steps, onDestroyFloatView,
 * onCreatFloatView and onStartFloatView, which MiniFloatHandler runs in that order. Each new view
 * is also handed to the listener so its events reach the current view, and onDestroy undoes the
 * registrations and drops the handler.
 */
package com.velreren.sdk.miniplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import java.util.List;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * UI controller, the main core component class
 */

public class MiniFloatWindowManager implements IUIMiniInfo {
	private Context mContext;
	public AbstractMiniView mAbstractMiniView;
	public AbstractMiniHandler mAbstractMiniHandler;
	private WindowManager mWindowManager;
	private DeviceScreen mDeviceScreen;
	private BroadcastReceiver exitMiniReceiver;
	private MiniListenEvent mMiniListenEvent;
	private List<String> FliterList;

	public MiniFloatWindowManager(Context mContext) {
		this.mContext = mContext;

	}

	public void onCreat() {
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mDeviceScreen = new DeviceScreen(mContext);
		mAbstractMiniHandler = new MiniFloatHandler(this);
		mMiniListenEvent = new MiniListenEvent();
		// In a fresh manager no float view exists yet, so the receiver starts with whatever
		// mAbstractMiniView holds; onCreatFloatView later points it at the real view.
		if (mMiniListenEvent != null)
			mMiniListenEvent.onRegisterReceiver(mContext, mAbstractMiniView,
					FliterList);

		// Destroys the float view on the exit broadcast
		exitMiniReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onDestroyFloatView();
			}
		};
		if (null != mContext)
			mContext.getApplicationContext().registerReceiver(exitMiniReceiver,
					new IntentFilter("com.velreren.exitMini"));
		floatingDisplay();
	}

	public void onCreatFloatView(Object... args) {
		// The type is 0 when no argument is given; only TYPE_VIDEOVIEW_FLOAT (2) builds a view, so
		// any other type leaves mAbstractMiniView as it was, which is null after
		// onDestroyFloatView.
		int floatType = 0;
		if (!StringUtils.isEmptyArray(args)) {
			floatType = (Integer) args[0];
		}

		switch (floatType) {
		case TYPE_VIDEOVIEW_FLOAT:
			this.mAbstractMiniView = new VideoViewMiniView(mContext,
					mWindowManager);
			break;

		}
		if (null != mMiniListenEvent && null != mAbstractMiniView)
			mMiniListenEvent.setAbstractMiniView(mAbstractMiniView);
	}

	public void onDestroy() {
		if (null != mContext) {
			if (exitMiniReceiver != null)
				mContext.getApplicationContext().unregisterReceiver(exitMiniReceiver);
		}
		// Must come before onUnReceiver: onDestroyFloatView passes null through MiniListenEvent to
		// the network receiver, which onUnReceiver clears.
		onDestroyFloatView();
		mDeviceScreen = null;
		mAbstractMiniHandler = null;
		if (mMiniListenEvent != null) {
			mMiniListenEvent.onUnReceiver(mContext);
			mMiniListenEvent = null;
		}
	}

	public void onDestroyFloatView(Object... args) {
		if (mAbstractMiniView != null)
			mAbstractMiniView.onDestroy();
		mAbstractMiniView = null;
		if (mMiniListenEvent != null) {
			mMiniListenEvent.setAbstractMiniView(null);
		}
	}

	public void onStartFloatView(Object... args) {
		if (mAbstractMiniView != null) {
			// The handler is set before onCreat so it is already in place when the view starts
			// with the given arguments.
			mAbstractMiniView.setmAbstractMiniHandler(mAbstractMiniHandler);
			mAbstractMiniView.onCreat(args);
		}
	}

	public void floatingDisplay() {
		// Any stored setting other than the default "-1" only cancels pending 1015 messages, which
		// needs onCreat to have run, since mAbstractMiniHandler is set there and cleared by
		// onDestroy. With "-1", an existing float view is destroyed when the MiniTools check on
		// the context returns true.
		if (!"-1".equals(SharedPreferencesFactory.getSettingFloatingShow(
				mContext, "-1"))) {
			mAbstractMiniHandler
					.removeMessages(1015);
		} else {
			if (null != mAbstractMiniView) {
				if(MiniTools.isQIYI(mContext)){
				onDestroyFloatView();
				}
			}
		}
	}

	/*
	 * The method of switching vertical and horizontal screen is called
	 */
	public void screenChange() {
		if (null != mAbstractMiniView) {
			MiniTools.getDeviceScreen(mContext);
			mAbstractMiniView.screenOrientationChange(true);
		}

		// For a VideoViewMiniView on the BASE_LINE_PAD client type, the screen lookup and
		// orientation change run a second time after the first block.
		if (QYVedioLib.getInstance().getClientType() == Constants.CLIENT_TYPE.BASE_LINE_PAD) {
			if (null != mAbstractMiniView
					&& mAbstractMiniView instanceof VideoViewMiniView) {
				MiniTools.getDeviceScreen(mContext);
				mAbstractMiniView.screenOrientationChange(true);
			}
		}
	}

}
