/*
 * Shows the episodes of the album held by the VideoPlayer singleton, using the AlbumOtherData
 * singleton as a per-album cache. When album data carries more than one "block", setBlocList seeds
 * the cache with the block list. refreshFragment, run from onResume, reads the cache. With a block
 * list it shows an expandable list with one group per block, and a block's episodes are fetched
 * over the network the first time its group is expanded. Without one it shows a grid of episodes
 * and, when present, a second list of prevue entries. changeScreen pushes the current orientation
 * to every adapter, and release drops the views and adapters.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.GridView;

import hessian._A;

import java.util.List;

import org.teldetix.video.datacontroller.AlbumOtherData;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.adapter.EpisodeForPortraitPageAdapter;
import org.teldetix.video.ui.adapter.PageExpandableListAdapter;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

public class EpisodeFragment extends BaseFragment {

	/**
	 * Adapter for the flat episode grid; it is kept across refreshes of the same album.
	 */
	public EpisodeForPortraitPageAdapter episodeForPageAdapter;
	private EpisodeForPortraitPageAdapter prevueAdapter;
	private GridView pageGridView;
	private GridView pageListView;
	private ExpandableListView expandableListView;
	private PageExpandableListAdapter adapter;
	/**
	 * Set only by the three-argument constructor; every adapter this fragment creates receives it.
	 */
	private boolean isDownload;
	public void setBlocList() {
		if (VideoPlayer.getInstance().eObj!=null && !VideoPlayer.getInstance().eObj.ifNullAObject() && VideoPlayer.getInstance().eObj.getA().tv != null) {
			// If the player has switched albums, the cache is cleared and the new id is recorded.
			// For the same album, the existing adapter is refreshed in place instead: the grid
			// adapter gets the new other-list, or the expandable adapter is just notified.
			if (!VideoPlayer.getInstance().currentAlbumid.equals(VideoPlayer.getInstance().eObj.getA()._id)) {
				AlbumOtherData.getInstance().destory();
				VideoPlayer.getInstance().currentAlbumid = VideoPlayer.getInstance().eObj.getA()._id;
			} else {
				if (episodeForPageAdapter != null) {
					episodeForPageAdapter.setData((List)VideoPlayer.getInstance().eObj.getOtherList());
					episodeForPageAdapter.notifyDataSetChanged();
				} else if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			setResouceLayoutId(AlbumOtherData.getInstance().getBlockList() != null ? ResourcesTool.getResourceIdForLayout("player_episode_block")
					: ResourcesTool.getResourceIdForLayout("player_episode_block"));
			// The cache is seeded only when there is more than one block. With one block, the
			// cache keeps whatever it held, which after an album switch is the destroyed state, so
			// refreshFragment takes the grid path.
			if (VideoPlayer.getInstance().eObj.getA().tv.get("block") != null && ((List) VideoPlayer.getInstance().eObj.getA().tv.get("block")).size() > 1) {
				AlbumOtherData.getInstance().setBlockList(VideoPlayer.getInstance().eObj.getA()._id, (List) VideoPlayer.getInstance().eObj.getA().tv.get("block"),
						(String) VideoPlayer.getInstance().eObj.getA().tv.get("block_now"), (List)VideoPlayer.getInstance().eObj.getOtherList());
			}
		}
	}

	
	public EpisodeFragment(){
	}
	
	public EpisodeFragment(Activity activity,PanelControllerAbstract panelController){
		super(activity,panelController);
	}
	
	public EpisodeFragment(Activity activity,PanelControllerAbstract panelController,boolean isDownload){
		super(activity,panelController);
		this.isDownload=isDownload;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void changeScreen() {
		// 横屏 竖屏样式切换
		if (episodeForPageAdapter != null) {
			// Landscape is judged from the activity's requested orientation, not its current
			// configuration; the same test is applied to every adapter.
			episodeForPageAdapter.setIsLand(getContext().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			episodeForPageAdapter.notifyDataSetChanged();
		}
		if (prevueAdapter != null) {
			prevueAdapter.setIsLand(getContext().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			prevueAdapter.notifyDataSetChanged();
		}
		if (adapter != null) {
			adapter.setIsLand(getContext().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With the no-argument constructor mActivity is never set, so it falls back to the hosting
		// activity here.
		if (mActivity == null) {
			mActivity = getActivity();
		}
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }
	@Override
	public void onResume() {
		super.onResume();
		// The view is refreshed and the loading indicator hidden only when player data is present
		// or the network check passes.
		if ((VideoPlayer.getInstance().eObj!=null && !VideoPlayer.getInstance().eObj.ifNullDObject()) || checkNetWork()) {
			refreshFragment();
			showOrHiddenLoading(false);
		}
	}
	

	@Override
	public void initLayout(View mView) {
		super.initLayout(mView);
		expandableListView = (ExpandableListView) mView.findViewById(ResourcesTool.getResourceIdForID("expandlist"));
		pageGridView = (GridView) mView.findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
		pageListView = (GridView) mView.findViewById(ResourcesTool.getResourceIdForID("pageListView"));
		
			// The listener reads the adapter field at expansion time, so it relies on
			// refreshFragment having created the expandable adapter before any group can open.
			expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							expandableListView.collapseGroup(i);
						}
					}
					if (AlbumOtherData.getInstance().getBlockList() != null) {
						// Each block's episodes are fetched once; a block already held in the
						// cache is not requested again.
						if (!AlbumOtherData.getInstance().containBlockData(groupPosition)) {
							AlbumOtherData.getInstance().getBlockOthersByBlockId(VideoPlayer.getInstance().eObj.getA()._id, groupPosition, new IDataTask.AbsOnAnyTimeCallBack() {

								@Override
								public void onPostExecuteCallBack(Object... objs) {
									// A successful result is a non-empty array whose first element
									// is a Response with code 200 and an _A whose tv map is
									// non-empty. Its episodes are stored under the "block_now"
									// key, and the adapter is given the whole updated block map.
									// An empty array or any other response code goes to
									// onNetWorkException, which only calls the base handler.
									if (!StringUtils.isEmptyArray(objs)) {
										Response rs = (Response) objs[0];
										if (rs.getResponseCode() == 200) {
											_A aObj = (_A) rs.getResponseData();
											if (aObj != null && !StringUtils.isEmptyMap(aObj.tv)) {
												AlbumOtherData.getInstance().addBlockOthers((String) aObj.tv.get("block_now"), (List) aObj.tv.get("other"));
												if (adapter != null) {
													adapter.setData(AlbumOtherData.getInstance().getBlockList(), AlbumOtherData.getInstance().getOtherMaps());
													adapter.notifyDataSetChanged();
												}
											}
										} else {
											onNetWorkException(objs);
										}
									} else {
										onNetWorkException(objs);
									}
								}
								@Override
								public void onNetWorkException(Object... objs) {
									super.onNetWorkException(objs);
								}
							});
						}
					}
					// Scrolls the list so the expanded group is in view.
					expandableListView.setSelectedGroup(groupPosition);
				}
			});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		expandableListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// release() can null this field while the layout listener is still registered.
				if (expandableListView != null) {
					int fragmentWidth = expandableListView.getWidth();
					if (Build.VERSION.SDK_INT < 18) {
						expandableListView.setIndicatorBounds(0, fragmentWidth - 40);
					} else {
						// Same indicator placement as in the download panel: 40 px short of the
						// list's right edge.
						expandableListView.setIndicatorBoundsRelative(0, fragmentWidth - 40); // Android4.3
					}
				}
			}
		});
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
	 * Only the two page adapters have a destroy call; the views and the expandable adapter are
	 * simply unreferenced.
	 */
	public void release() {
		if (adapter != null) {
			adapter = null;
		}
		if (expandableListView != null) {
			expandableListView = null;
		}
		if (episodeForPageAdapter != null) {
			episodeForPageAdapter.destroy();
			episodeForPageAdapter = null;
		}
		if (pageGridView != null) {
			pageGridView = null;
		}
		if (prevueAdapter != null) {
			prevueAdapter.destroy();
			prevueAdapter = null;
		}
		if (pageListView != null) {
			pageListView = null;
		}
	}


	@Override
	public void refreshFragment() {
		// An empty cache (no block list) selects the flat display: grid, optional prevue list,
		// expandable list hidden.
		if (AlbumOtherData.getInstance().getBlockList() == null) {
			if(pageGridView != null){
				pageGridView.setVisibility(View.VISIBLE);
			}
			// A new prevue adapter, marked by the trailing true argument, is built on every
			// refresh, but only when the Y object is present and getT() is non-null.
			if (VideoPlayer.getInstance().eObj!=null && !VideoPlayer.getInstance().eObj.ifNullYObject() &&pageListView != null && VideoPlayer.getInstance().eObj.getT() != null) {
				pageListView.setVisibility(View.VISIBLE);
				prevueAdapter =new EpisodeForPortraitPageAdapter((List)VideoPlayer.getInstance().eObj.getPrevueList(), isDownload, VideoPlayer.getInstance().eObj.getA()._cid,getContext(), 0, getPanelController(),true);
				
				pageListView.setAdapter(prevueAdapter);
			}
			if (expandableListView != null) {
				expandableListView.setVisibility(View.GONE);
			}
			
			// The grid adapter is reused unless the cache reports a different album than the
			// player's current one.
			if (episodeForPageAdapter == null || !AlbumOtherData.getInstance().isSameAlbum(VideoPlayer.getInstance().currentAlbumid)) {
				episodeForPageAdapter = new EpisodeForPortraitPageAdapter((List)VideoPlayer.getInstance().eObj.getOtherList(), isDownload, VideoPlayer.getInstance().eObj.getA()._cid,getContext(),0, getPanelController());
			}
			
			int mCategoryid=VideoPlayer.getInstance().eObj.getA()._cid;
			// A single column is used only when the category id is none of 4, 2 or 15 and the Y
			// object is absent; for example, category 2 always gives 5 columns.
			if(mCategoryid!=4 && mCategoryid !=2&&mCategoryid!=15&&VideoPlayer.getInstance().eObj.ifNullYObject()){
				if(pageGridView != null){
					pageGridView.setNumColumns(1);
				}
			}else{	
				if(pageGridView != null){
					pageGridView.setNumColumns(5);
				}
			}
			episodeForPageAdapter.setIsLand(getContext().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			episodeForPageAdapter.notifyDataSetChanged();
			if(pageGridView != null){
				pageGridView.setAdapter(episodeForPageAdapter);
			}
			if (VideoPlayer.getInstance().eObj!=null && VideoPlayer.getInstance().eObj.getT() != null) {
				// When _od exceeds the album's p_s, the item falls in the prevue list, and its row
				// is _od minus the size of the other-list. For example, _od 12 with 10 other
				// entries selects row 2 of pageListView. Otherwise _od is selected directly in the
				// grid.
				if (!VideoPlayer.getInstance().eObj.ifNullYObject() && VideoPlayer.getInstance().eObj.getT()._od > VideoPlayer.getInstance().eObj.getA().p_s) {
					DebugLog.log("monitor", getClass().getName() + " pageListView.requestFocus()::" + (VideoPlayer.getInstance().eObj.getT()._od - VideoPlayer.getInstance().eObj.getOtherList().size()));
					pageListView.requestFocus();
					pageListView.setSelection(VideoPlayer.getInstance().eObj.getT()._od - VideoPlayer.getInstance().eObj.getOtherList().size());
				} else {
					DebugLog.log("monitor", getClass().getName() + " pageGridView.requestFocus()::" + VideoPlayer.getInstance().eObj.getT()._od);
					pageGridView.requestFocus();
					pageGridView.setSelection(VideoPlayer.getInstance().eObj.getT()._od);
				}
			}
		} else {
			if (expandableListView != null) {
				expandableListView.setVisibility(View.VISIBLE);
			}
			if(pageGridView != null){
				pageGridView.setVisibility(View.GONE);
			}
			if (pageListView != null) {
				pageListView.setVisibility(View.GONE);
			}
			// The expandable adapter is created once; later refreshes only reload its data from
			// the cache.
			if (adapter == null) {
				adapter = new PageExpandableListAdapter(VideoPlayer.getInstance().eObj.getA()._cid, isDownload, getContext(),getPanelController());
				expandableListView.setAdapter(adapter);
			}
			adapter.setData(AlbumOtherData.getInstance().getBlockList(), AlbumOtherData.getInstance().getOtherMaps());
			adapter.notifyDataSetChanged();
			adapter.setIsLand(getContext().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			expandableListView.setAdapter(adapter);

			if (expandableListView != null) {
				// Opens the group id stored in the cache; the expand listener then collapses the
				// others and may fetch that block.
				expandableListView.expandGroup(AlbumOtherData.getInstance().getExpandGroupId());
			}
		}
		// Records the album in the cache, so the next refresh's isSameAlbum check compares against
		// this album.
		AlbumOtherData.getInstance().setCurrentAlbumId(VideoPlayer.getInstance().currentAlbumid);
	}

	
}
