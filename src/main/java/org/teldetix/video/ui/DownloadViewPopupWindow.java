/*
 * Builds a bottom popup listing the current album's episodes for download, reading the album from
 * VideoPlayer's shared eObj. findView rebuilds the view only when the album id changes. Albums
 * whose tv map has more than one "block" entry get an expandable list of blocks loaded on demand
 * through AlbumOtherData. Other albums get an episode grid plus an optional prevue grid. showBlock
 * makes one of the two containers visible. The close button sends message 556 to the panel
 * controller. dismiss first asks the controller, which must be a PanelPortraitController, to
 * update download status.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import hessian._A;

import java.util.List;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.datacontroller.AlbumOtherData;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.ui.adapter.EpisodeForPortraitPageAdapter;
import org.teldetix.video.ui.adapter.PageExpandableListAdapter;
import org.teldetix.video.view.PageGridView;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;

public class DownloadViewPopupWindow {
	public Button mBtnClose;
	public EpisodeForPortraitPageAdapter episodeForPageAdapter;
	public EpisodeForPortraitPageAdapter prevueAdapter;
	public Button mBtnToDownList;
	public View mDownLoadView;
	public TextView mComment;
	public EditText mEditContent;
	private ScrollView scrollView;
	private GridView pageGridView;
	private GridView pageListView;
	private PopupWindow mPopupWindow;
	private PanelControllerAbstract mPanelController;
	private Activity mActivity;
	int cid;
	private PageExpandableListAdapter adapter;
	private ExpandableListView expandableListView;

	public DownloadViewPopupWindow(Activity mActivity, PanelControllerAbstract mPanelController) {
		this.mActivity = mActivity;
		this.mPanelController = mPanelController;
		findView();
	}
	/**
	 * Field initialisers run before the constructor body, so this holds "0" when the constructor
	 * calls findView; any album whose id differs from it gets built.
	 */
	private String oldAlbumid = "0";
	
	protected void findView() {
		// With no album or no tv map, nothing is built, and show applies the same check before
		// showing.
		if(VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.getA()!=null && VideoPlayer.getInstance().eObj.getA().tv != null){
			// If the album id matches the last one, the existing view and popup are kept
			// untouched.
			if (!oldAlbumid.equals(VideoPlayer.getInstance().eObj.getA()._id)) {
			
			oldAlbumid = VideoPlayer.getInstance().eObj.getA()._id;

			mDownLoadView = View.inflate(mActivity, ResourcesTool.getResourceIdForLayout("main_play_download"), null);
			// The tv map's "block" entry must be a List; more than one block selects the
			// expandable layout.
			if(((List<String>)VideoPlayer.getInstance().eObj.getA().tv.get("block")).size() > 1){
				initExpandAdapt();
			}else{
				initPageAdapt();
			}
			
			// Focus in touch mode lets the view receive the back key handled by the OnKeyListener
			// below.
			mDownLoadView.setFocusable(true);
			mDownLoadView.setFocusableInTouchMode(true);
			
			mBtnClose = (Button) mDownLoadView.findViewById(ResourcesTool
					.getResourceIdForID("downLoadClose"));
			mBtnToDownList = (Button) mDownLoadView.findViewById(ResourcesTool
					.getResourceIdForID("toDownList"));
			mBtnToDownList.setVisibility(View.GONE);

			mBtnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPanelController.sendMessage(556);
				}
			});
			mBtnToDownList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExchangeController.getInstance().doEvent(
							4222,
							VideoPlayer.getInstance().eObj, null, null);
					mActivity.finish();
				}
			});
			// Height leaves room for a 16:9 area of full screen width above the popup. On a
			// 1080x1920 screen with a 72 px status bar, 1920 - 72 - 1080*9/16 (607 after integer
			// division) = 1241 px.
			mPopupWindow = new PopupWindow(mDownLoadView, LayoutParams.FILL_PARENT, ScreenTools
							.getHeight(mActivity)
							- PlayTools.getStatusBarHeight(mActivity)
							- ScreenTools.getWidth(mActivity) * 9 / 16, true);
			
			mPopupWindow.setAnimationStyle(ResourcesTool
					.getResourceIdForStyle("playerDownloadPopupBottom"));
			mPopupWindow.setFocusable(true);
			
			mDownLoadView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					// Both the down and the up event of the back key dismiss the popup and are
					// consumed.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mPopupWindow.dismiss();
						result = true;
					}
					return result;
				}
			});

		}
		
		}

	}
	
	public void initExpandAdapt(){
		adapter = new PageExpandableListAdapter(VideoPlayer.getInstance().eObj.getA()._cid, true, mActivity, mPanelController);
		expandableListView = (ExpandableListView) mDownLoadView.findViewById(ResourcesTool.getResourceIdForID("expandlist"));
		expandableListView.setPadding(10, 10, 10, 10);
		adapter.setData(AlbumOtherData.getInstance().getBlockList(), AlbumOtherData.getInstance().getOtherMaps());
		expandableListView.setAdapter(adapter);
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group keeps at most one block open.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						expandableListView.collapseGroup(i);
					}
				}
				// Data is fetched only when the block list exists and this group has none cached.
				// On success the callback passes the response's "block_now" value and "other" list
				// to addBlockOthers, then refreshes the adapter from the block list and maps.
				if(null!=AlbumOtherData.getInstance().getBlockList() && !AlbumOtherData.getInstance().containBlockData(groupPosition)){
					
					AlbumOtherData.getInstance().getBlockOthersByBlockId(VideoPlayer.getInstance().eObj.getA()._id, groupPosition, new IDataTask.AbsOnAnyTimeCallBack(){
						@Override
						public void onPostExecuteCallBack(Object... objects) {
							if(!StringUtils.isEmptyArray(objects)){
								Response rs = (Response)objects[0];
								if(rs.getResponseCode() == 200){
									_A aObj =(_A) rs.getResponseData();
									if(aObj!=null && !StringUtils.isEmptyMap(aObj.tv)){
										AlbumOtherData.getInstance().addBlockOthers((String) aObj.tv.get("block_now"), ((List)aObj.tv.get("other")));
										if(adapter!=null){
											adapter.setData(AlbumOtherData.getInstance().getBlockList(), AlbumOtherData.getInstance().getOtherMaps());
											adapter.notifyDataSetChanged();
										}
									}
								}else{
									// Non-200 responses and empty results both go to
									// onNetWorkException, which only defers to the base callback.
									onNetWorkException(objects);
								}
							}else{
								onNetWorkException(objects);
							}
						}
						@Override
						public void onNetWorkException(Object... objects) {
							super.onNetWorkException(objects);
						}

					});
				}
				
				expandableListView.setSelectedGroup(groupPosition);
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		// Runs on every layout pass, so the group indicator bounds follow the current width; a
		// 1080 px list gets bounds 0 to 1040. API 18 and later use the relative variant.
		expandableListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = expandableListView.getWidth();
				if (Build.VERSION.SDK_INT < 18) {
					expandableListView.setIndicatorBounds(0, width - 40);
				} else {
					expandableListView.setIndicatorBoundsRelative(0, width - 40);
				}
			}
		});

		// expandGroup calls the expand listener set above, so the initial group also collapses the
		// others and fetches its data if it is not cached.
		expandableListView.expandGroup(AlbumOtherData.getInstance().getExpandGroupId()); 
		showBlock(true);
	}
	
	
	public void initPageAdapt(){
		scrollView = (ScrollView) mDownLoadView.findViewById(ResourcesTool.getResourceIdForID("scrollView"));
		episodeForPageAdapter = new EpisodeForPortraitPageAdapter((List) VideoPlayer
				.getInstance().eObj.getOtherList(), true,
				VideoPlayer.getInstance().eObj.getA()._cid, mActivity, 0,
				mPanelController);
		pageGridView = (PageGridView) mDownLoadView
				.findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
		pageListView = (PageGridView) mDownLoadView
				.findViewById(ResourcesTool.getResourceIdForID("pageListView"));
		// The prevue grid is shown only when the layout contains one and ifNullYObject returns
		// false.
		if (!VideoPlayer.getInstance().eObj.ifNullYObject() && pageListView != null) {
			pageListView.setVisibility(View.VISIBLE);
			prevueAdapter = new EpisodeForPortraitPageAdapter((List) VideoPlayer
					.getInstance().eObj.getPrevueList(), true,
					VideoPlayer.getInstance().eObj.getA()._cid, mActivity, 0,
					mPanelController, true);

			pageListView.setAdapter(prevueAdapter);
		}
		int mCategoryid = VideoPlayer.getInstance().eObj.getA()._cid;
		// Categories 4, 2 and 15 get a five-column grid; all other categories list episodes in one
		// column.
		if (mCategoryid == 4 || mCategoryid == 2 || mCategoryid == 15) {
			pageGridView.setNumColumns(5);
		} else {
			pageGridView.setNumColumns(1);
		}
		pageGridView.setAdapter(episodeForPageAdapter);
	
		showBlock(false);
	}
	
	
	/**
	 * true shows the expandable list and hides the scroll view, and false does the reverse; a
	 * container that was never created is skipped.
	 */
	public  void showBlock(boolean showBlock){
		if(scrollView!=null){
			scrollView.setVisibility(showBlock ? View.GONE : View.VISIBLE);
		}
		if(expandableListView!=null){
			expandableListView.setVisibility(showBlock ? View.VISIBLE : View.GONE);
		}
	}
	
	
	
	public void show() {
		if (VideoPlayer.getInstance().eObj != null
				&& VideoPlayer.getInstance().eObj.getA() != null
				&& VideoPlayer.getInstance().eObj.getA().tv != null) {
			mPopupWindow.showAtLocation(mDownLoadView, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * After this call mPopupWindow is null, which dismiss checks for. The expandable adapter is
	 * only dropped, while the episode adapter is also destroyed.
	 */
	public void destory(){
		if(adapter!=null){
			adapter=null;
		}

		if(episodeForPageAdapter != null){
			episodeForPageAdapter.destroy();
			episodeForPageAdapter = null;
		}
		mPopupWindow = null;
	}

	public void dismiss() {
		((PanelPortraitController) mPanelController).updateDownloadStatus();
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	

}
