/*
 * Fragment that shows the player's recommend list. initLayout builds it lazily: a ListView whose
 * header is a tip view holding a loading spinner and failure text with a retry link, plus an
 * adapter bound to the panel controller. upDateItemAdapter feeds in a ViewObject and switches the
 * tip through showTip. While loading or failed, showTip stretches the header to fill the space;
 * otherwise it collapses the header to zero height. The static pastries flags are shared with the
 * popup view in this package.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import hessian.ViewObject;

import java.util.ArrayList;

import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.adapter.RecommendListPortraitAdapter;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.UIUtils;

public class RecommendFragmentView extends Fragment {
	private int mCurrentIndex;
	private RecommendListPortraitAdapter mItemAdapter;
	private View tipLayout, mFailed, mLoading;
	private TextView getFail, reGetDate;
	private PanelControllerAbstract mPanelController;
	private Activity mActivity;
	private ListView  mRecommendList;
	/**
	 * These flags are static and so shared by every instance; isPastries changes only on an update
	 * that carries albums.
	 */
	public static boolean isPastries = false;
	public static boolean pastriesIsShow = false;
	public static boolean pastriesDataIsHas = false;
	/**
	 * Once the list exists, a call only swaps the divider to match the requested orientation and
	 * returns; otherwise it builds the list, header and adapter.
	 */
	public void initLayout() {
		if (mRecommendList != null) {
			mRecommendList.setDivider(null);
			if (mActivity.getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
				mRecommendList
						.setDivider(mActivity.getResources().getDrawable(
								ResourcesTool
										.getResourceIdForDrawable("play_recommend_land_line")));
			} else {
				mRecommendList
						.setDivider(mActivity.getResources().getDrawable(
								ResourcesTool
										.getResourceIdForDrawable("play_recommend_port_line")));
			}
			return;
		} else {
			// When the no-argument constructor was used, the activity is taken from the attached
			// host.
			if (mActivity == null) {
				mActivity = getActivity();
			}
			View view = UIUtils.inflateView(mActivity, ResourcesTool
					.getResourceIdForLayout("main_play_listview"),null);
			mRecommendList = (ListView) view.findViewById(ResourcesTool
					.getResourceIdForID("listview"));
			mRecommendList.setDivider(null);
			if (mActivity.getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
				mRecommendList
						.setDivider(mActivity.getResources().getDrawable(
								ResourcesTool
										.getResourceIdForDrawable("play_recommend_land_line")));
			} else {
				mRecommendList
						.setDivider(mActivity.getResources().getDrawable(
								ResourcesTool
										.getResourceIdForDrawable("play_recommend_port_line")));
			}
			mItemAdapter = new RecommendListPortraitAdapter(
					mPanelController);
			tipLayout = UIUtils.inflateView(mActivity, ResourcesTool
					.getResourceIdForLayout("main_play_err_tip"),null);

			mLoading = tipLayout.findViewById(ResourcesTool
					.getResourceIdForID("progressbarLayout"));
			mFailed = tipLayout.findViewById(ResourcesTool
					.getResourceIdForID("errTip"));
			// The list starts in the loading state; this must follow the assignment of mLoading
			// and mFailed so showTip can toggle them.
			showTip(false, true);
			// The header is added before the adapter is set, an order older ListView versions
			// require.
			mRecommendList.addHeaderView(tipLayout);
			mRecommendList.setAdapter(mItemAdapter);

			getFail = (TextView) tipLayout.findViewById(ResourcesTool
					.getResourceIdForID("getFail"));
			getFail.setText(ResourcesTool
					.getResourceIdForString("player_getData_fail_recommend"));
			reGetDate = (TextView) tipLayout.findViewById(ResourcesTool
					.getResourceIdForID("dataRefresh"));
			reGetDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			reGetDate
					.setText(ResourcesTool
							.getResourceIdForString("player_getData_refresh_recommend"));
			reGetDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The retry link shows the spinner again and re-requests with code 4110; the
					// reply goes to the panel controller's handler.
					showTip(false, true);
					RecommendController.getInstanse().getRecommendList(
							VideoPlayer.getInstance().eObj, mPanelController.getHandler(),
							4110,0,4194);

				}
			});
		}

	}

	/**
	 * Takes the tip state as two flags and sizes the header to match, disabling the list while
	 * either flag is set.
	 */
	public void showTip(boolean failed, boolean loading) {
		if (mFailed != null) {
			mFailed.setVisibility(failed ? View.VISIBLE : View.GONE);
		}

		if (mLoading != null) {
			mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		AbsListView.LayoutParams lp = null;
		if (failed || loading) {
			if (mActivity.getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						ScreenTools.getHeight(mActivity));
			} else {

				// Portrait height is the screen minus a 16:9 player, the status bar and a fifth of
				// twice the player height. With a 1080x1920 screen: top 607, listViewOfHeight 243,
				// status bar 60, giving 1010.
				int top = ScreenTools.getWidth(mActivity) * 9 / 16;
				int statusBar = PlayTools.getStatusBarHeight(mActivity);
				int listViewOfHeight = ScreenTools.getWidth(mActivity) * 9
						* 2 / 16 / 5;
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						ScreenTools.getHeight(mActivity) - top - statusBar
								- listViewOfHeight);
			}

			mRecommendList.setEnabled(false);
		} else {
			// A zero-height header hides the tip while leaving it in the list.
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
			mRecommendList.setEnabled(true);
		}

		if (tipLayout.getLayoutParams() instanceof AbsListView.LayoutParams) {
			// the list's header keeps its own params (they mark it a header, which the list never hands out as an item)
			tipLayout.getLayoutParams().height = lp.height;
			tipLayout.requestLayout();
		} else {
			// On the first call from initLayout the header is not yet added and was inflated
			// without a parent, so it has no params and this branch sets them.
			tipLayout.setLayoutParams(lp);
		}

	}

	/**
	 * Calls initLayout first so the adapter exists even before onCreateView. Only a non-null
	 * ViewObject with a non-empty rec_albums stores the data and hides the tip; anything else
	 * gives the adapter an empty list and shows the failure tip.
	 */
	public void upDateItemAdapter(ViewObject mViewObject, int index,boolean isPastries) {
		initLayout();
		if (mViewObject != null&&mViewObject.rec_albums!=null&&mViewObject.rec_albums.size()>0) {
			RecommendFragmentView.isPastries = isPastries;
			mCurrentIndex = index;
			mItemAdapter.setData(mViewObject, index);
			showTip(false, false);
		}else {
			mItemAdapter.setData(new ArrayList<>(), index);
			showTip(true, false);
		}
		mItemAdapter
				.setHiddenFavor(mActivity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT);
		mItemAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment made with the no-argument constructor gets its activity from the host and its
		// panel controller from VideoPlayer.
		if (mActivity == null) {
			mActivity = getActivity();
			mPanelController = VideoPlayer.getInstance().getPanelController();
		}
		initLayout();
		// The list is kept across view creations. It is detached from any earlier parent, since a
		// view can have only one parent; removeAllViews also clears that parent's other children.
		if (mRecommendList.getParent() != null)
			((ViewGroup) mRecommendList.getParent()).removeAllViews();
		return mRecommendList;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	public void changeScreen() {

		if (mItemAdapter != null) {
			mItemAdapter
					.setHiddenFavor(mActivity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT);

			mItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * With the network off, it switches to offline texts, shows the failure tip and returns false.
	 * Otherwise it restores the recommend texts and leaves the tip as it was.
	 */
	private boolean checkNetWork() {
		if (NetWorkTypeUtils.getNetworkStatus(mActivity)==NetWorkTypeUtils.NetworkStatus.OFF) {
			getFail.setText(ResourcesTool
					.getResourceIdForString("dialog_network_off"));
			reGetDate.setText(ResourcesTool
					.getResourceIdForString("player_getData_refresh"));
			showTip(true, false);
			return false;
		} else {
			getFail.setText(ResourcesTool
					.getResourceIdForString("player_getData_fail_recommend"));
			reGetDate
					.setText(ResourcesTool
							.getResourceIdForString("player_getData_refresh_recommend"));
			return true;
		}

	}

	@Override
	public void onResume() {
		// initLayout runs first because checkNetWork uses the tip views it creates.
		initLayout();
		super.onResume();
		checkNetWork();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	
	public RecommendFragmentView(){
		
		
	}
	public RecommendFragmentView(Activity activity,PanelControllerAbstract panelController) {
		mActivity=activity;
		mPanelController=panelController;
	}

	
	/**
	 * Drops every view, activity and controller reference and destroys the adapter. A later
	 * initLayout rebuilds the views because mRecommendList is null, taking the activity from the
	 * host.
	 */
	public void release(){
		if (mRecommendList != null) {
			mRecommendList=null;
		}

		if (mActivity != null) {
			mActivity=null;
		}

		if (mPanelController != null) {
			mPanelController=null;
		}

		if (mItemAdapter != null) {
			mItemAdapter.destory();
			mItemAdapter=null;
		}

		if (tipLayout != null) {
			tipLayout=null;
		}

		if (mFailed != null) {
			mFailed=null;
		}

		if (mLoading != null) {
			mLoading=null;
		}
		
		if (getFail != null) {
			getFail=null;
		}
		if (reGetDate != null) {
			reGetDate=null;
		}
	}
}
