/*
 * Picks recommended albums to play next and reports each pick to the caller through an Android
 * Handler. A category check decides whether recommendations apply. The first request fetches a
 * list for the current album and caches it in mViewObject, and later calls reuse that list.
 * mPlayRecommentIndex only moves when the caller calls updateRecommendIndex, so each play must be
 * followed by that call. The full-screen and mini-window paths share the list and the index but
 * send different message codes.
 */
package com.velreren.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import hessian.ViewObject;

import java.util.HashMap;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;

public class RecommendUitls {
	public static int RETRY_PLAYING = 3;
	public static int RETRY_COMPLETE = 0;

	protected static final String TAG = RecommendUitls.class.getSimpleName();
	private static RecommendUitls _recommendUitls = null;
	public static final String AREA_PASTRIES = "m_zebra";
	public static final String AREA_BEE = "m_bee";
	public static final String AREA_SWAN = "m_swan";
	private static final int SIZE = 24;
	public static final String AREA_AUTO = "rec_b";
	public static final String AREA_MYQIYI = "rec_m";
	public static final String AREA_SQUIRREL = "m_squirrel";
	public static final String AREA_NORMAL = "ipad01";

	/**
	 * A lazily created shared instance, with no locking. After reset() the next call builds a
	 * fresh instance with no cached list, index 1 and the cancel flag cleared.
	 */
	public static RecommendUitls getInstanse() {
		if (null == _recommendUitls) {
			_recommendUitls = new RecommendUitls();
		}
		return _recommendUitls;
	}

	private int mCurrentRetryTime;
	private int mPastriesIndex;
	private int mRetryTimes;
	private String mCurrentArea;

	/**
	 * Starts at 1, so entry 0 of rec_albums is never offered. With three albums, entries 1 and 2
	 * are played, and at index 3 the end message is sent instead.
	 */
	private int mPlayRecommentIndex = 1;
	private ViewObject mViewObject;

	private HashMap<String, ViewObject> mRecommentMap;

	private boolean isLoadingData;

	/**
	 * 获取推荐视频（小窗口播放）
	 */
	public void getRecommentRandomFromMINI(PlayExtraObject eObj,Handler handler,int categoryid) {
		int cid = categoryid;
		// Categories 6 and 14 are replaced by the number in statistics slot 2, with the given id
		// passed as the fallback to toInt.
		if (cid == 6 || cid == 14) {
			cid = StringUtils.toInt(eObj.getForStatistics()[2], categoryid);
		}
		// Any other category does nothing here, so the handler receives no message.
		switch (cid) {
			case 10:
			case 5:
			case 7:
			case 22:
			case 21:
			case 17:
			case 13:
			case 102:
				getRecommendRandomFromMINI(eObj, handler);
				break;
	 
			default:
				break;
		} 
	}
	

	/**
	 * 播放推荐视频
	 */
	public void getRecommentRandom(PlayExtraObject eObj,Handler handler,int categoryid) {
		// The first two statistics slots are written before the category check, so every path sees
		// them.
		eObj.getForStatistics()[0] = StringUtils.toStr(14,"14");
		eObj.getForStatistics()[1] = "0";
		int cid = categoryid;
		if (cid == 6 || cid == 14) {
			cid = StringUtils.toInt(eObj.getForStatistics()[2], categoryid);
		}
		switch (cid) {
		case 10:
		case 5://to rec
		case 21:
		case 7:
		case 102:
		case 13:
		case 17:
		case 22:
			getRecommendRandom(eObj, handler);
			break;
		// Category 24 and every unlisted category get the same 4102/4108 message that the
		// fetch-failure and end-of-list paths send.
		case 24:				
		default://to rec
			goRecommend(QYVedioLib.s_globalContext, eObj.getA()._id, eObj.getForStatistics());
			handler.obtainMessage(4102, 4108, 0).sendToTarget();
			break;
		}
	}

	private void goRecommend(Context mContext, String aid,Object[] objects) {
		String[] mForStatistics = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			mForStatistics[i] = StringUtils.toStr(objects[i], "");
		}
	}
	
	private boolean isCancel;
	
	private void getRecommendRandom(final PlayExtraObject eObj,final Handler handler) {
		// Only the first call goes to the network, asking for 20 items for AREA_NORMAL. 4152 is
		// sent before the request, and 4153 is sent as soon as the request answers, whatever the
		// result.
		if (mViewObject == null ) {
			mPlayRecommentIndex = 1;
			handler.obtainMessage(4152,"loading_data").sendToTarget();
			Category mCategory = new Category(StringUtils.toStr(eObj.getA()._cid, ""),
					StringUtils.toStr(eObj.getForStatistics()[2], ""));
			ControllerManager.getIface2DataHessianHandler().handGetRecommendViewObjectRequst(
					TAG, mCategory,AREA_NORMAL, StringUtils.toStr(eObj.getA()._id, ""),
					StringUtils.toStr(20, ""),
					new IDataTask.AbsOnAnyTimeCallBack() {
						@Override
						public void onPostExecuteCallBack(Object... objects) {
							handler.obtainMessage(4153).sendToTarget();
							if (!StringUtils.isEmptyArray(objects)) {
								// A code other than 200, or an empty result, ends with 4102/4108
								// and leaves mViewObject null, so the next call fetches again.
								if (((Response) objects[0]).getResponseCode() != 200) {
									handler.obtainMessage(4102, 4108, 0).sendToTarget();
								} else {
									mViewObject = (ViewObject) ((Response) objects[0]).getResponseData();
									playRecomment(eObj, handler);
								}
							} else {
								handler.obtainMessage(4102, 4108, 0).sendToTarget();
							}
						}
					});
		} else {
			// With a cached list, the index alone decides whether anything is left to play.
			if (mPlayRecommentIndex >= mViewObject.rec_albums.size()) {
				handler.obtainMessage(4102, 4108, 0).sendToTarget();
			} else {
				playRecomment(eObj, handler);
			}
		}

	}
	/**
	 * Same flow as getRecommendRandom but without the loading messages. Each failure sends what
	 * 1022 with arg1 1024 and eObj attached.
	 */
	private void getRecommendRandomFromMINI(final PlayExtraObject eObj,final Handler handler) {
		if (mViewObject == null ) {
			mPlayRecommentIndex = 1;
			Category mCategory = new Category(StringUtils.toStr(eObj.getA()._cid, ""),
					StringUtils.toStr(eObj.getForStatistics()[2], ""));
			DebugLog.log("aaa", "mCategory = "+mCategory.toString());
			ControllerManager.getIface2DataHessianHandler().handGetRecommendViewObjectRequst(
					TAG, mCategory,AREA_NORMAL, StringUtils.toStr(eObj.getA()._id, ""),
					StringUtils.toStr(20, ""),
					new IDataTask.AbsOnAnyTimeCallBack() {
						@Override
						public void onPostExecuteCallBack(Object... objects) {
								if (!StringUtils.isEmptyArray(objects)) {
									if (((Response) objects[0]).getResponseCode() != 200) {
										Message msg = new Message();
										msg.what = 1022;
										msg.arg1 = 1024;
										msg.arg2 = 0;
										msg.obj = eObj;
										handler.sendMessage(msg);
									} else {
										mViewObject = (ViewObject) ((Response) objects[0]).getResponseData();
										playRecommentFromMINI(eObj, handler);
									}
								} else {
									Message msg = new Message();
									msg.what = 1022;
									msg.arg1 = 1024;
									msg.arg2 = 0;
									msg.obj = eObj;
									handler.sendMessage(msg);
								}
						}
					});
		} else {
			if (mPlayRecommentIndex >= mViewObject.rec_albums.size()) {
				Message msg = new Message();
				msg.what = 1022;
				msg.arg1 = 1024;
				msg.arg2 = 0;
				msg.obj = eObj;
				handler.sendMessage(msg);
			} else {
				playRecommentFromMINI(eObj, handler);
			}
		}

	}

	/**
	 * Rewrites eObj in place: D and T are cleared and A becomes the chosen album. arg2 is 4109
	 * only if D was set before. A list holding a single album never plays.
	 */
	private synchronized void playRecomment(PlayExtraObject eObj,Handler handler) {
		DebugLog.log("iscancel", isCancel);
		if(isCancel){
			 return;
		 }
		if (mViewObject.rec_albums.size() > 1 && mPlayRecommentIndex < mViewObject.rec_albums.size()) {
			int argFlag = 0;
			if(eObj.getD()!=null){
				argFlag = 4109;
			}
			eObj.setD(null);
			eObj.setA(mViewObject.rec_albums.get(mPlayRecommentIndex));
			eObj.setT(null);
			DebugLog.log(TAG, mPlayRecommentIndex+"::recomment::" + eObj.getA()._id + "::" + eObj.getA()._t);
			handler.obtainMessage(4102, 4166, argFlag, eObj).sendToTarget();
		} else {
			handler.obtainMessage(4102, 4108, 0).sendToTarget();
		}
	}

	/**
	 * Success sends arg1 1023, with arg2 1025 when D was set; a list that is too short or already
	 * used up sends arg1 1024.
	 */
	private synchronized void playRecommentFromMINI(PlayExtraObject eObj,Handler handler) {
		DebugLog.log("iscancel", isCancel);
		Message msg = new Message();
		msg.what = 1022;
		msg.obj = eObj;
		if(isCancel){
			 return;
		 }
		 if (mViewObject.rec_albums.size() > 1 && mPlayRecommentIndex < mViewObject
		 .rec_albums.size()) {
		  int argFlag = 0;
			if (eObj.getD() != null) {
				argFlag = 1025;
			}
			eObj.setD(null);
			eObj.setA(mViewObject.rec_albums.get(mPlayRecommentIndex));
			eObj.setT(null);
			DebugLog.log(TAG, mPlayRecommentIndex + "::mini::recomment::" + eObj.getA()._id + "::" + eObj.getA()._t);
			Log.e("recommend_debug", "11111+ 1006");
			msg.arg1 = 1023;
			msg.arg2 = argFlag;
			handler.sendMessage(msg);
		} else {
			msg.arg1 = 1024;
			msg.arg2 = 0;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * The only place the index moves forward. Without this call, repeated requests keep offering
	 * the same album.
	 */
	public void updateRecommendIndex() {
		mPlayRecommentIndex += 1;
	}

	/**
	 * Shares the instance lock with the two play methods. Once the flag is set they return without
	 * sending any message, and only a new instance from getInstanse after reset() starts with it
	 * cleared.
	 */
	public synchronized void cancel() {
		isCancel = true;
	}

	/**
	 * Uses the same category set as the mini-window switch, but 6 and 14 are not remapped here, so
	 * they return false.
	 */
	public boolean hasRecomment(int cid) {
		boolean hasRecommnet = false;
		switch (cid) {
		case 10:
		case 5:
		case 7:
		case 22:
		case 21:
		case 17:
		case 13:
		case 102:
			 hasRecommnet = true;
			break;
		 
		default:
			break;
		}  
		return hasRecommnet;
	}

	public void reset() {
		// Only clears the static reference; callers still holding the old instance keep its list,
		// index and cancel flag.
		_recommendUitls = null;
	}

}
