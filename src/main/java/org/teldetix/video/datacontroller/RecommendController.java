/*
 * Keeps one shared controller that caches recommendation lists (ViewObject) by area key and steps
 * through them to choose the next album to play. getRecommendList maps an event id to an area and
 * either answers from the cache or starts a GetRecommendViewObject request. The request callback
 * stores the result, then either posts it to the caller's Handler or, for event 4102, plays the
 * item at the current index. playRecommendOnComplete advances the current area's index when
 * playback ends and posts 4102 with arg1 4185 once the list is used up or does not apply. The
 * current area, both indices, the loading and cancel flags and the album id are changed by both
 * the public calls and the request callbacks.
 */
package org.teldetix.video.datacontroller;

import android.os.Handler;

import hessian.ViewObject;
import hessian._A;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.teldetix.video.view.RecommendFragmentView;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetRecommendViewObject;
import org.velreren.android.corejar.utils.StringUtils;

public class RecommendController {
	protected static final String TAG = RecommendController.class
			.getSimpleName();
	public static final String AREA_BEE = "m_bee";// 蜜蜂
	public static final String AREA_PASTRIES = "m_zebra";// 点心
	public static final String AREA_SQUIRREL = "m_squirrel";// 松鼠
	public static final String AREA_SWAN = "m_swan";// 天鹅
	/**
	 * Key under which setViewObject caches a supplied list; a request for this key sends the area
	 * chosen by getAreaForRequest instead.
	 */
	public static final String AREA_NORMAL = "ipad01";
	public static final String AREA_MYQIYI = "rec_m";// 个人中心推荐
	public static final String AREA_AUTO = "rec_b";// suitable for svod
	/**
	 * Passed to the request as the string "24".
	 */
	public static final int SIZE = 24;
	/**
	 * Set to RETRY_PLAYING or RETRY_COMPLETE before each fresh request; getRecommendFail and the
	 * loading-bar methods decide their behaviour from it.
	 */
	private int mRetryTimes;
	/**
	 * 播放中请求推荐数据的重试次数，默认为3次
	 */
	public static int RETRY_PLAYING = 3;
	/**
	 * 播放结束后请求推荐数据的重试次数，默认为0次 , 如果为0，只会发生一次请求。
	 */
	public static int RETRY_COMPLETE = 0;
	public static boolean isRefreshRecommendTitle = false;
	/**
	 * Counts the retries already made for the current request and is reset to 0 before each fresh
	 * one.
	 */
	private int mCurrentRetryTime;
	/**
	 * Used for every area except AREA_PASTRIES, which uses mPastriesIndex; cancel sets the latter
	 * to -1, so its first increment gives 0.
	 */
	private int mPlayRecommentIndex;
	private int mPastriesIndex;
	/**
	 * 当前的recommend area
	 */
	private String mCurrentArea;
	private HashMap<String, ViewObject> mRecommentMap;

	private static RecommendController _recommendController;

	/**
	 * Creates the instance lazily; reset() clears it so the next call builds a fresh controller
	 * with an empty map.
	 */
	public static RecommendController getInstanse() {
		if (_recommendController == null) {
			_recommendController = new RecommendController();
		}
		return _recommendController;
	}

	private RecommendController() {
		if (mRecommentMap == null) {
			mRecommentMap = new HashMap<String, ViewObject>();
		}
	}

	public void setViewObject(ViewObject mViewObject, int index) {
		setViewObject(mViewObject, index, false);
	}
	public void setRequestAlbumId(String aid){
		this.aid = aid;
	}
	/**
	 * Makes the normal area current with an externally supplied list and start index, so
	 * playRecommendOnComplete continues from there.
	 */
	public void setViewObject(ViewObject mViewObject, int index,
			boolean isSpecialTop) {
		this.isSpecialTop = isSpecialTop;
		mCurrentArea = AREA_NORMAL;
		mRecommentMap.put(mCurrentArea, mViewObject);
		setPlayRecommentIndex(index);
	}

	private void setPlayRecommentIndex(int mPlayRecommentIndex) {
		this.mPlayRecommentIndex = mPlayRecommentIndex;
	}

	public void setPastriesIndex(int mPastriesIndex) {
		this.mPastriesIndex = mPastriesIndex;
	}

	private void updateRecommendIndex() {
		this.mPlayRecommentIndex++;
	}

	private void updatePastriesIndex() {
		this.mPastriesIndex++;
	}

	/**
	 * 清除原始数据
	 */
	private synchronized void cancel() {
		mPlayRecommentIndex = 0;
		mPastriesIndex = -1;
		aid = "";
		mRecommentMap.clear();
		isCancel = true;
	}

	/**
	 * 参考{@link #cancel()}
	 */
	public void reset() {
		_recommendController = null;
		cancel();
	}

	public int getRecommendIndex() {
		return mPlayRecommentIndex;
	}

	public _A getCurrentRecomment(String areaKey, int mPlayRecommendIndex) {
		mCurrentArea = areaKey;
		upDateIndex(mPlayRecommendIndex);
		return (mRecommentMap != null && mRecommentMap.containsKey(areaKey)) ? mRecommentMap.get(areaKey).rec_albums.get(mPlayRecommendIndex)
				: null;
	}

	/**
	 * 播放完成的时候更新当前区域的下标值
	 */
	private void upDateIndex() {
		if (mCurrentArea.equals(AREA_PASTRIES)) {
			updatePastriesIndex();
		} else// rec_b和普通区域走这里
		{
			updateRecommendIndex();
		}
	}

	/**
	 * Calls equals on the constant, so a null mCurrentArea selects the normal index.
	 */
	private void upDateIndex(int index) {
		if (AREA_PASTRIES.equals(mCurrentArea))
			setPastriesIndex(index);
		else
			setPlayRecommentIndex(index);
	}

	/**
	 * Delivers the cached recommend list of the area that belongs to the event,
	 * or requests it when it is not cached yet.
	 */
	public void getRecommendList(PlayExtraObject eObj, Handler mHandler,
			int eventid, int arg1, int arg2) {
		// An unknown event leaves the key empty, so it is normally not cached and a request is
		// made with an empty area.
		String areaKey = "";
		switch (eventid) {
		case 4110: {
			areaKey = AREA_NORMAL;
			break;
		}
		case 4111: {
			areaKey = AREA_PASTRIES;
			break;
		}
		case 4149: {
			areaKey = AREA_AUTO;
			break;
		}
		default:
			break;
		}
		// The caller's arg1 is replaced by the index of the chosen area: mPastriesIndex for 4111,
		// otherwise mPlayRecommentIndex.
		if (checkRecommentList(areaKey)) {
			getRecommendSuccess(eObj, mHandler, areaKey, eventid,
					(eventid == 4111) ? mPastriesIndex
							: mPlayRecommentIndex, arg2);
		} else {
			mRetryTimes = RETRY_PLAYING;
			mCurrentRetryTime = 0;
			doGetRecommendDataTask(eObj, mHandler, areaKey, eventid,
					(eventid == 4111) ? mPastriesIndex
							: mPlayRecommentIndex, arg2);
		}
	}

	private void doGetRecommendDataTask(final PlayExtraObject eObj,
			final Handler mHandler, String areaKey, final int eventid,
			final int arg1, final int arg2) {
		// An invalid object goes through getRecommendFail, which may call back here; with
		// RETRY_PLAYING at 3 that means three immediate failures before the event is posted
		// without data.
		if (!validPlayExtraObjec(eObj)) {
			getRecommendFail(mHandler, eventid, arg1, arg2, eObj, areaKey);
			return;
		}
		// While a request is in flight only 4102 goes on; other events return, and showLoadingBar
		// does nothing for them, so nothing is posted.
		if (isLoadingData && eventid != 4102) {
			showLoadingBar(eventid, mHandler);
			return;
		}
		Category mCategory = new Category(StringUtils.toStr(eObj.getA()._cid,
				"0"),
				StringUtils.toStr(eObj.getForStatistics()[2], ""));
		aid = StringUtils.toStr(eObj.getA()._id, "");
		// The auto area sends the second statistics entry as album id and falls back to the
		// album's own id.
		if (areaKey.equals(AREA_AUTO)) {
			aid = StringUtils.toStr(eObj.getForStatistics()[1], eObj.getA()._id
					+ "");
			mCurrentArea = AREA_AUTO;
		}
		// Cleared before the request so that play() can act when the result arrives.
		isCancel = false;
		showLoadingBar(eventid, mHandler);
		isLoadingData = true;
		final String callbackAreaKey = areaKey;
		GetRecommendViewObject mGetRecommendViewObjectTask = new GetRecommendViewObject(
				QYVedioLib.s_globalContext, TAG, new IDataTask.AbsOnAnyTimeCallBack() {

					@Override
					public void onPostExecuteCallBack(Object... objects) {
						// An empty result and a non-200 response code both end in
						// getRecommendFail.
						if (!StringUtils.isEmptyArray(objects)) {
							if (((Response) objects[0]).getResponseCode() != HttpURLConnection.HTTP_OK) {
								onNetWorkException(objects);
							} else {
								hiddenLoadingBar(mHandler);
								// The list must be in the map before getRecommendSuccess, because
								// it reads it from there.
								mRecommentMap
										.put(callbackAreaKey,
												(ViewObject) ((Response) objects[0])
														.getResponseData());
								getRecommendSuccess(eObj, mHandler,
										callbackAreaKey, eventid, arg1, arg2);
							}
						} else {
							onNetWorkException(objects);
						}
					}

					@Override
					public void onNetWorkException(Object... objects) {
						getRecommendFail(mHandler, eventid, arg1, arg2, eObj, callbackAreaKey);
					}
				});
		mGetRecommendViewObjectTask.execute(mCategory,
				(areaKey.equals(AREA_NORMAL)) ? getAreaForRequest(eObj.getA()._cid) : areaKey, aid,
				StringUtils.toStr(SIZE, ""), null, 1);
	}

	/**
	 * 播放完成触发推荐
	 */
	public void playRecommendOnComplete(PlayExtraObject eObject,
			Handler mHandler, int eventid, int arg1, int arg2) {
		// On a first completion with no area the index starts at -1, so upDateIndex moves it to 0.
		if (StringUtils.isEmpty(mCurrentArea)) {
			mCurrentArea = AREA_NORMAL;
			mPlayRecommentIndex = -1;
		}
		// Multi-episode albums, cid 6 or 14, or a non-null Y object skip recommendations in the
		// normal area and post 4102 with 4185.
		if (mCurrentArea.equals(AREA_NORMAL) && (eObject.getA()._tvs > 1 || eObject.getA()._cid == 6||eObject.getA()._cid == 14||(!eObject.ifNullYObject()))) {
			mHandler.obtainMessage(4102, 4185, arg2).sendToTarget();
		} else {
			// Advances before checking: with 24 albums, index 23 becomes 24, checkLastIndex is
			// true, and the area falls back to normal with 4185.
			upDateIndex();
			if (checkRecommentList(mCurrentArea)) {
				if (mCurrentArea.equals(AREA_PASTRIES)) {
					if (checkLastIndex(mCurrentArea)) {
						mCurrentArea = AREA_NORMAL;
						mHandler.obtainMessage(4102, 4185, arg2).sendToTarget();
					} else {
						// The first statistics entry marks the source: 38 for pastries, 13 for
						// auto, 7 when it was 43, otherwise 13.
						eObject.getForStatistics()[0] = StringUtils.toStr(38, "");
						play(eObject, mHandler, mCurrentArea, eventid, arg1,
								arg2);
					}
				} else {
					if (checkLastIndex(mCurrentArea)) {
						if (isSpecialTop) {
							isSpecialTop = false;
						}
						mCurrentArea = AREA_NORMAL;
						mHandler.obtainMessage(4102, 4185, arg2).sendToTarget();
					} else {
						if (mCurrentArea.equals(AREA_AUTO)) {
							eObject.getForStatistics()[0] = StringUtils.toStr(
									13, "0");
						} else if (StringUtils.toInt(
								eObject.getForStatistics()[0], 0) == 43) {
							eObject.getForStatistics()[0] = StringUtils.toStr(
									7, "");
						} else {
							eObject.getForStatistics()[0] = StringUtils
									.toStr(13, "");
						}
						play(eObject, mHandler, mCurrentArea, eventid, arg1,
								arg2);
					}
				}
			} else {
				// With RETRY_COMPLETE, getRecommendFail posts at once instead of retrying.
				mRetryTimes = RETRY_COMPLETE;
				mCurrentRetryTime = 0;
				if (mCurrentArea.equals(AREA_PASTRIES)) {
					eObject.getForStatistics()[0] = StringUtils.toStr(
							38, "");
				}
				// The event is forced to 4102 so that a successful result goes to play().
				doGetRecommendDataTask(eObject, mHandler, mCurrentArea,
						4102, arg1, arg2);
			}
		}
	}

	/**
	 * True only when the area is cached and its list is non-null and non-empty.
	 */
	private boolean checkRecommentList(String areaKey) {
		if (!mRecommentMap.containsKey(areaKey)) {
			return false;
		}
		return !(mRecommentMap.get(areaKey).rec_albums == null || mRecommentMap
				.get(areaKey).rec_albums.size() == 0);
	}

	/**
	 * An index equal to or beyond the list size means the list is used up; the area must be
	 * cached, as get is not checked here.
	 */
	private boolean checkLastIndex(String areaKey) {
		return (areaKey.equals(AREA_PASTRIES)) ? mPastriesIndex >= mRecommentMap
				.get(areaKey).rec_albums.size()
				: mPlayRecommentIndex >= mRecommentMap.get(areaKey).rec_albums
						.size();
	}

	private boolean validPlayExtraObjec(PlayExtraObject eObj) {
		return (eObj != null && !eObj.ifNullTObject());
	}

	/**
	 * For 4102 the album is played; other events receive the whole ViewObject with the index as
	 * arg1.
	 */
	private void getRecommendSuccess(PlayExtraObject eObject, Handler mHandler,
			String areaKey, int eventid, int arg1, int arg2) {
		if (mHandler != null) {
			isLoadingData = false;
			if (eventid == 4102) {
				play(eObject, mHandler, areaKey, eventid, arg1, arg2);
			} else {
				mHandler.obtainMessage(eventid, arg1, arg2,
						mRecommentMap.get(areaKey)).sendToTarget();
			}
			if (areaKey == AREA_PASTRIES) {
				RecommendFragmentView.isPastries = true;
			}
		}
	}

	private void play(PlayExtraObject eObj, Handler mHandler,
			String areaKey, int eventid, int arg1, int arg2) {
		if (!isCancel) {
			// 4109 tells the receiver the object carried download data; it is sent as arg2 in
			// place of the caller's arg2.
			int tag = eObj.getD() == null ? 0 : 4109;
			
			/**
			 * 如果有下载缓存，则抛弃。
			 */
			eObj.setD(null);
			// Replaces the album with the item at the area's current index and clears the T object
			// and the play time.
			eObj.setA(mRecommentMap.get(areaKey).rec_albums
					.get((areaKey.equals(AREA_PASTRIES)) ? mPastriesIndex
							: mPlayRecommentIndex));
			eObj.setT(null);
			eObj.setPlayTime(0);
			/**
			 * 取recommend_attach中event_id=后的值
			 */
			if (!StringUtils.isEmpty(mRecommentMap.get(areaKey).recommend_attach) && mRecommentMap.get(areaKey).recommend_attach.startsWith("event_id=")) {
				String attach = mRecommentMap.get(areaKey).recommend_attach;
				int end = attach.indexOf("&");
				eObj.getForStatistics()[1] = end < 0 ? attach.substring(9) : attach.substring(9, end);
			} else {
				// Otherwise the whole attach string, which may be empty or null, is stored.
				eObj.getForStatistics()[1] = mRecommentMap.get(areaKey).recommend_attach;
			}
			// Called after the album is set; getYS still uses the aid from the last request.
			eObj.setPingBackId(getYS());
			mHandler.obtainMessage(4102, arg1,
					tag, eObj).sendToTarget();
		}
	}

	/**
	 * Example with mRetryTimes 3: the first request plus three retries, then the event is posted
	 * without data.
	 */
	private void getRecommendFail(Handler mHandler, int eventid,
			int arg1, int arg2, PlayExtraObject eObj, String areaKey) {
		if (mHandler != null) {
			isLoadingData = false;
			if (mRetryTimes == RETRY_COMPLETE) {
				if (eventid == 4102) {
					hiddenLoadingBar(mHandler);
				}
				mHandler.obtainMessage(eventid, arg1, arg2).sendToTarget();
			} else if (mCurrentRetryTime < mRetryTimes) {
				mCurrentRetryTime++;
				doGetRecommendDataTask(eObj, mHandler, areaKey, eventid, arg1,
						arg2);
			} else {
				mHandler.obtainMessage(eventid, arg1, arg2).sendToTarget();
			}
		}
	}

	/**
	 * The bar messages 4152 and 4153 are sent only when mRetryTimes is 1.
	 */
	private void showLoadingBar(int eventid, Handler mHandler) {
		if (eventid == 4102
				&& mRetryTimes == 1)
		{
			mHandler.obtainMessage(4102,
					4152, 0).sendToTarget();
		}
	}

	private void hiddenLoadingBar(Handler mHandler) {
		if (mRetryTimes == 1 && mHandler != null) {
			mHandler.obtainMessage(4102,
					4153, 0).sendToTarget();
		}
	}

	public boolean isSVOD() {
		return StringUtils.isEmpty(mCurrentArea) ? false : AREA_AUTO
				.equals(mCurrentArea);
	}

	public boolean isPastries() {
		return StringUtils.isEmpty(mCurrentArea) ? false : AREA_PASTRIES
				.equals(mCurrentArea);
	}

	public ViewObject getViewObject(String areaKey) {
		return (mRecommentMap.containsKey(areaKey)) ? mRecommentMap.get(areaKey)
				: null;
	}

	public String getCurrentArea() {
		return mCurrentArea;
	}

	public int getPastriesIndex() {
		return this.mPastriesIndex;
	}

	/**
	 * The current area is cleared only when a pastries list was cached.
	 */
	public void clearPastries() {
		if (mRecommentMap.containsKey(AREA_PASTRIES)) {
			mRecommentMap.remove(AREA_PASTRIES);
			mCurrentArea = "";
		}
	}

	/**
	 * cids 1, 2, 3, 4, 6 and 15 request the bee area; all others the swan area.
	 */
	private String getAreaForRequest(int cid) {
		switch (cid) {
		case 2:
		case 1:
		case 3:
		case 4:
		case 6:
		case 15:
			return AREA_BEE;
		default:
			return AREA_SWAN;
		}
	}

	private boolean isSpecialTop;
	private boolean isLoadingData;
	private boolean isCancel;
	private String aid;

	public boolean isSpecialTop() {
		return isSpecialTop;
	}
	
	/**
	 * Builds the pingback id from the album id, selected parts of the current
	 * area's recommend_attach and the current rank.
	 */
	public String getYS() {
		// Example: aid "100", attach "event_id=e&bkt=b&x=y", index 2 give
		// "aid=100&event_id=e&bkt=b&rank=2"; the rank comes from mPlayRecommentIndex even in the
		// pastries area.
		String result = "";
		if (StringUtils.isEmpty(mCurrentArea)) {
			return result;
		}
		if (getViewObject(mCurrentArea) == null) {
			return result;
		}
		if (!StringUtils.isEmpty(getViewObject(mCurrentArea).recommend_attach)) {
			String[] sarray = getViewObject(mCurrentArea).recommend_attach.split("&");
			StringBuilder ys = new StringBuilder("aid=");
			ys.append(StringUtils.toStr(aid, ""));
			for (int i = 0; i < sarray.length; i++){
				// contains matches anywhere in a part, so a part such as "xcid=1" is also kept.
				if (sarray[i].contains("event_id=") || sarray[i].contains("bkt=") || sarray[i].contains("cid=") ||sarray[i].contains("fromType=") || sarray[i].contains("tag=")|| sarray[i].contains("area=")) {
					ys.append("&").append(sarray[i]);
				}
			}
			ys.append("&").append("rank=").append(mPlayRecommentIndex);
			return ys.toString();
		} else {
			return result;
		}
	}
}
