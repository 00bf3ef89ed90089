package com.velreren.sdk.miniplay;

import android.os.Message;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;

/**
 * The class is used to receive various message handlers, the main business is to follow the incidence of the event
 * to produce effective changes.
 */

public class MiniFloatHandler extends AbstractMiniHandler implements IUIMiniInfo {
	MiniFloatWindowManager mMiniFloatWindowManager;

	public MiniFloatHandler(MiniFloatWindowManager mMiniFloatWindowManager) {
		this.mMiniFloatWindowManager = mMiniFloatWindowManager;
	}

	@Override
	public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				mMiniFloatWindowManager.mAbstractMiniView.doInitData(msg);
				break;
			case 1020:
				floatSwicthMethod(msg.arg1, msg.arg2, msg.obj);
				break;
			case 1015:
				mMiniFloatWindowManager.floatingDisplay();
				break;
			case 1028:
				restart(msg);
				break;
			default:
				break;
			}

	}

	private void restart(Message msg) {
		PlayExtraObject eObject = VideoMiniController.getInstance().getE();
		if (eObject == null) {
			return;
		}
		int currentPosition = VideoMiniController.getInstance().getCurrentPosition();
		if(currentPosition!=0)SharedPreferencesFactory.set(QYVedioLib.s_globalContext, "currentPosition", currentPosition);
		VideoViewMiniView.isFromRestart = true;
		eObject.setPlayTime(SharedPreferencesFactory.
				get(QYVedioLib.s_globalContext, "currentPosition", currentPosition));
		floatSwicthMethod(msg.arg1, msg.arg2, msg.obj);
		ControllerManager.getPlayerControllerMini().getMiniPlayAgent().onSwitchToFloatingPlayer(4126, eObject, null, new Object[]{VideoMiniController.getInstance().getCurTSType()});
	}
	
	

	/**
	 * Switches the float view.
	 * args[0]: source
	 * args[1]: target float view type, -1 destroys the float view
	 * args[2]: object passed to the new float view
	 */
	public void floatSwicthMethod(final Object... args) {
		if (null == args[0] && null == args[1]) {
			return;
		}else{
			if(null != args[0] && ((Integer)args[1]) == -1){
				mMiniFloatWindowManager.onDestroyFloatView();
			}else{
				if (StringUtils.isEmptyArray(args, 4)) {
					int openFloatView = (Integer) args[1];
					mMiniFloatWindowManager.onDestroyFloatView();
					mMiniFloatWindowManager.onCreatFloatView(openFloatView);
					mMiniFloatWindowManager.onStartFloatView(args[2]);
				} 
			}
		}
	}
}
