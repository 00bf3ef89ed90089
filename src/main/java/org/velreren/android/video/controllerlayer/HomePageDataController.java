/*
 * Loads home page data for a category in two halves, first from bundled raw resources or the local
 * database and then from the network, and merges each pair of halves into one ViewObject.
 * getHomePageDataEx throttles calls by a running count and a minimum interval in seconds, then
 * starts a worker thread. That thread tries the raw resources, falls back to a database task, and,
 * unless the call came from the welcome page, runs the network fetch. The network fetch sends
 * request 1 and then request 2, blocking the worker on mLock until each callback sets mDataBack.
 * Merged results reach the caller's DataUpdateCallBack and are queued for saving as database
 * tasks, while a shared preference flag decides whether the raw resources are tried.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import hessian.ViewObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.teldetix.video.advertising.AdsFocusImageController;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetViewObject;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveAlbumByMore;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveAlbumIdList;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveCategoryInfo;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSavePreLoadSort;
import org.velreren.android.video.controllerlayer.factory.ViewObjectFactory;

/**
 * Used as a lazily created singleton, so the throttle fields and the two-part network buffers
 * below are shared by every caller.
 */
public class HomePageDataController {
	private final boolean mWriteData = false;
	/**
	 * Message codes sent to the caller's Handler just before the first network request and after
	 * both requests have returned.
	 */
	public static final int DISPLAY_LOADING_IAMGE = 2002;
	public static final int DISMISS_LOADING_IAMGE = 2003;

	private static HomePageDataController _instance = null;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public synchronized static HomePageDataController getInstance() {

		if (_instance == null) {
			_instance = new HomePageDataController();
		}
		return _instance;
	}

	/**
	 * Counts worker threads that are inside run(); new calls are dropped once three or more are
	 * running.
	 */
	private int mIsRunningCount = 0;
	private Object mLock = new Object();

	public void getHomePageDataEx(final Context mContext,
			final String mNotifyRequestKey,
			final DataUpdateCallBack callback,
			final Category category,
			final int otherFlag, final boolean ifForceWholePocket, final boolean isFromWelcome, final Handler mHandler) {

		// The count only rises when a thread's run() begins, so calls made before their threads
		// start are not counted yet.
		if (mIsRunningCount > 2) {
			DebugLog.log("getHomePageDataEx", "mIsRunning return");
			return;
		}

		// Times are in seconds. A zero interval, which can come from a server exp_ts of 0, falls
		// back to the 300 second default.
		long time = System.currentTimeMillis() / 1000;
		if (mDisTime == 0) {
			mDisTime = mDisTimeDefault;
		}
		// exp_ts
		if (time - mLastTime < mDisTime) {
			DebugLog.log("getHomePageDataEx", "mLastTime in");
			return;
		}
		// save request time
		if (!isFromWelcome) {
			mLastTime = System.currentTimeMillis() / 1000;
		}

		DebugLog.log("getHomePageDataEx", "start -----------------");
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				mIsRunningCount++;
				DebugLog.log("getHomePageDataEx", "run start -----------------");

				/** read data from local file firstly */
				Category mCategory = CategoryFactory.clone(category);
				mCategory.mPageNo = "2";
				boolean isReadLocalOk = readDataFromLocalFileEx(mContext,
						mCategory, otherFlag, callback);
				// The database is read only when the raw resources gave no usable data.
				if (!isReadLocalOk) {
					DebugLog.log("getHomePageDataEx",
							"run get database data -----------------");
					ControllerManager.getRequestController().addDBTask(
							new DBTaskGetViewObject(mCategory, 0, new AbstractTask.CallBack() {
								@Override
								public void callBack(int responseCode, Object responseData) {
									if(responseCode == 200 && responseData != null && !ViewObjectFactory.isEmptyViewObject((ViewObject) responseData)){
										DebugLog.log("getHomePageDataEx", "run get database data  back-----------------");
										callback.DataBaseUpdateCallBack(responseData);
									}
									else{
										DebugLog.log("getHomePageDataEx", "run get database data  back failed-----------------");
										// Clearing the flag makes the next call try the raw
										// resources again.
										SharedPreferencesFactory.set(mContext, "main_page_data", false);
									}	
								}
							}));
				}

				/** fetch from the network only when not called from the welcome page */
				if(!isFromWelcome) {
					getHomePageDataFromNetEx(mContext, mNotifyRequestKey,
							mCategory, otherFlag, ifForceWholePocket, callback, isFromWelcome, mHandler);
				}

				DebugLog.log("getHomePageDataEx", "run end -----------------");
				mIsRunningCount--;
			}
		});
		th.start();

		DebugLog.log("getHomePageDataEx", "end -----------------");
	}

	/**
	 * Raw responses for halves 1 and 2, plus the flag guarded by mLock that releases each wait.
	 */
	private String mTempData1 = null;
	private String mTempData2 = null;
	private boolean mDataBack = false;

	private void getHomePageDataFromNetEx(final Context mContext,
			final String mNotifyRequestKey, final Category mCategory,
			final int otherFlag, final boolean ifForceWholePocket, final DataUpdateCallBack callback, final boolean isFromWelcome, final Handler mHandler) {

		if(mHandler != null) {
			mHandler.obtainMessage(DISPLAY_LOADING_IAMGE).sendToTarget();
		}

		// Reset so that halves left over from an earlier run are never combined with this one.
		mTempData1 = null;
		mTempData2 = null;
		synchronized (mLock) {
			mDataBack = false;
		}

		if(!isFromWelcome) {
			AdsFocusImageController.getInstance().onRequestMobileServer();
		}

		DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx start data 1 ");
		getHomePageDataFromNet(mContext, mNotifyRequestKey, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... objects) {
				// Only a non-empty result is kept; otherwise mTempData1 stays null and the combine
				// step below is skipped.
				if (! StringUtils.isEmptyArray(objects, 1)) {
					mTempData1 = (String) objects[0];
					writeDataToLocalFile(1, mTempData1);
				}
				else {
					// no data came back: let the loading image respond
					AdsFocusImageController.getInstance().onRequestMobileServerSucceededWithoutAdData("", "","");
				}
				DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx data1 back ");
				// Setting the flag and notifying under the lock, on both success and exception, is
				// what releases the worker waiting below. Without it, the wait loop would block
				// for good.
				synchronized (mLock) {
					mDataBack = true;
					mLock.notifyAll();
				}
			}
			@Override
			public void onNetWorkException(Object... objects) {
				AdsFocusImageController.getInstance().onRequestMobileServerFailed();
				super.onNetWorkException(objects);
				synchronized (mLock) {
					mDataBack = true;
					mLock.notifyAll();
				}
			}
		}, 1, mCategory, otherFlag, ifForceWholePocket);
		DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx wait 1 ");
		synchronized (mLock) {
			try {
				// The loop rechecks the flag, so a callback that fires before wait() starts is not
				// missed and spurious wakeups are ignored.
				while (!mDataBack) {
					mLock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx start data 2 ");
		// Cleared again so the second wait cannot pass on the first response's flag.
		synchronized (mLock) {
			mDataBack = false;
		}
		getHomePageDataFromNet(mContext, mNotifyRequestKey,
				new IDataTask.AbsOnAnyTimeCallBack() {
					@Override
					public void onPostExecuteCallBack(Object... objects) {
						if (! StringUtils.isEmptyArray(objects, 1)) {
							mTempData2 = (String) objects[0];
							writeDataToLocalFile(2, mTempData2);
						}
						DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx data2 back ");
						synchronized (mLock) {
							mDataBack = true;
							mLock.notifyAll();
						}
					}
					@Override
					public void onNetWorkException(Object... objects) {
						// A failure of the second half only releases the wait; the ads controller
						// is told nothing.
						synchronized (mLock) {
							mDataBack = true;
							mLock.notifyAll();
						}
					}
				}, 2, mCategory, otherFlag, ifForceWholePocket);
		DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx wait 2 ");
		synchronized (mLock) {
			try {
				while (!mDataBack) {
					mLock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx start combin ");

		// The loading image is dismissed whether or not either request succeeded.
		if(mHandler != null) {
			mHandler.obtainMessage(DISMISS_LOADING_IAMGE).sendToTarget();
		}

		// Both halves must be present; otherwise no callback fires and nothing is saved.
		if (mTempData1 != null && mTempData2 != null) {
			ViewObject vo1 = (ViewObject) IfaceDataTaskFactory.mIfaceIndexPageTask
					.paras(mContext, mTempData1);
			if (vo1 != null) {
				DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx vo1.exp_ts " + vo1.exp_ts);
				// The first half's exp_ts becomes the throttle interval for later calls.
				mDisTime = vo1.exp_ts;
			}
			// The raw string is dropped once parsed, before the second half is parsed.
			mTempData1 = null;
			System.gc();

			// A half is rejected if parsing gives null or it has no albums or no id list;
			// returning here also skips the callback and the saving.
			if (vo1 == null || StringUtils.isEmptyArray(vo1.albumArray)
					|| StringUtils.isEmptyArray(vo1.albumIdList)) {
				DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx  vo1 error");
				return;
			}
			ViewObject vo2 = (ViewObject) IfaceDataTaskFactory.mIfaceIndexPageTask
					.paras(mContext, mTempData2);
			mTempData2 = null;
			System.gc();

			if (vo2 == null || StringUtils.isEmptyArray(vo2.albumArray)
					|| StringUtils.isEmptyArray(vo2.albumIdList)) {
				DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx  vo2 error");
				return;
			}
			// Ids from half 2 are appended after those of half 1. The album maps are merged into
			// vo2's map with vo1's entries put last, so on a shared key vo1's album wins, and the
			// result becomes vo1's map.
			vo1.albumIdList.addAll(vo2.albumIdList);
			vo2.albumArray.putAll(vo1.albumArray);
			vo1.albumArray = vo2.albumArray;

			// A Handler on the main looper makes NetWorkUpateCallBack run on the UI thread. What
			// 111 does is route the message to that case.
			Handler handler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 111:
						if (callback != null) {
							callback.NetWorkUpateCallBack(msg.obj);
						}
						break;
					default:
						break;
					}
				};
			};
			handler.sendMessage(handler.obtainMessage(
					111, vo1));

			// The merged object is queued for saving after the UI message is posted.
			OnPostGetViewObjectTask(mCategory, otherFlag, vo1);

			System.gc();
		}
		else {
			DebugLog.log("getHomePageDataEx", "getHomePageDataFromNetEx  mTempData1 == null || mTempData2 == null");
		}
	}

	private static final int KEY = 1717171717;
	private static final String sKEY = "<SIGN_KEY>";

	private void getHomePageDataFromNet(Context mContext,
			String mNotifyRequestKey,
			final IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack, int pos,
			final Category mCategory, int otherFlag, boolean ifForceWholePocket) {

		long time = System.currentTimeMillis() / 1000;
		Hashtable<String, String> requestHeader = new Hashtable<String, String>();
		// The "t" header is KEY XORed with the current seconds, and "securitycode" is the MD5 of
		// those seconds, the phone key and sKEY joined as text.
		String sec = time + QYVedioLib.param_mkey_phone + sKEY;
		requestHeader.put("t", (KEY ^ time) + "");
		requestHeader.put("securitycode", Utility.md5(sec));
		requestHeader.put("m", "homePage");
		requestHeader.put("n", pos+"");
		IfaceDataTaskFactory.mIfaceIndexPageTask
				.setRequestHeader(requestHeader);

		// Every task event is forwarded unchanged to the caller's callback.
		IfaceDataTaskFactory.mIfaceIndexPageTask.todo(mContext,
				mNotifyRequestKey, new IDataTask.AbsOnAnyTimeCallBack() {

					@Override
					public void onPostExecuteCallBack(Object... objects) {
						mAbsOnAnyTimeCallBack.onPostExecuteCallBack(objects);
					}

					@Override
					public void onPreExecuteCallBack(Object... objects) {
						mAbsOnAnyTimeCallBack.onPreExecuteCallBack(objects);
					}

					@Override
					public void onProgressUpdateCallBack(Integer... objects) {
						mAbsOnAnyTimeCallBack.onProgressUpdateCallBack(objects);
					}
					
					 @Override
					public void onNetWorkException(Object... objects) {
						mAbsOnAnyTimeCallBack.onNetWorkException(objects);
					}
				}, CategoryFactory.INDEX, false);
	}

	/**
	 * mDisTime is the minimum gap in seconds between network runs and is replaced by the server's
	 * exp_ts. mLastTime is the second of the last non-welcome call.
	 */
	private long mDisTimeDefault = 300;
	private long mDisTime = 300;
	private long mLastTime = 0;

	/**
	 * With mLastTime at 0, the next call passes the interval check, since the current seconds far
	 * exceed mDisTime.
	 */
	public void resetValues() {
		mLastTime = 0;
	}

	/**
	 * Queues one database task for each part present. Albums are saved only when data is 0 or 1,
	 * and the id list is keyed by category id, sort and page number.
	 */
	private void OnPostGetViewObjectTask(Category category,
			int otherFlag, ViewObject mViewObject) {
		if (mViewObject != null && category != null) {
			ViewObject viewObj = mViewObject;
			if (viewObj.category != null) {
				ControllerManager.getRequestController().addDBTask(
						new DBTaskSaveCategoryInfo(viewObj.category, null));
			}
			if (viewObj.before != null) {
				ControllerManager.getRequestController().addDBTask(
						new DBTaskSavePreLoadSort(viewObj.before, null));
			}
			if (viewObj.data == 0
					|| viewObj.data == 1) {
				ControllerManager.getRequestController().addDBTask(
						new DBTaskSaveAlbumByMore(viewObj.albumArray,
								viewObj.changeAlbum, null));
			}
			if (viewObj.albumIdList != null) {
				ControllerManager.getRequestController().addDBTask(
						new DBTaskSaveAlbumIdList(category.mCategoryId,
								category.mSort, category.mPageNo,
								viewObj.albumIdList, viewObj.up_tm, otherFlag, null));
			}
		}
	}

	private boolean readDataFromLocalFileEx(Context context,
			final Category category, final int otherFlag,
			final DataUpdateCallBack callback) {

		// A true flag means the raw resources were already used, so the caller goes to the
		// database instead.
		boolean over = SharedPreferencesFactory.get(context, "main_page_data", false);
		if(over) {
			DebugLog.log("getHomePageDataEx", "readDataFromLocalFileEx over : " + over);
			return false;
		}

		String temp = readDataFromLocalFile(context, 1);
		if (temp == null) {
			DebugLog.log("getHomePageDataEx", "readDataFromLocalFileEx  1  temp == null");
			return false;
		}
		ViewObject vo1 = (ViewObject) IfaceDataTaskFactory.mIfaceIndexPageTask
				.paras(context, temp);
		if (vo1 == null || StringUtils.isEmptyArray(vo1.albumArray)
				|| StringUtils.isEmptyArray(vo1.albumIdList)) {
			DebugLog.log("getHomePageDataEx", "readDataFromLocalFileEx  vo1 error");
			return false;
		}

		temp = readDataFromLocalFile(context, 2);
		if (temp == null) {
			DebugLog.log("getHomePageDataEx", "readDataFromLocalFileEx  2  temp == null");
			return false;
		}
		ViewObject vo2 = (ViewObject) IfaceDataTaskFactory.mIfaceIndexPageTask
				.paras(context, temp);
		if (vo2 == null || StringUtils.isEmptyArray(vo2.albumArray)
				|| StringUtils.isEmptyArray(vo2.albumIdList)) {
			DebugLog.log("getHomePageDataEx", "readDataFromLocalFileEx  vo2 error");
			return false;
		}
		// Unlike the network merge, here half 2's albums overwrite half 1's on a shared key.
		vo1.albumIdList.addAll(vo2.albumIdList);
		vo1.albumArray.putAll(vo2.albumArray);

		OnPostGetViewObjectTask(category, otherFlag, vo1);
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 111:
					if (callback != null) {
						callback.DataBaseUpdateCallBack(msg.obj);
					}
					break;
				default:
					break;
				}
			};
		};
		handler.sendMessage(handler.obtainMessage(111,
		 vo1));
		System.gc();

		// Set only after a full successful read, so later calls skip the raw resources until a
		// failed database read clears the flag.
		SharedPreferencesFactory.set(context, "main_page_data", true);
		return true;
	}

	private void writeDataToLocalFile(int pos, String in) {
	}

	/**
	 * Reads the raw resource named "main_page_data_" plus pos into a String using the platform
	 * default charset. Any exception, such as a missing resource, is logged and gives null.
	 */
	private String readDataFromLocalFile(Context context, int pos) {
		InputStream is = null;
		String ret = null;
		try {
			is = context.getResources().openRawResource(
					ResourcesTool.getResourceIdForRaw("main_page_data_" + pos));
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			ret = new String(buffer);
		} catch (Exception e) {
			DebugLog.log("HomePageDataController", "readDataFromLocalFile e :" + e);
		}finally {
			try {
				if(is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * DataBaseUpdateCallBack receives the merged object from the raw resources or the database.
	 * NetWorkUpateCallBack receives the merged network object, posted on the main thread.
	 */
	public interface DataUpdateCallBack {

		/**
		 * call back of update the UI while the data returns from local database for using cache
		 */
		public void DataBaseUpdateCallBack(Object data);

		/**
		 * call back of updating the UI while the data returns from network
		 */
		public void NetWorkUpateCallBack(Object data);
	}
}
