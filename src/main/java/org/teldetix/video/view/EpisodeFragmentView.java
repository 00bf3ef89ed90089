/*
 * Fragment that lists the episodes of the item held in the VideoPlayer singleton's eObj, either as
 * a grid or as an expandable list grouped into blocks. refresh reads the episode list, the
 * category id and the tv map's "block" and "block_now" entries, builds the matching adapter and
 * hides the other view. onResume calls refresh when data is ready or the network is not off;
 * otherwise checkNetWork shows an offline tip. The expanded group index is kept across recreation
 * through the saved state bundle. refreshPanel releases both adapters and the view references
 * until initLayout runs again on the next onViewCreated.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.adapter.EpisodeForExpandableListAdapter;
import org.teldetix.video.ui.adapter.EpisodeForPortraitPageAdapter;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.UIUtils;

public class EpisodeFragmentView extends Fragment {
	private static final String KEY_CONTENT = "TestFragment:Content";

	private Activity mActivity;

	private GridView pageGridView;
	private ExpandableListView expandableListView;// 电视连续剧列表
	private EpisodeForExpandableListAdapter adapter;
	private EpisodeForPortraitPageAdapter episodeForPageAdapter;
	/**
	 * Index of the block group to expand. The value -1 means none has been chosen yet, and refresh
	 * then takes the adapter's selected position. It follows the user's expansions and is written
	 * out in onSaveInstanceState.
	 */
	private int mSelectedPosition = -1;

	private PanelControllerAbstract mPanelController;
	private boolean isDownload; // 是否为离线视频

	private View tipLayout;

	private View mLoading;
	private View mFailed;

	boolean isInit;

	TextView getFail;// 获取数据失败
	TextView tipView;

	/**
	 * The activity given here is replaced by the one passed to onAttach. The controller and the
	 * download flag are set only here and are handed to whichever adapter refresh builds.
	 */
	public EpisodeFragmentView(Activity mActivity, PanelControllerAbstract mPanelController, boolean isDownload) {
		this.mActivity = mActivity;
		this.mPanelController = mPanelController;
		this.isDownload = isDownload;
	}

	public EpisodeFragmentView(Activity mActivity, PanelControllerAbstract mPanelController) {
		this(mActivity, mPanelController, false);
	}

	/**
	 * Leaves the controller null and the download flag false; the activity is supplied later by
	 * onAttach.
	 */
	public EpisodeFragmentView() {
		this(null, null, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing unless eObj exists, its A object is present and its tv map is non-null. Every
	 * view access is null-checked, so this can run after refreshPanel has dropped the views;
	 * adapters are then built but not shown.
	 */
	public void refresh() {
		if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullAObject()) {
			if (VideoPlayer.getInstance().eObj.getA().tv != null) {
				// A missing "block" entry, or a block list with at most one element, selects the
				// flat grid. Two or more blocks select the grouped list; for example, three blocks
				// give three expandable groups.
				if (VideoPlayer.getInstance().eObj.getA().tv.get("block") == null
						|| ((List) VideoPlayer.getInstance().eObj.getA().tv.get("block")).size() <= 1) { // 列表式
					if (pageGridView != null) {
						pageGridView.setVisibility(View.VISIBLE);
					}
					if (expandableListView != null) {
						expandableListView.setVisibility(View.GONE);
					}
					// The grid adapter is built once and afterwards only receives fresh data
					// through setData below.
					if (episodeForPageAdapter == null) {
						episodeForPageAdapter = new EpisodeForPortraitPageAdapter(
								(List)VideoPlayer.getInstance().eObj.getOtherList(), isDownload,
								VideoPlayer.getInstance().eObj.getA()._cid, mActivity, 0, mPanelController);
					}
					// 动漫
					int mCategoryid = VideoPlayer.getInstance().eObj.getA()._cid;
					boolean isDongman = mCategoryid == 4 || mCategoryid == 2;
					// 少儿
					boolean isShaoer = mCategoryid == 15;
					// Categories 4, 2 and 15 get a five-column grid and every other category gets
					// a single column; for example, _cid 15 gives five columns and _cid 1 gives
					// one.
					if (isDongman || isShaoer) {
						if (pageGridView != null) {
							pageGridView.setNumColumns(5);
						}
					} else {
						if (pageGridView != null) {
							pageGridView.setNumColumns(1);
						}
					}
					episodeForPageAdapter.setData((List)VideoPlayer.getInstance().eObj.getOtherList());
					// The landscape flag comes from the activity's requested orientation, not from
					// the current configuration.
					episodeForPageAdapter.setIsLand(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					if (pageGridView != null) {
						pageGridView.setAdapter(episodeForPageAdapter);
						// Scrolls the grid so the adapter's selected episode is in view.
						pageGridView.setSelection(episodeForPageAdapter.getSelected());
					}
				} else {
					if (expandableListView != null) {
						expandableListView.setVisibility(View.VISIBLE);
					}

					if (pageGridView != null) {
						pageGridView.setVisibility(View.GONE);
					}
					// On the first build the block list and current block name go to the
					// constructor. On later refreshes setData replaces them, and the adapter's
					// selected group overrides any position held in mSelectedPosition.
					if (adapter == null) {
						adapter = new EpisodeForExpandableListAdapter(
								(List)VideoPlayer.getInstance().eObj.getOtherList(),
								(List) VideoPlayer.getInstance().eObj.getA().tv.get("block"),
								(String) VideoPlayer.getInstance().eObj.getA().tv.get("block_now"),
								VideoPlayer.getInstance().eObj.getA()._cid, isDownload, mActivity, mPanelController);
					} else {
						adapter.setData((List)VideoPlayer.getInstance().eObj.getOtherList(), (List) VideoPlayer.getInstance().eObj
								.getA().tv.get("block"), (String) VideoPlayer.getInstance().eObj.getA().tv.get("block_now"),
								VideoPlayer.getInstance().eObj.getA()._cid, isDownload);
						mSelectedPosition = adapter.getSelectedPosition();
					}
					// After a freshly built adapter, a position restored from the saved bundle is
					// kept; only -1 falls back to the adapter's choice.
					if (mSelectedPosition == -1) {
						mSelectedPosition = adapter.getSelectedPosition();
					}

					adapter.setIsLand(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					if (expandableListView != null) {
						expandableListView.setAdapter(adapter);
						// Expanding the group fires the expand listener from initLayout, which
						// collapses every other group.
						expandableListView.expandGroup(mSelectedPosition);
					}
				}
			}
		}
	}

	// 横竖全切换，刷新adapter
	public void changeScreen() {
		// Only adapters that refresh has already created are updated; they redraw with the new
		// landscape flag without being re-attached.
		if (episodeForPageAdapter != null) {
			episodeForPageAdapter.setIsLand(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			episodeForPageAdapter.notifyDataSetChanged();
		}
		if (adapter != null) {
			adapter.setIsLand(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching to the container. initLayout later adds the error tip layout
		// to this root, so the layout's root must be a ViewGroup.
		return inflater.inflate(ResourcesTool.getResourceIdForLayout("main_play_expand"), container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initLayout(view);
		// The restore happens after initLayout, so the value is in place before onResume calls
		// refresh.
		if (savedInstanceState != null && savedInstanceState.containsKey("mSelectedPosition")) {
			mSelectedPosition = savedInstanceState.getInt("mSelectedPosition");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data counts as ready when eObj exists and its D object is present; otherwise refresh
		// still runs if checkNetWork reports a connection.
		boolean isReady = (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullDObject());
		if (isReady || checkNetWork()) {
			refresh();
			if (mLoading != null) {
				mLoading.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks up every view by resource name through ResourcesTool and wires the list listeners; a
	 * null view leaves all fields unset.
	 */
	private void initLayout(View mView) {
		if (mView != null) {
			View TipView = UIUtils.inflateView(mActivity, ResourcesTool.getResourceIdForLayout("main_play_err_tip"), null);
			((ViewGroup) mView).addView(TipView);
			isInit = true;
			mLoading = mView.findViewById(ResourcesTool.getResourceIdForID("progressbarLayout"));
			mFailed = mView.findViewById(ResourcesTool.getResourceIdForID("errTip"));

			tipLayout = mView.findViewById(ResourcesTool.getResourceIdForID("tipLayout"));
			tipLayout.setVisibility(View.GONE);

			expandableListView = (ExpandableListView) mView.findViewById(ResourcesTool.getResourceIdForID("expandlist"));
			// Both list views get a 10 pixel top padding.
			expandableListView.setPadding(0, 10, 0, 0);

			pageGridView = (GridView) mView.findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
			pageGridView.setPadding(0, 10, 0, 0);

			mLoading = mView.findViewById(ResourcesTool.getResourceIdForID("progressbarLayout"));
			mFailed = mView.findViewById(ResourcesTool.getResourceIdForID("errTip"));

			tipLayout = mView.findViewById(ResourcesTool.getResourceIdForID("tipLayout"));
			tipView = (TextView) mView.findViewById(ResourcesTool.getResourceIdForID("dataRefresh"));
			getFail = (TextView) mView.findViewById(ResourcesTool.getResourceIdForID("getFail"));

			// The retry tip only swaps the failure panel for the loading indicator.
			tipView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mFailed.setVisibility(View.GONE);
					mLoading.setVisibility(View.VISIBLE);
				}
			});
			// Keeps at most one group open: expanding group 2 of 4 collapses groups 0, 1 and 3,
			// records 2 for saving and scrolls to it.
			expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					// 只保留一个分组展开
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							expandableListView.collapseGroup(i);
						}
					}
					mSelectedPosition = groupPosition;
					expandableListView.setSelectedGroup(groupPosition);
				}
			});
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
						long id) {
					// Returning false marks the child click as not handled by this listener.
					return false;
				}
			});
			expandableListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// Runs on every layout pass, so the group indicator follows width changes; a
					// 720 pixel wide list places it between 0 and 680. Below API 18 the absolute
					// bounds call is used, and the relative one from then on.
					int fragmentWidth = expandableListView.getWidth();
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
						expandableListView.setIndicatorBounds(0, fragmentWidth - 40);
					} else {
						expandableListView.setIndicatorBoundsRelative(0, fragmentWidth - 40);// 根据版本号判断
					}
				}
			});
		}
	}

	/**
	 * 检测网络是否可用，不可用显示提示时图层
	 * 
	 * @return
	 */
	private boolean checkNetWork() {
		// Returns false only when the network status is OFF, after showing the offline message
		// with the retry tip and the loading indicator hidden. When online, it sets the generic
		// failure text and shows the retry tip but leaves the panels' visibility unchanged.
		boolean isReady = true;
		if (NetWorkTypeUtils.getNetworkStatus(mActivity) == NetWorkTypeUtils.NetworkStatus.OFF) {
			isReady = false;
			getFail.setText(ResourcesTool.getResourceIdForString("dialog_network_off"));
			tipView.setVisibility(View.GONE);
			mFailed.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			getFail.setText(ResourcesTool.getResourceIdForString("player_getData_fail"));
			tipView.setVisibility(View.VISIBLE);
		}
		return isReady;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onViewCreated under the same key.
		outState.putInt("mSelectedPosition", mSelectedPosition);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Destroys both adapters and clears the list and grid references, so the next refresh builds
	 * new adapters. The views are looked up again only by initLayout.
	 */
	public void refreshPanel() {
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}
		expandableListView = null;
		if (episodeForPageAdapter != null) {
			episodeForPageAdapter.destroy();
			episodeForPageAdapter = null;
		}
		pageGridView = null;
	}
}
