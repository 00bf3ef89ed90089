/*
 * Shows episodes grouped into named blocks in an ExpandableListView. Each string in blockList is a
 * group header, and each group has exactly one child: a PageGridView whose adapter is built from
 * the episode list that othersMap holds under that block's string. setData must be called before
 * children are drawn, since getChildView dereferences blockList directly. Until othersMap has an
 * entry for a block, that block's child shows a loading view in place of the grid; a later redraw,
 * after the map gains the entry, shows the grid. The landscape flag colours the headers and is
 * handed to every child grid adapter.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.List;

import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.view.PageGridView;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.UIUtils;

public class PageExpandableListAdapter extends BaseExpandableListAdapter {
    private PanelControllerAbstract mPanelController;
    private List<String> blockList;
    /**
     * Maps each block string from blockList to the episode strings of that block; a missing key
     * means the block's data has not arrived, and its child shows the loading view.
     */
    private Hashtable<String, List<String>> othersMap;
    /**
     * Chooses the grid column count in getChildView and is passed on to each child page adapter.
     */
    private int mCategoryid;
    private boolean mDownloadType;
    private int mCurrentChildPositon;
    private boolean isLand;
    private Activity mActivity;

    
    public PageExpandableListAdapter(int categoryid , boolean type, Activity activity , PanelControllerAbstract controller) {
        this.mCategoryid = categoryid;
        this.mDownloadType = type;
        this.mActivity=activity;
        this.mPanelController=controller;
    }

    public void setData(List<String> blocList,Hashtable<String, List<String>> othersMap) {
        this.othersMap = othersMap;
        this.blockList = blocList;
        
    }
    
    /**
     * Only stored here; headers and child adapters pick it up on their next getGroupView or
     * getChildView call, so the list must be redrawn for a change to show.
     */
    public void setIsLand(boolean isLand){
        this.isLand = isLand;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    /**
     * 获得当前选中的子item 的position
     * @return
     */
    public int getCurrentChildPositon(){
        return mCurrentChildPositon;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = UIUtils.inflateView(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForLayout("player_episode_gridview"),null);
            }
            View loading = convertView.findViewById(ResourcesTool.getResourceIdForID("loading"));
            PageGridView pageGridView = (PageGridView)convertView.findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
            //判断列表是否为空  or key是否存在map中  如果map中 没有相关数据 则显示进度条
			if( !blockList.isEmpty()&&blockList.size()>groupPosition && othersMap.get(blockList.get(groupPosition))==null ){
                pageGridView.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }else{
                pageGridView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
            // 分类4、2、15按5列网格显示，其余按1列
			if(mCategoryid==4||mCategoryid==2||mCategoryid==15){
                pageGridView.setNumColumns(5);
            }else{
                pageGridView.setNumColumns(1);
            }
			//判断列表是否为空
				if (!blockList.isEmpty()&&blockList.size()>groupPosition) {
					// A new page adapter is built on every call, even for a recycled convertView,
					// so the grid always reflects the current map entry and isLand value.
					EpisodeForPortraitPageAdapter episodeForPageAdapter = new EpisodeForPortraitPageAdapter(
		            		othersMap.get(blockList.get(groupPosition)), mDownloadType, mCategoryid,
		            		mActivity,groupPosition,mPanelController);
		            episodeForPageAdapter.setIsLand(isLand);
		            pageGridView.setAdapter(episodeForPageAdapter);
				}

            return convertView;
        
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each block has exactly one child row: the grid that lays out every episode of that
        // block.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // Zero groups until setData supplies a block list.
        return blockList==null?0:blockList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = UIUtils.inflateView(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForLayout("player_page_block_item"), null);
        }
        TextView mPageTextView = (TextView)convertView.findViewById(ResourcesTool.getResourceIdForID("numtext"));
        // Out-of-range positions get an empty label instead of throwing.
        mPageTextView.setText((blockList != null && blockList.size() > groupPosition) ? blockList.get(groupPosition) : "");
        // White text in landscape and the block colour otherwise; the colour is set on every call
        // because convertView may have been drawn in the other mode.
        mPageTextView.setTextColor(isLand?QYVedioLib.s_globalContext.getResources().getColor(ResourcesTool.getResourceIdForColor((String) "color_white")):QYVedioLib.s_globalContext.getResources().getColor(ResourcesTool.getResourceIdForColor((String) "color_black_block")));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

   
  
}
