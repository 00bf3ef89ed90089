/*
 * Binds a list of "~"-separated episode strings to grid or list rows for the player's episode
 * panel, and handles taps in one of two modes picked by mDownloadType. getView splits each string,
 * reads the episode id from field 1 (field 2 when isShowPrevue is set), and fills the title
 * according to mCategoryid. It highlights the row whose id matches mCurrentTvid and marks rows
 * that PlayerDataCache reports as downloaded. In play mode a tap tears down the current video and
 * installs a new episode object on VideoPlayer's eObj. In download mode a tap runs network, login
 * quota, task-count and storage checks before sending a download event to ExchangeController.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hessian._T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.controller.UIActionSyncController;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.model.HolderView;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.UIUtils;

/**
 * The constructors copy the current episode id from VideoPlayer's eObj before setSelected runs, so
 * the initial selection can match against it.
 */
public class EpisodeForPortraitPageAdapter extends BaseAdapter {
	/**
	 * When true, title and issue text use the "color_to_Downloadlist" colour instead of the
	 * selected or default colour.
	 */
	private boolean isLand = false;
	private PanelControllerAbstract mPanelController;
	/**
	 * Zero-based page index. Together with PAGE_SIZE it turns a row position into an absolute
	 * episode number: page 2, position 5 gives 2*100+5+1 = 206.
	 */
	private int pageNum;
	private final int PAGE_SIZE = 100;
	private List<_T> mTvRecordDataList;

	private Activity mActivity;
	private List<String> tList;
	/** 剧集列表的类型 */
	private int mCategoryid;
	/** 默认选中项 */
	private int selected;
	/**
	 * Id of the episode that was current when the constructor or setData last ran. getView
	 * compares each row's id against it to choose the selected background.
	 */
	private String mCurrentTvid;
	/**
	 * True makes row taps queue downloads. False makes them switch playback to the tapped episode.
	 */
	private boolean mDownloadType;
	
	/** 是否显示预告 */
	private boolean isShowPrevue = false;
	/**
	 * Time of the last accepted download tap, in milliseconds. One value is shared by every row's
	 * listener.
	 */
	private long clickIntervalTime;

	public int getSelected() {
		return selected;
	}

	/**
	 * Returns the _id of the first entry whose _od equals order, or "0" if none matches or the
	 * list is empty.
	 */
	private String searchTvIdByOrder(List<_T> episodeList,int order){
		String tvId = "0";
		for (_T episode : episodeList) {
			if(episode._od == order){
				tvId = episode._id;
				break;
			}
		}
		return tvId;
	}
	public void setType(boolean downloadType) {
		mDownloadType = downloadType;
	}

	/**
	 * Finds the index of the entry whose id field equals mCurrentTvid. A null or empty list resets
	 * the selection to 0. If no entry matches, selected keeps its previous value.
	 */
	public void setSelected(List<String> lists) {
        
         if (lists == null || lists.size() < 1) {
            selected = 0;
            return;
        }
        
        // j counts every entry, including ones skipped by the length check, so it stays equal to
        // the list index.
        int j = 0;
        for (String list : lists) {
            String[] mDataArr = list.split("~");

            if (!StringUtils.isEmptyArray(mDataArr, 2)) {
                // Takes field 2 when trailers are shown and field 1 otherwise, falling back to
                // "-1". For example, "12~345~..." yields "345" when isShowPrevue is false.
                String rc_order = StringUtils.toStr(isShowPrevue?mDataArr[2]:mDataArr[1], "-1");
                if (rc_order.equals(mCurrentTvid)) {
                    selected = j;
                    
                    return;
                }
            }
            j++;
        }
	}

	public EpisodeForPortraitPageAdapter(List<String> list, int categoryid, Activity activity, int pageNum, PanelControllerAbstract panelController){
		this(list,false,categoryid,activity,pageNum,panelController);
	}
	
	public EpisodeForPortraitPageAdapter(List<String> list,boolean isDownal, int categoryid, Activity activity, int pageNum, PanelControllerAbstract panelController) {
		this(list,isDownal,categoryid,activity,pageNum,panelController,false);
	}
	
	/**
	 * Keeps the caller's list by reference rather than copying it, so destroy() clears that same
	 * list.
	 */
	public EpisodeForPortraitPageAdapter(List<String> list,boolean isDownal, int categoryid, Activity activity, int pageNum, PanelControllerAbstract panelController,boolean isShowPrevue) {
		this.mActivity = activity;
		tList = list;
		mCategoryid = categoryid;
		mDownloadType = isDownal;
		mPanelController = panelController;
		this.pageNum = pageNum;
		this.isShowPrevue = isShowPrevue;
		// mCurrentTvid stays null when eObj has no current episode. In that case no row compares
		// equal to it, and no row is highlighted as current.
		if (VideoPlayer.getInstance().eObj.getT() != null) {
			mCurrentTvid = VideoPlayer.getInstance().eObj.getT()._id;
		}
		setSelected(list);
	}
	
	/**
	 * Swaps in a new list and refreshes mCurrentTvid, but leaves selected unchanged. Callers must
	 * call notifyDataSetChanged to redraw.
	 */
	public void setData(List<String> list) {
		tList = list;
		if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullTObject()) {
			mCurrentTvid = VideoPlayer.getInstance().eObj.getT()._id;
		}
	}
	 
	public void setIsLand(boolean isLandScape){
		this.isLand = isLandScape;
	}


	/**
	 * Returns 0 for a null or empty list, so the list view shows no rows.
	 */
	public int getCount() {
		return StringUtils.isEmptyList(tList) ? 0 : tList.size();
	}

	@Override
	public Object getItem(int position) {
        
		// Returns the boxed position itself, not the row's string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Categories 2, 4 and 15, or an eObj whose ifNullYObject() is false, use the compact grid
		// layout. All other cases use the list layout, which has extra issue and downLine views.
		boolean hasEpisode = true;
		if((mCategoryid == 2 || mCategoryid == 4 || mCategoryid == 15)
				|| (VideoPlayer.getInstance().eObj!=null&&!VideoPlayer.getInstance().eObj.ifNullYObject())){
			hasEpisode = true;
		}else {
			hasEpisode = false;
		}
		HolderView holderView;
		// Inflated views get a new HolderView. Only list-layout holders find the issue and
		// downLine views, so holderView.issue stays null for grid rows and later code checks for
		// that.
		if (convertView == null) {
			int layout = hasEpisode?ResourcesTool.getResourceIdForLayout("main_play_control_episode_item_grid_portrait"):ResourcesTool.getResourceIdForLayout("main_play_control_episode_item_list_portrait");
			
			convertView = UIUtils.inflateView(mActivity, layout, null);
			holderView = new HolderView();
			if(!hasEpisode){
				holderView.issue = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("issue"));
				holderView.issue.setTextColor(mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("color_episode_default")));
				holderView.downLine = (ImageView) convertView.findViewById(ResourcesTool.getResourceIdForID("downLine"));
				holderView.downLine.setVisibility(View.GONE);
			}
			
			holderView.title = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterTxt"));
			holderView.title.setTextColor(mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("color_episode_default")));
			holderView.downloadFlag = (ImageView) convertView.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterImg"));
		} else {
			// A recycled view brings back the holder saved by setTag at the end of this method.
			// Its views came from whichever layout it was first inflated with.
			holderView = (HolderView) convertView.getTag();
		}
		// Each entry is split afresh. Without trailers, field 0 is an id passed alongside the
		// episode id, field 1 is the episode id, field 2 is a name and field 3 is a number or
		// title. Trailer mode shifts each field one place right.
		final String[] mDataArr = tList.get(position).split("~");
		// The id is read without a length check, so every entry needs at least two (or three)
		// fields.
		holderView.tvid = StringUtils.toStr(isShowPrevue?mDataArr[2]:mDataArr[1] , "-1");
		switch (mCategoryid) {
			case 2:
			case 4:
			case 15:
				if (!StringUtils.isEmptyArray(mDataArr, 4)) {
					String title = mDataArr[3];
					
					// In trailer mode only the last space-separated word is shown: "Episode 12
					// Preview" becomes "Preview".
					if(isShowPrevue && mDataArr[3].indexOf(" ")>-1){
						String[] tit = mDataArr[3].split(" ");
						title = tit[tit.length -1];
					}
					
					holderView.title.setText(title);
				}
				break;
			// These categories show field 2 as the title, plus field 4 in the issue view when the
			// row has one and at least five fields are present.
			case 6:
			case 14:
				holderView.title.setText(mDataArr[2]);
				if (holderView.issue != null && !StringUtils.isEmptyArray(mDataArr, 5)) {
					holderView.issue.setText(mDataArr[4]);
					holderView.issue.setVisibility(View.VISIBLE);
				} else if (holderView.issue != null) {
					holderView.issue.setVisibility(View.GONE);
				}
				break;
			default:
				// Picks the list-style text (field 2) or the grid-style text (field 3) using the
				// same eObj test that chose the layout for hasEpisode.
				if (VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.ifNullYObject()) {
					if (!StringUtils.isEmptyArray(mDataArr, 3)) {
						holderView.title.setText(mDataArr[2]);
					}
					if (holderView.issue != null) {
						holderView.issue.setVisibility(View.GONE);
					}
				} else {
					if (!StringUtils.isEmptyArray(mDataArr, 4)) {
						String title = mDataArr[3];
						
						if(isShowPrevue && mDataArr[3].indexOf(" ")>-1){
							String[] tit = mDataArr[3].split(" ");
							title = tit[tit.length -1];
						}
						
						holderView.title.setText(title);
					}
				}
				break;
		}

		// The flag is reset on every bind so a recycled view never keeps another row's downloaded
		// marker.
		holderView.downloadFlag.setVisibility(View.GONE);

		String color = "";
		// In download mode the current episode is not highlighted. When it matches, selected is
		// also updated to this position as a side effect of drawing.
		if (holderView.tvid.equals(mCurrentTvid) && !mDownloadType) {
			selected = position;
			color = "color_episode_default";
			// The combination of OEM identifier 1 and a non-portrait requested orientation chooses
			// the "_land" drawables here and in the later checks.
			if (QYVedioLib.getOEMIdentifer() == 1 && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !mDownloadType) {
				convertView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_selected_land"));
			} else {
				convertView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_episode_item_selected"));
			}
		} else {
			color = "color_episode_default";
		    // Portrait rows always get the portrait background. In other orientations, OEM 1
		    // clears the background with resource id 0.
		    if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
		        
    			convertView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_portrait"));
			} else{
		    if (QYVedioLib.getOEMIdentifer() == 1) {
    				convertView.setBackgroundResource(0);
    			} else {
    				convertView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg"));
    			}
			}
		}
		
		// The first argument is field 0 (field 1 in trailer mode) and the second is the row's
		// episode id. A finished download shows the flag and, in OEM-1 landscape, replaces the
		// background unless this is the highlighted current episode.
		if (PlayerDataCache.getInstance().isDownloadFinished(StringUtils.toStr(isShowPrevue?mDataArr[1]:mDataArr[0], "0"), (holderView.tvid))) {
			holderView.downloadFlag.setVisibility(View.VISIBLE);
			if (QYVedioLib.getOEMIdentifer() == 1 && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if(mDownloadType){
					convertView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_land_downloaded"));
				}else{
					if(!holderView.tvid.equals(mCurrentTvid)){
						convertView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_land_downloaded"));
					}
				}
				
			}
		} else if(mDownloadType && PlayerDataCache.getInstance().hasDownloadItem(StringUtils.toStr(isShowPrevue?mDataArr[1]:mDataArr[0], "0"), holderView.tvid)){
			// Reached only in download mode for an item PlayerDataCache already holds but has not
			// finished. The row gets the same selected background that a successful download tap
			// sets.
			holderView.downloadFlag.setVisibility(View.GONE);
			if (QYVedioLib.getOEMIdentifer() == 1 && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				convertView.setBackgroundDrawable(QYVedioLib.s_globalContext.getResources().getDrawable(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_selected_land")));
			} else {
				convertView.setBackgroundDrawable(QYVedioLib.s_globalContext.getResources().getDrawable(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_selected")));
			}
		}
		
		// Overrides the colour picked above, so OEM-1 landscape text is always white unless isLand
		// forces the download-list colour.
		if (QYVedioLib.getOEMIdentifer() == 1 && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			color = "color_white";
		}
		
		if(!hasEpisode && (holderView.issue != null)){
			holderView.issue.setTextColor(isLand?mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("color_to_Downloadlist")):mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor(color)));
		}
		
		holderView.title.setTextColor(isLand?mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("color_to_Downloadlist")):mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor(color)));

		if (mDownloadType) {
			// Runs only when the absolute episode number equals field 0, for categories 4 and 15
			// with a record list set. Example: page 0, position 9 matches when field 0 is "10".
			if (mTvRecordDataList != null && (mCategoryid == 4 || mCategoryid == 15) && pageNum*PAGE_SIZE + position + 1 == StringUtils.toInt(mDataArr[0], -1)) {
				searchTvIdByOrder(mTvRecordDataList, pageNum*PAGE_SIZE + position + 1);
			}
		}
		convertView.setTag(holderView);
		if (mDownloadType) {
			// Copied into a final local so the anonymous listener can read it.
			final boolean hasCurrentEpisode = hasEpisode;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Drops taps that arrive within 1000 ms of the last accepted one. A tap at
					// 5000 ms followed by one at 5600 ms is ignored, and only accepted taps update
					// the timestamp.
					if(System.currentTimeMillis() - clickIntervalTime<1000){
						return;
					}else{
						clickIntervalTime = System.currentTimeMillis();
					}
					if (VideoPlayer.getInstance().eObj != null) {
						boolean isOfflineOfCurrentPlay = false;
						// When ifNullDObject() is false on eObj, the missing-network dialog is
						// skipped.
						if (VideoPlayer.getInstance().eObj != null
								&& !VideoPlayer.getInstance().eObj.ifNullDObject()) {
							isOfflineOfCurrentPlay = true;
						}
						NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(mActivity);
						// With no network the user only sees an informational dialog whose button
						// does nothing, and no download is queued.
						if (NetWorkTypeUtils.NetworkStatus.OFF == networkStatus && !isOfflineOfCurrentPlay) {
							UITools.alertDialog(mActivity, ResourcesTool.getResourceIdForString("dialog_default_title"), ResourcesTool.getResourceIdForString("phone_download_net_not_available_msg"), ResourcesTool.getResourceIdForString("dialog_ok_thanks"), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
						} else {
							// On 2G or 3G the download goes ahead only when the stored setting
							// equals "1". Otherwise a toast is shown and the tap ends.
							if (NetWorkTypeUtils.NetworkStatus.MOBILE_2G == networkStatus || 
									NetWorkTypeUtils.NetworkStatus.MOBILE_3G == networkStatus) {
								String allowMobileNetwork = SharedPreferencesFactory.getSettingAllow(mActivity, "");
								if (!"1".equals(allowMobileNetwork)) {
									UIUtils.toast(mActivity,
											mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_notification_mobile_net_content2"), 10));
									return;
								}
							}
						    
							// Builds a new episode object from the row. When its id equals the
							// current episode, the existing current episode object is sent
							// instead.
							_T episode = new _T();
						    episode._id = StringUtils.toStr(isShowPrevue?mDataArr[2]:mDataArr[1] , "-1");
                            episode._od = StringUtils.toInt(isShowPrevue?mDataArr[4]:mDataArr[3] , 0);

                            boolean hasLogined = true;
                            if (QYVedioLib.getUserInfo().getLoginResponse() == null) {
                                hasLogined = false;
                            }
                            String currDay = SharedPreferencesFactory.getCurrentDay(QYVedioLib.s_globalContext, "");
                            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            PlayerDataCache.getInstance().updateDownloadCount();
                            // The daily cap applies only to logged-out users, and only when the
                            // stored day string equals today's date in "yyyy-MM-dd". A non-numeric
                            // download_limit parses as 0, so any stored count reaches it.
                            if (!hasLogined && SharedPreferencesFactory.getCurrentDayDownloadCount(QYVedioLib.s_globalContext, 0) >= StringUtils.toInt(QYVedioLib.mInitApp.download_limit, 0) && currDay.equals(mSimpleDateFormat.format(new Date()))) {
                                mPanelController.getHandler().obtainMessage(4195, 4197, 0, null).sendToTarget();
                            } else if (PlayerDataCache.getInstance().downloadCount >= 10) {
                                UIUtils.toast(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_limit_maxtask"), 10)); 
                            } else {
                                // When isLocalOfflineDownloadDir is false, this requires a
                                // positive free size from getAvailableSDCard2MemorySize. When it
                                // is true, checkSdcard must pass instead. Either failure posts the
                                // no-sdcard message and stops.
                                if (!QYVedioLib.isLocalOfflineDownloadDir) {
                                    
                                    if (StorageCheckor.getAvailableSDCard2MemorySize() <= 0) {
                                        mPanelController.getHandler().obtainMessage(4195, 4175, -1, "phone_download_error_nosdcard").sendToTarget();
                                        return;
                                    }
                                } else {
                                    
                                    if (!StorageCheckor.checkSdcard(QYVedioLib.s_globalContext)) {
                                        mPanelController.getHandler().obtainMessage(4195, 4175, -1, "phone_download_error_nosdcard").sendToTarget();
                                        return;
                                    }
                                }
                                // This check always passes field 0, even in trailer mode. An
                                // episode that already has a download shows the "already finish"
                                // toast instead.
                                if (!VideoPlayer.getInstance().onCheckTvHasDownload(StringUtils.toStr(mDataArr[0] , "0"), (episode._id))) {
							if (VideoPlayer.getInstance().getUIActionSync()
									.isCanRequest(UIActionSyncController.SYNCDOWNLOADREQUEST)) {
								// The event is sent only when the UI sync controller allows a
								// download request. Otherwise the tap ends silently with no toast.
								ExchangeController.getInstance().doEvent(4195,
										VideoPlayer.getInstance().eObj,
										mPanelController.getHandler(),
												new Object[] {
														episode._id.equals(VideoPlayer.getInstance().eObj
																.getT()._id) ? VideoPlayer
																.getInstance().eObj.getT() : episode,
														mActivity, StringUtils.toInt(isShowPrevue?mDataArr[1]:mDataArr[0] , -1) });
								//设置下载 背景图
								if (QYVedioLib.getOEMIdentifer() == 1 && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
									v.setBackgroundDrawable(QYVedioLib.s_globalContext.getResources().getDrawable(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_selected_land")));
								} else {
									v.setBackgroundDrawable(QYVedioLib.s_globalContext.getResources().getDrawable(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg_selected")));
								}
								
								// Grid rows have no issue view, so only list rows recolour it.
								if (!hasCurrentEpisode) {
									((HolderView) v.getTag()).issue
											.setTextColor(mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("download_selected_issue_color")));
								}
								// Counts the new task locally so later taps in this session hit
								// the limit of 10 without waiting for the cache.
								PlayerDataCache.getInstance().downloadCount += 1;
									}
								} else {
									UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("phone_download_limit_already_finish"));
							}
						}
					}
				}
			}
			});
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(VideoPlayer.getInstance().eObj != null)
					{
						// Tapping the episode that is already playing does nothing.
						if (VideoPlayer.getInstance().eObj.getT() != null && ((HolderView) v.getTag()).tvid.equals(VideoPlayer.getInstance().eObj.getT()._id)) {
							return;
						}
						// Order matters here: progress is reset and the old video is destroyed and
						// its stats cleared before loading info and eObj are replaced with the new
						// episode.
						mPanelController.onProgressDrawing(0);
						VideoPlayer.getInstance().onDestroyVideo(true);
						VideoPlayer.getInstance().clearStat();
						mPanelController.initLoadingInfo();
                        
						// Changes the _id of the existing object returned by getA() in place,
						// using field 0 (field 1 in trailer mode).
						VideoPlayer.getInstance().eObj.getA()._id = StringUtils.toStr( isShowPrevue? mDataArr[1]:mDataArr[0] , "-1");
						_T tObj = new _T();
						VideoPlayer.getInstance().eObj.setPlayAddr(null);
						tObj._n = mDataArr[2];
						tObj._od = StringUtils.toInt( isShowPrevue? mDataArr[4]:mDataArr[3] , -1);
						tObj._id = StringUtils.toStr( isShowPrevue? mDataArr[2]: mDataArr[1] , "-1");
						VideoPlayer.getInstance().eObj.setT(tObj);
						// Clears the next-episode data and both play addresses so the player
						// cannot reuse values from the previous episode.
						VideoPlayer.getInstance().eObj.setNextT(null);
						VideoPlayer.getInstance().eObj.setNextD(null);
						VideoPlayer.getInstance().eObj.setNextPlayAddr(null);
						VideoPlayer.getInstance().mControllerHandler.obtainMessage(4102, 4150, 0).sendToTarget();
						// Redraws all rows. Highlighting still compares against mCurrentTvid,
						// which changes here only through setData.
						notifyDataSetChanged();
					}
				}
			});
		}
		return convertView;
	}
	
 

	/**
	 * 销毁对象时，释放对象
	 */
	
	public  void destroy(){
		// Clears and releases both lists. Because tList is the caller's own list, the caller sees
		// it emptied, and getCount returns 0 afterwards.
		if(tList != null){
			tList.clear();
			tList = null;
		}
		if(mTvRecordDataList != null){
			mTvRecordDataList.clear();
			mTvRecordDataList = null;
		}
	}
}
