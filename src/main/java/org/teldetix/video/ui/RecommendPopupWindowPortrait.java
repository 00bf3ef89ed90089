/*
 * Shows a full-height popup at the bottom of the activity that fetches and lists recommended
 * videos for the album held by the VideoPlayer singleton. Construction inflates the layout and
 * shows the popup. It starts a request through getViewObject only when checkNetWork reports a
 * connection. The callback then replaces the loading view with the list through hiddenLoading and
 * upDateItemAdapter, or shows the retry tip through showFailed. Dismissing the popup runs destory
 * and finishes the activity unless setFinish(false) was called; reGetViewObject rebuilds the popup
 * if destory cleared it, otherwise shows it again, and reloads.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import hessian.ViewObject;

import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.ui.adapter.RecommendListPortraitAdapter;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetRecommendViewObject;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;

public class RecommendPopupWindowPortrait {
	private PopupWindow mPopupWindow;
	private View mRootView;
	private ListView mList;
	private Activity mActivity;
	private RecommendListPortraitAdapter mCategoryAdapter;
	protected ViewObject mViewObject;
	/**
	 * When true (the default), dismissing the popup by any means also finishes the host activity.
	 */
	private boolean isFinish = true;
	/**
	 * Number of recommendations requested; it is sent to the task as the string "24".
	 */
	private static final int RECOMMENT_COUNT = 24;
	private PanelControllerAbstract mPanelController;
	private View tipLayout;
	private View mLoading;
	private View mFailed;
	TextView tipView;
	TextView getFail;
	private TextView mBtnBack;

	public RecommendPopupWindowPortrait(Activity activity, PanelControllerAbstract panelController) {
		mActivity = activity;
		mPanelController = panelController;
		initView();
	}

	public void initView() {
		mRootView = View.inflate(mActivity, ResourcesTool.getResourceIdForLayout("player_recommend_finish"), null);
		mRootView.setBackgroundColor(QYVedioLib.s_globalContext.getResources().getColor(
				ResourcesTool.getResourceIdForColor("player_text_setting_grey")));
		mBtnBack = (TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("btn_back"));
		mBtnBack.setOnClickListener(backOnClickListener);
		tipLayout = mRootView.findViewById(ResourcesTool.getResourceIdForID("tipLayout"));
		mList = (ListView) mRootView.findViewById(ResourcesTool.getResourceIdForID("listView"));
		initLoading();
		// The height leaves room for the status bar, e.g. a 1920 pixel screen with a 75 pixel
		// status bar gives 1845. The final true makes the popup focusable.
		mPopupWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, ScreenTools.getHeight(mActivity)
				- PlayTools.getStatusBarHeight(mActivity), true);
		mPopupWindow.setOutsideTouchable(true);
		// The background drawable lets the popup react to outside touches and back presses by
		// dismissing itself.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(ResourcesTool.getResourceIdForStyle("playerDownloadPopupBottom"));
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// destory runs on every dismiss, but it clears state only if an adapter was
				// created, so the isFinish check below is what decides whether the activity
				// survives.
				destory();
				if (isFinish) {
					mActivity.finish();
				}
			}
		});
		// The popup is shown before the network check so the loading view or offline message is
		// visible at once.
		show();
		if (checkNetWork()) {
			getViewObject();
		}
	}

	public void reGetViewObject() {
		// mPopupWindow is null only after a destory that found an adapter. initView then rebuilds
		// and shows the popup, and it may already start a request of its own.
		if (mPopupWindow == null) {
			initView();
		} else {
			show();
		}
		// Hides the previous results until the new response arrives.
		mList.setVisibility(View.GONE);
		if (checkNetWork()) {
			getViewObject();
		}
	}

	private void initLoading() {
		mLoading = mRootView.findViewById(ResourcesTool.getResourceIdForID("progressbarLayout"));
		mFailed = mRootView.findViewById(ResourcesTool.getResourceIdForID("errTip"));
		tipView = (TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("dataRefresh"));
		getFail = (TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("getFail"));
		// Retry swaps the error view for the loading view and requests again without checking the
		// network first.
		tipView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mFailed.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
				getViewObject();
			}
		});
		tipLayout.setVisibility(View.VISIBLE);
	}

	OnClickListener backOnClickListener = new OnClickListener() {

		public void onClick(View v) {
			doBack();
		}

	};

	private void doBack() {
		// dismiss fires onDismiss, so destory runs and the activity may finish there already; the
		// finish call here then applies even after setFinish(false).
		mPopupWindow.dismiss();
		mActivity.finish();
	}

	public void getViewObject() {
		VideoPlayer.getInstance().eObj.getForStatistics()[0] = 14;
		// The category id is the album's _cid when ifNullYObject() is true, otherwise 2. The
		// second value comes from statistics slot 2; the second argument of each toStr call is its
		// fallback text.
		Category mCategory = new Category(
				StringUtils.toStr(
						VideoPlayer.getInstance().eObj.ifNullYObject() ? VideoPlayer.getInstance().eObj.getA()._cid : 2,
						"0"), StringUtils.toStr(VideoPlayer.getInstance().eObj.getForStatistics()[2], ""));
		String albumId = StringUtils.toStr(
				VideoPlayer.getInstance().eObj.getA()._id, "");
		RecommendController.getInstanse().setRequestAlbumId(albumId);
		GetRecommendViewObject mGetRecommendViewObjectTask;
		try {
			mGetRecommendViewObjectTask = new GetRecommendViewObject(mActivity,
					"RecommendPopupWindowPortrait", new IDataTask.AbsOnAnyTimeCallBack() {
						@Override
						public void onPostExecuteCallBack(Object... params) {
							// Empty params or any response code other than 200 go to
							// onNetWorkException, which shows the failure view. Only a 200 hides
							// the loading view, stores the ViewObject and fills the list.
							if (!StringUtils.isEmptyArray(params)) {
								if (((Response) params[0]).getResponseCode() != 200) {
									onNetWorkException(params);
								} else {
									hiddenLoading();
									mViewObject = (ViewObject) ((Response) params[0]).getResponseData();
									upDateItemAdapter();
								}
							} else {
								onNetWorkException(params);
							}
						}

						@Override
						public void onNetWorkException(Object... params) {
							showFailed();
						};
					});
			mGetRecommendViewObjectTask.execute(mCategory, "m_squirrel", albumId,
					StringUtils.toStr(RECOMMENT_COUNT, ""), null, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hiddenLoading() {
		// Guards against calls made before initLoading has found the views.
		if (mLoading != null) {
			mLoading.setVisibility(View.GONE);
			tipLayout.setVisibility(View.GONE);
		}
	}

	private void showFailed() {
		if (mFailed != null) {
			mFailed.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
		}
	}

	private boolean checkNetWork() {
		boolean hasNetWork = false;
		// When offline, it shows the network-off message and hides the retry tip, because retrying
		// cannot succeed, then returns false. When online, it restores the generic failure text
		// and the retry tip for any later failure, and returns true without showing the error
		// view.
		if (NetWorkTypeUtils.getNetworkStatus(mActivity) == NetWorkTypeUtils.NetworkStatus.OFF) {
			getFail.setText(ResourcesTool.getResourceIdForString("dialog_network_off"));
			tipView.setVisibility(View.GONE);
			mFailed.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			getFail.setText(ResourcesTool.getResourceIdForString("player_getData_fail"));
			tipView.setVisibility(View.VISIBLE);
			hasNetWork = true;
		}
		return hasNetWork;
	}

	private void upDateItemAdapter() {
		// One adapter is reused across reloads. destory clears it, so a rebuilt popup gets a new
		// adapter bound to the new PopupWindow.
		if (mCategoryAdapter == null) {
			mCategoryAdapter = new RecommendListPortraitAdapter(mPanelController, 3, this, mPopupWindow);
		}
		// The same ViewObject goes to RecommendController and to the adapter, both with index 0.
		RecommendController.getInstanse().setViewObject(mViewObject, 0);
		mCategoryAdapter.setData(mViewObject, 0);
		mList.setAdapter(mCategoryAdapter);
		mList.setVisibility(View.VISIBLE);
	}

	public void destory() {
		// Everything is cleared only when an adapter exists. If no load ever succeeded,
		// mPopupWindow stays set, and reGetViewObject shows the same popup again instead of
		// rebuilding it.
		if (mCategoryAdapter != null) {
			mCategoryAdapter.destory();
			mViewObject = null;
			mCategoryAdapter = null;
			mPopupWindow = null;
		}
	}

	private void show() {
		try {
			// mRootView only supplies the window token. Any exception is logged under a fixed tag,
			// and the popup then stays hidden.
			mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			DebugLog.log("zmk", getClass().getName()+"::show");
		}
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

}
