/*
 * Builds a download panel for the album currently held by the VideoPlayer singleton and places it
 * into a host layout. The constructor calls findView, which inflates the panel only when the album
 * id differs from the one it last built for, so repeated calls for the same album keep the
 * existing views and listeners. When the album's tv map carries more than one "block", the panel
 * fills an expandable block list; otherwise it fills a paged grid, and showBlock hides whichever
 * container was not chosen. show then makes the built panel the host layout's only child.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.adapter.EpisodeForExpandableListAdapter;
import org.teldetix.video.ui.adapter.EpisodeForPortraitPageAdapter;
import org.velreren.android.corejar.utils.ResourcesTool;

public class DownLoadView {
	private Activity mActivity;
	private PanelControllerAbstract mPanelController;
	public View mDownLoadView;
	public EditText mEditContent;
	public Button mBtnClose, mBtnToDownList;
	public TextView mComment;
	public ViewGroup mRootView;
	private ExpandableListView expandableListView;
	private EpisodeForExpandableListAdapter adapter;
	private EpisodeForPortraitPageAdapter episodeForPageAdapter;
	private GridView pageGridView;
	private ScrollView scrollView;
	/**
	 * Id of the album the panel was last built for; starting at "0" makes the first findView call
	 * build for any other album id.
	 */
	private String oldAlbumid = "0";
	int cid;
	
	public DownLoadView(Activity activity, RelativeLayout layout, PanelControllerAbstract panelController) {
		mActivity = activity;
		mPanelController = panelController;
		mRootView=layout;
		findView();
	}

	public void findView(){
		// Rebuild only on an album change; for the same album nothing is touched and the earlier
		// mDownLoadView is kept.
		if(!oldAlbumid.equals(VideoPlayer.getInstance().eObj.getA()._id)) {
			oldAlbumid=VideoPlayer.getInstance().eObj.getA()._id;
			mDownLoadView = View.inflate(mActivity, ResourcesTool.getResourceIdForLayout("main_play_download"), null);
			// A missing block entry or one with a single entry falls through to the flat grid; for
			// example, a block list of 3 entries takes the expandable path.
			if(VideoPlayer.getInstance().eObj.getA().tv.get("block")!=null && ((List)VideoPlayer.getInstance().eObj.getA().tv.get("block")).size()>1){
				initExpandAdapt();
			}else{
				initPageAdapt();
			}
			
			mBtnClose = (Button) mDownLoadView.findViewById(ResourcesTool.getResourceIdForID("downLoadClose"));
			mBtnToDownList = (Button) mDownLoadView.findViewById(ResourcesTool.getResourceIdForID("toDownList"));
			// The button that leads to the download list is hidden, and its click listener below
			// does nothing.
			mBtnToDownList.setVisibility(View.GONE);
			mBtnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing is delegated to the panel controller as message code 556; this class
					// does not remove its own view.
					mPanelController.sendMessage(556);
				}
			});
			mBtnToDownList.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	
	public void initExpandAdapt() {
		adapter=new EpisodeForExpandableListAdapter((List)VideoPlayer.getInstance().eObj.getOtherList(), (List)VideoPlayer.getInstance().eObj.getA().tv.get("block"), (String)VideoPlayer.getInstance().eObj.getA().tv.get("block_now"), VideoPlayer.getInstance().eObj.getA()._cid, true, mActivity, mPanelController);
		expandableListView = (ExpandableListView) mDownLoadView.findViewById(ResourcesTool.getResourceIdForID("expandlist"));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		expandableListView.setLayoutParams(lp);
		expandableListView.setAdapter(adapter);
		
		
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				
					// Accordion behaviour: expanding one group collapses every other group, so at
					// most one group stays open.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							expandableListView.collapseGroup(i);
						}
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
		// Runs after each layout pass, so getWidth returns the measured width; for a width of 720
		// px the group indicator is drawn between 0 and 680. API 18 and above uses the relative
		// variant, which follows the layout direction.
		expandableListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int fragmentWidth = expandableListView.getWidth();
				if (Build.VERSION.SDK_INT < 18) {
					expandableListView.setIndicatorBounds(0, fragmentWidth - 40);
				} else {
					expandableListView.setIndicatorBoundsRelative(0, fragmentWidth - 40); // Android4.3
				}
			}
		});
		// Opening group 0 also fires the expand listener above, which collapses any other group.
		expandableListView.expandGroup(0);
		showBlock(true);
	}
	
	public void initPageAdapt() {
		scrollView = (ScrollView)mDownLoadView.findViewById(ResourcesTool.getResourceIdForID("scrollView"));
		episodeForPageAdapter =new EpisodeForPortraitPageAdapter((List)VideoPlayer.getInstance().eObj.getOtherList(), false, VideoPlayer.getInstance().eObj.getA()._cid, mActivity, 0, mPanelController);
		// The grid is cast to PageGridView, so the layout must declare that view type under this
		// id.
		pageGridView = (PageGridView)mDownLoadView.findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
		pageGridView.setAdapter(episodeForPageAdapter);
		showBlock(false);
	}
	
	
	/**
	 * Each container field stays null until its init method has run for some album, hence the null
	 * checks before changing visibility.
	 */
	public void showBlock(boolean isExpandable){
		 if(scrollView!=null){
			 scrollView.setVisibility(isExpandable?View.GONE:View.VISIBLE);
		 }
		 if(expandableListView!=null){
			 expandableListView.setVisibility(isExpandable?View.VISIBLE:View.GONE);
		 }
	}

	/**
	 * Expects findView to have inflated mDownLoadView; any other children of the host layout are
	 * removed first.
	 */
	public void show() {
		 mRootView.removeAllViews();
		 mRootView.addView(mDownLoadView);

	}
	
}
