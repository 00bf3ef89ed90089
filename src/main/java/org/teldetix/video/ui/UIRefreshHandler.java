/*
 * Runs on its Handler's thread and routes each message by its what code to one method of the panel
 * set through setPanelController, passing arg1, arg2 or obj along where the panel needs them. The
 * panel must be set before the first message arrives, since every handled case calls into it.
 * Codes with no case fall to default and are dropped. One case, the progress refresh, reposts
 * itself, so a single message starts a refresh that repeats every second.
 */
package org.teldetix.video.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.teldetix.video.constants.PlayerPanelMSG;
import org.teldetix.video.tools.PlayTools;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.Utility;

/********************************************************************
*类说明	：UI处理
**/


public class UIRefreshHandler extends Handler implements PlayerPanelMSG{
	
	
	/**
	 * Set once through setPanelController and shared by all cases below; each handled code
	 * dereferences it without a null check.
	 */
	protected PanelControllerAbstract mPanel;

	public void setPanelController(PanelControllerAbstract controller){
		mPanel = controller;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){
		case 523:
			//刷新播放器时间
			mPanel.refreshSysTime();
			break;
		case 516:
			//刷新电量
			mPanel.refreshBattery(msg.arg1, msg.arg2);
			break;
		// After refreshing, the same what code is reposted with a 1000 ms delay, so each delivery
		// schedules the next one and the refresh keeps running.
		case 515:
			//刷新进度条
			
			mPanel.progressChanged();
			//刷新进度条，以1s为间隔
			sendEmptyMessageDelayed(msg.what, 1000);
			break;
		// The current system volume is read and stored in PlayTools before the panel is told, so
		// the panel works from a fresh value; the what code tells the panel which of the three
		// cases it got.
		case 530:
		case 531:
		case 532:
			PlayTools.setmCurrentVolume(Utility.getCurrentVolume(QYVedioLib.s_globalContext));
			mPanel.gestureDetectorUpdateVolumn(msg.what,msg.arg1,msg.arg2);
			break;
		case 534:
		case 535:
		case 536:
			//根据手势来动态调整时间轴
			mPanel.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2);
			break;
		// Rebuilds the panel with 5000 passed as its argument.
		case 528:
			mPanel.panelOnCreate(5000);
			break;
		case 526:
			mPanel.panelOnPause();
			break;
		case 527: //手势识别进行时显示或隐藏控制面板
			mPanel.gestureDetetorShowOrHiddenPanel();
			break;
		case 541:
		     mPanel.setForcePause(true);
		     break;
		case 542:
			mPanel.onForceResume(msg);
			break;
		case 552:
			mPanel.showComment();
			break;
		case 553:
			mPanel.hiddenComment();
			break;
		case 554:  //开始进行识星
			mPanel.sendStarTop((String) msg.obj);
			break;
		case 545:
			mPanel.changeAdsTime();
			break;
		// These five codes share one panel call; msg.what is forwarded so the panel can tell them
		// apart.
		case 4110:
		case 4111:
		case 4112:
		case 4114:
		case 4149:
			mPanel.updateRecommend(msg.obj, msg.arg1, msg.what, msg.arg2);
			break;
		case 4113:  //新的识星返回值
			mPanel.upDateStarList(msg.obj);
			break;
		case 547:  
			//收到双击的消息，响应双击事件
			mPanel.doubleClick();
			break;
		case 555:
			 mPanel.showDownLoadView();
			break;
		case 556:
			mPanel.hiddenDownLoadView();
			break;
		case 4115:
			// msg.obj is cast to a raw List with no type check, so a sender must put a List there.
			mPanel.updateFeedList((List)msg.obj, msg.arg1, msg.arg2);
			
			break;
		case 4118:
			mPanel.doLogin(msg);
			break;
		case 4152:
			// The loading text comes from the "loading_data" string resource, shown with the
			// platform's small progress-bar style; both booleans are passed as false.
			mPanel.doShowLoadingBar(QYVedioLib.s_globalContext.getResources().getString(ResourcesTool.getResourceIdForString("loading_data")), android.R.attr.progressBarStyleSmall, false, false);
			break;
		case 4153:
			mPanel.doDismissLoadingBar();
			break;
		case 4195:
			mPanel.doDownload(msg);
			break;
		case 4205:
			mPanel.onFavorData();
			break;
		case 561:
			mPanel.showScreenTip(false);
			break;
		case 4208://获取产品信息
			mPanel.updateCharegeProductView(msg);
			break;
		case 557: //刷新贴片数据
			mPanel.refreshPastriesData();
			break;
		case 558: //手势识别上翻页
			mPanel.topTV();
			break;
		case 559: //手势识别下翻页
			mPanel.downTV();
			break;
		case 560:
			mPanel.onLongPress();
			break;
		default:
			break;
		}
	}
	

	
}
