/*
 * Drives an expandable list whose groups are episode ranges ("blocks"), each expanding to exactly
 * one child: a grid of episodes for that block. setData seeds the block list and stores the known
 * episodes under the current block; othersMap keeps episodes per block and adapterMap caches one
 * page adapter per block so reopening a group reuses it. When a group opens with no episodes
 * stored and more than one block exists, getChildView shows a loading layout and fetches that
 * block with GetAlbum; on success the callback stores the list, feeds the cached adapter and puts
 * the grid back alone in its parent. destroy empties and nulls all shared collections, so the
 * adapter cannot be used afterwards.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hessian._A;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.view.PageGridView;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetAlbum;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

/**
 * @title EpisodeForExpandableListAdapter.java
 * @description 分集区间的可展开列表
 * 每个区间用本地的加载布局加入列表中，如果该区间没有数据，则显示加载布局并请求该区间的数据
 *
 */
public class EpisodeForExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Block keys in group order; getGroup returns these strings as headers and they key both maps.
	 */
	private List<String> blockList;
	private int mSelectedPosition;
	/**
	 * Episodes per block key; a missing entry means the block has not been loaded and drives the
	 * loading view and the fetch.
	 */
	private Hashtable<String,List<String>> othersMap;
	private boolean mDownloadType = false;
	private Hashtable<String,EpisodeForPortraitPageAdapter> adapterMap;
	private boolean isLand;
	private Activity mActivity;

	public EpisodeForExpandableListAdapter() {
		super();
	}
	
	/**设置是否横竖屏，true横屏，false竖屏*/
	public void setIsLand(boolean isLand){
		this.isLand=isLand;
	}
	
	/**
	 * Called by the constructor and callable again to reset; it replaces both maps, so every
	 * cached page adapter and loaded block is dropped.
	 */
	public void setData(List<String> datas, List<String> block,String blockNow,int cid,boolean isDownloader){
		mDownloadType = isDownloader;
		blockList = block;
		this.mDownloadType = isDownloader;
		this.mCategoryid  = cid;
		blockList = block;
		if(blockList==null){
			blockList = new ArrayList<String>();
		}
		// With no current block given, a single block spanning all supplied episodes is made, e.g.
		// 20 episodes give "1-20"; datas must not be null here.
		if(StringUtils.isEmpty(blockNow)) {
			blockNow = "1-" + datas.size();
		}
		// A null block list was swapped for a new empty list, and an empty one gets the current
		// block, so the list always holds at least one entry.
		if (blockList.size() == 0) {
			// 如果没有区间，则加入区间
			blockList.add(blockNow);
		}
		
		// 如果区间的个数只有一个，则按照区间来显示
		if(blockList.size()==1) {
			// With only one block, the current block is forced to it so the supplied episodes are
			// stored under the one key the list shows.
			if(!blockNow.equals(blockList.get(0))) {
				blockNow = blockList.get(0);
			}
		}
		this.mCategoryid  = cid;
		// The index is looked up in the block argument, not the replacement list: a null argument
		// gives -1, an empty one has just had blockNow added and gives 0, and e.g.
		// ["1-50","51-100"] with "51-100" gives 1.
		if(block!=null)
			mSelectedPosition = block.indexOf(blockNow);
		else
			mSelectedPosition =-1;
		othersMap = new  Hashtable<String,List<String>>();
		adapterMap = new Hashtable<String, EpisodeForPortraitPageAdapter>();
		othersMap.put(blockNow, datas);
	}

	public EpisodeForExpandableListAdapter(List<String> currentOthers,List<String> block,String blockNow,int cid,boolean mDownloadType,Activity activity,PanelControllerAbstract controller) {
		this.mActivity = activity;
		mPanelController = controller;
		setData(currentOthers,block,blockNow,cid,mDownloadType);
	}

	
	private int mCategoryid;
	private PanelControllerAbstract mPanelController;

	public int getSelectedPosition(){
		return mSelectedPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		LinearLayout li=new LinearLayout(mActivity);
		li.setOrientation(LinearLayout.HORIZONTAL);
		li.setGravity(Gravity.CENTER_VERTICAL);
		TextView tv = new TextView(mActivity);
		// Header text is white in landscape and uses the "color_black_block" colour in portrait.
		tv.setTextColor(isLand? QYVedioLib.s_globalContext.getResources().getColor(ResourcesTool.getResourceIdForColor("color_white")):QYVedioLib.s_globalContext.getResources().getColor(ResourcesTool.getResourceIdForColor("color_black_block")));
		tv.setTextSize(18);
		tv.setPadding(10, 10, 30, 10);
		tv.setText(getGroup(groupPosition).toString());
		li.addView(tv);
		return li;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final LinearLayout li=new LinearLayout(mActivity);
		li.setOrientation(LinearLayout.VERTICAL);
		final View tv = UIUtils.inflateView(mActivity, ResourcesTool.getResourceIdForLayout("player_loading"), null);
		// The loading view is later added to li, so any children of a prior parent are cleared
		// first.
		if (tv.getParent() != null) {
			ViewGroup lastLayout =(ViewGroup) tv.getParent();
			lastLayout.removeAllViews();
		}
		View mView = UIUtils.inflateView(mActivity, ResourcesTool.getResourceIdForLayout("player_episode_gridview"), null);
		final PageGridView mGridView = (PageGridView) mView.findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
		// Categories 4, 2 and 15 lay episodes out five per row; every other category uses a single
		// column.
		if(mCategoryid == 4 || mCategoryid == 2 || mCategoryid == 15){
			mGridView.setNumColumns(5);
		}else{
			mGridView.setNumColumns(1);
		}
		// The page adapter for this block is created once and cached; on reuse it is refreshed
		// with the block's current episode list, which may still be null, and with the
		// orientation.
		final EpisodeForPortraitPageAdapter ee2 = adapterMap.get(blockList.get(groupPosition));
		EpisodeForPortraitPageAdapter ee;
		if (null == ee2) {
			ee = new EpisodeForPortraitPageAdapter(othersMap.get(blockList.get(groupPosition)), mDownloadType,mCategoryid,mActivity,groupPosition,mPanelController);
			ee.setIsLand(isLand);
			adapterMap.put(blockList.get(groupPosition), ee);
		}else{
			ee = ee2;
			ee.setData(othersMap.get(blockList.get(groupPosition)));
			ee.setIsLand(isLand);
			ee.notifyDataSetChanged();
		}
		if(othersMap.get(blockList.get(groupPosition))==null){
			// 加入等待提示
			li.addView(tv);
		}

		final EpisodeForPortraitPageAdapter ee1 = ee;
		mGridView.setAdapter(ee);
		// Fetching only happens with more than one block; in the single-block case setData has
		// already stored the episodes.
		if(blockList!=null&&blockList.size()>1){
			// 该区间没有数据时请求区间数据
			if(othersMap.get(blockList.get(groupPosition))==null){
               final String notifyRequestKey = blockList.get(groupPosition);
               // The request manager decides per block key whether a request may start, which
               // keeps repeated getChildView calls from each firing a request.
               if(QYVedioLib.mSyncRequestManager.isCanRequest(notifyRequestKey)){
            	   GetAlbum task = new GetAlbum(QYVedioLib.s_globalContext, notifyRequestKey, new IDataTask.AbsOnAnyTimeCallBack(){
						@SuppressWarnings("unchecked")
						@Override
	                  	public void onPostExecuteCallBack(Object... obj) {
	                  		// Only a non-empty result whose Response code is 200 and whose tv map
	                  		// is non-empty is used; any other result leaves the loading view
	                  		// showing.
	                  		if(!StringUtils.isEmptyArray(obj)){				
	                  			Response cb = (Response)obj[0];
	      						if(cb.getResponseCode() == 200){
	      							_A album = (_A)cb.getResponseData();
	      							if(album!=null&&!StringUtils.isEmptyMap(album.tv) ){
	      								
	      								// The list is stored under the "block_now" key from the
	      								// response, then handed to the page adapter captured for
	      								// this group.
	      								othersMap.put((String)album.tv.get("block_now"), (List<String>)album.tv.get("other"));
	      								ee1.setData((List<String>) album.tv.get("other"));
	      								ee1.setIsLand(isLand);
	      								tv.setVisibility(View.GONE);
	      								mGridView.setAdapter(ee1);
	      								// The grid's parent is emptied and the grid re-added, so
	      								// the hidden loading view no longer shares the layout.
	      								if (mGridView.getParent() != null) {
						                     ViewGroup lastLayout =(ViewGroup) mGridView.getParent();
						                     lastLayout.removeAllViews();
						                     lastLayout.addView(mGridView);
	      								}
	      							}
	      						}
						      }
	                  	}
	              });
            	   // The request passes the _id values from the player's current eObj, a null,
            	   // "1", and the block key of the group being opened.
            	   task.execute(String.valueOf(VideoPlayer.getInstance().eObj.getA()._id),String.valueOf(VideoPlayer.getInstance().eObj.getT()._id),null,"1",blockList.get(groupPosition));
				}
			}
		}
		
		// Android refuses to add a view that already has a parent, so the grid is detached before
		// it joins li.
		if (mGridView.getParent() != null) {
			ViewGroup lastLayout =(ViewGroup) mGridView.getParent();
			lastLayout.removeAllViews();
		}
		li.addView(mGridView);
		
		return li;
	}

	@Override
	public int getGroupCount() {
		return blockList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return blockList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Each block has exactly one child, the grid, so getChild needs no data of its own.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return "";
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, which stay stable only while the block list is unchanged.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	
	/**
	 * After this the lists and maps are null, so any later group or child call would throw; call
	 * it only once the list is no longer shown.
	 */
	public void destroy(){
		blockList.clear();
		blockList=null;
		othersMap.clear();
		othersMap=null;
		adapterMap.clear();
		adapterMap = null;
	}
}
