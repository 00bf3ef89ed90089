/*
 * Binds a page of "~"-separated episode strings into rows of the player's episode panel, in either
 * play mode or download mode as chosen by mDownloadType. getView splits each string, fills a
 * HolderView, highlights the row whose id matches the episode currently held by the VideoPlayer
 * singleton, and attaches a click listener for the current mode. In play mode a click tears down
 * the current video, swaps a new _T into the shared eObj and posts a switch message to the
 * player's handler. In download mode a click, throttled to one per second, checks the network and
 * earlier downloads, then sends event 4195 through ExchangeController.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hessian._T;

import java.util.List;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.controller.UIActionSyncController;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.UIUtils;

public class EpisodeForPageAdapter extends BaseAdapter
{
    private Activity mActivity;
    private List<_T> mTvRecordDataList;
    /**
     * Each entry is one row; getView splits it on "~" and reads fields by index.
     */
    private List<String> tList;

    /**
     * Chooses the row layout (grid or list) and which split fields fill the title and issue views.
     */
    private int mCategoryid;
    private boolean mDownloadType;
    private PanelControllerAbstract mPanelController;
    /**
     * Rows per page; used with pageNum to turn a row position into a 1-based order across all
     * pages.
     */
    private final int PAGE_SIZE = 100;
    /**
     * Zero-based page index: page 2, position 5 gives order 2 * 100 + 5 + 1 = 206.
     */
    private int pageNum;
    
    public EpisodeForPageAdapter(List<String> tList, boolean downloadType, int categoryid, Activity activity, int pageNum, PanelControllerAbstract panelController){
        mActivity = activity;
        this.tList = tList;
        mCategoryid = categoryid;
        mDownloadType = downloadType;
        mPanelController = panelController;
        this.pageNum = pageNum;
    }
    
    /**
     * Play-mode constructor; download mode starts off.
     */
    public EpisodeForPageAdapter(List<String> tList, int categoryid, Activity activity, int pageNum, PanelControllerAbstract panelController){
        this(tList, false, categoryid, activity, pageNum, panelController);
    }
    
    /**
     * Replaces every row and redraws the list at once.
     */
    public void setData(List<String> tList){
        this.tList = tList;
        notifyDataSetChanged();
    }
    
    /**
     * Linear scan that returns the id of the first entry whose _od equals order, or "0" when none
     * matches or the list is empty.
     */
    private String searchTvIdByOrder(List<_T> list, int order){
        String tvId = "0";
        for(_T t : list){
            if(t._od == order){
                tvId = t._id;
                break;
            }
        }
        
        return tvId;
    }
    
    /**
     * Only stores the flag and does not redraw, so the mode shows on the next getView pass.
     */
    public void setType(boolean type){
        mDownloadType = type;
    }
    
    @Override
    public int getCount()
    {
        // A null or empty list reports zero rows, so getView is never asked for a row.
        return StringUtils.isEmptyList(tList) ? 0 : tList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the boxed position, not the row string.
        return position;
    }
        
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Time of the last accepted download click, shared by every row's listener, so the one-second
     * throttle applies to the whole adapter.
     */
    private long clickIntervalTime;
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HolderView holderView = null;
        if (convertView == null)
        {
            holderView = new HolderView();
            int layoutId;
            // Categories 4, 2 and 15 use the grid layout, which has no issue view, so
            // holderView.issue stays null for them.
            if (mCategoryid == 4 || mCategoryid == 2 || mCategoryid == 15) {
                layoutId = ResourcesTool.getResourceIdForLayout("main_play_control_episode_item_grid");
                convertView = UIUtils.inflateView(mActivity, layoutId,
                        null);
            } else {
                layoutId = ResourcesTool.getResourceIdForLayout("main_play_control_episode_item_list");
                convertView = UIUtils.inflateView(mActivity, layoutId,
                        null);
                
                holderView.issue = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("issue"));
            }
            
            holderView.title = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterTxt"));
            holderView.downloadFlag = (ImageView) convertView.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterImg"));
        }
        else
        {
            // A recycled row already carries the holder stored by setTag further down.
            holderView = (HolderView)convertView.getTag();
        }
        
        // For example "12~345~Name~7~Info" splits into five fields; a trailing empty field is
        // dropped by split, so "12~345~Name~7~" yields only four, which is why field 4 is checked
        // by length before use.
        final String[] mDataArr = tList.get(position).split("~");
        // The tvid kept here is what the highlight test and both click listeners compare against.
        holderView.tvid = StringUtils.toStr(mDataArr[1], "-1");
        
        switch (mCategoryid) {
        case 4:
        case 2:
            holderView.title.setText(mDataArr[3]);
            holderView.title.setGravity(Gravity.CENTER);
            break;
        case 6:
        case 14:
            holderView.title.setText(mDataArr[2]);
            if(mDataArr.length > 4 
                    && !StringUtils.isEmpty(mDataArr[4])){
                // Only categories 6 and 14 reach here, and they use the list layout, so issue is
                // not null.
                holderView.issue.setText(mDataArr[4]);
                holderView.issue.setVisibility(View.VISIBLE);
            }else{
                holderView.issue.setVisibility(View.GONE);
            }
            break;
        default:
            holderView.title.setText(mDataArr[2]);
            // the grid layout has no issue view
            if (holderView.issue != null) {
                holderView.issue.setVisibility(View.GONE);
            }
            break;
        }
        
        //设置下载标志位是否显示
        holderView.downloadFlag.setVisibility(mDownloadType ? View.INVISIBLE:View.GONE);

        //判断当前集是否与正在播放的保持一致
        if(VideoPlayer.getInstance().eObj.getT()._id.equals(holderView.tvid)){   
            //和正在播放的一致
            if(6 == mCategoryid || 14 == mCategoryid){
                // Current episode: green text in download mode, otherwise black issue text and
                // white title on the selected background.
                holderView.issue.setTextColor(mActivity.getResources().getColor(mDownloadType ? ResourcesTool.getResourceIdForDrawable("qiyi_text_color_green") : ResourcesTool.getResourceIdForDrawable("qiyi_text_color_black")));
            }
            holderView.title.setTextColor(mActivity.getResources().getColor(mDownloadType ? ResourcesTool.getResourceIdForDrawable("qiyi_text_color_green") : ResourcesTool.getResourceIdForDrawable("qiyi_text_color_white")));
            
            if(mDownloadType){
                // Backgrounds are set on every bind because a recycled view may still carry the
                // selected background of another row.
                convertView.setBackgroundDrawable(null);
            }else{
                convertView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_ctrl_episode_item_selected"));
            }
        }else{
            convertView.setBackgroundDrawable(null);
            if(6 == mCategoryid || 14 == mCategoryid){
                holderView.issue.setTextColor(mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("color_grey")));
            }
            // OEM identifier 1 shows non-current titles in white; every other value shows them in
            // grey.
            if(QYVedioLib.getOEMIdentifer() == 1){
                holderView.title.setTextColor(mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("color_white")));
            }else{
                holderView.title.setTextColor(mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("color_grey")));
            }
        }
    
        if (mDownloadType) {
            String tv_id;
            // In category 4, field 0 is matched against the row's absolute order; on a match and
            // with a record list present, the id comes from that list, else from field 1.
            if(mCategoryid == 4){
                //通过order来匹配tvid
                if(mTvRecordDataList != null && pageNum * PAGE_SIZE + position + 1 == StringUtils.toInt(mDataArr[0], -1)){
                    tv_id = searchTvIdByOrder(mTvRecordDataList, pageNum * PAGE_SIZE + position + 1);
                }else{
                    tv_id = StringUtils.toStr(mDataArr[1], "-1");
                }
            }else{
                tv_id = StringUtils.toStr(mDataArr[1], "-1");
            }
            // The flag shows only when the DOWNLOAD cache holds the key "field0~tvid", e.g.
            // "12~345".
            holderView.downloadFlag.setVisibility((PlayerDataCache.getInstance().getItem("DOWNLOAD", StringUtils.toInt(mDataArr[0], -1) + "~" + tv_id ) != null ) ? View.VISIBLE : View.GONE);
        }

        // Stored after every bind so recycling and the click listeners read this row's holder
        // through getTag.
        convertView.setTag(holderView);

        if(mDownloadType){
            // The listener closes over this bind's mDataArr, and each bind installs a fresh one,
            // so a recycled view never keeps stale fields.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                 // 防抖动，每次单击与上次单击必须间隔至少1秒
                    if (System.currentTimeMillis() - clickIntervalTime >= 1000){
                        clickIntervalTime = System.currentTimeMillis();
                    }else{
                        return;
                    }
                    
                    if(VideoPlayer.getInstance().eObj == null){
                        return;
                    }
                    NetWorkTypeUtils.NetworkStatus phoneNetwork = NetWorkTypeUtils
                            .getNetworkStatus(mActivity);
                    // With no network, only an informational dialog is shown; its OK handler does
                    // nothing beyond closing it.
                    if (NetWorkTypeUtils.NetworkStatus.OFF == phoneNetwork) {
                        UITools.alertDialog(
                                mActivity,
                                ResourcesTool.getResourceIdForString("dialog_default_title"),
                                ResourcesTool.getResourceIdForString("phone_download_net_not_available_msg"),
                                ResourcesTool.getResourceIdForString("dialog_ok_thanks"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                });

                    } else {
                        // A minimal episode object built from the row: id from the holder, order
                        // from field 3 parsed with a default of 0.
                        final _T t = new _T();
                        t._id = ((HolderView) v.getTag()).tvid;
                        t._od = StringUtils.toInt(mDataArr[3], 0);
                        // Only episodes not yet downloaded are requested; otherwise a toast is
                        // shown instead.
                        if (!VideoPlayer.getInstance().onCheckTvHasDownload(StringUtils.toStr(mDataArr[0], "0"), t._id)) {
                            // The UI action sync controller can refuse a new download request, in
                            // which case the click does nothing.
                            if (VideoPlayer.getInstance().getUIActionSync().isCanRequest(UIActionSyncController.SYNCDOWNLOADREQUEST) == false)
                                return;
                                // For categories 6 and 14 field 0 goes as the third argument;
                                // others send the current album id. If the clicked id is the
                                // playing one, the full current _T goes instead of the minimal
                                // one.
                                if (mCategoryid == 6 || mCategoryid == 14) {
                                    ExchangeController.getInstance().doEvent(
                                            4195,
                                            VideoPlayer.getInstance().eObj,
                                            mPanelController.getHandler(),
                                            new Object[] {
                                                (t._id.equals(VideoPlayer.getInstance().eObj.getT()._id) ? VideoPlayer.getInstance().eObj.getT() : t),
                                                mActivity,
                                                StringUtils.toInt(
                                                        mDataArr[0], -1)
                                            });
                                } else {
                                    ExchangeController
                                    .getInstance()
                                    .doEvent(
                                            4195,
                                            VideoPlayer.getInstance().eObj,
                                            mPanelController.getHandler(),
                                            new Object[] {
                                                    (t._id.equals(VideoPlayer.getInstance().eObj.getT()._id) ? VideoPlayer.getInstance().eObj.getT() : t),
                                                    mActivity,
                                                    VideoPlayer.getInstance().eObj.getA()._id
                                    });
                                }
                                ((HolderView) v.getTag()).downloadFlag.setVisibility(View.VISIBLE);
                            }
                        else{
                            // Shown when the episode has already been downloaded.
                            UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("phone_download_limit_already_finish"));
                            }
                       }
                    }
                });
        }else{
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击的是否与当前正在播放的是同一集
                    if(VideoPlayer.getInstance().eObj == null || ((HolderView)v.getTag()).tvid.equals(VideoPlayer.getInstance().eObj.getT()._id)){
                        return;
                    }
                    
                    //刷新loading
                    mPanelController.onProgressDrawing(0);
                    // The running video is destroyed and its stats cleared before eObj is changed,
                    // so the old playback does not see the new episode.
                    VideoPlayer.getInstance().onDestroyVideo(true);
                    VideoPlayer.getInstance().clearStat();
                    
                    mPanelController.initLoadingInfo();
                    
                    //set the data of album id
                    if(mCategoryid == 6 || mCategoryid == 14){
                        // In these categories each row carries its own album id in field 0, which
                        // replaces the current album's id.
                        VideoPlayer.getInstance().eObj.getA()._id = StringUtils.toStr(mDataArr[0], "-1");
                    }
                    
                    final _T tObj = new _T();
                    // The play address and the next-episode fields are cleared so nothing from the
                    // previous episode carries into the new one.
                    VideoPlayer.getInstance().eObj.setPlayAddr(null);
                    tObj._n = mDataArr[2];
                    tObj._od = StringUtils.toInt(mDataArr[3], -1);
                    tObj._id = ((HolderView) v.getTag()).tvid;
                    
                    VideoPlayer.getInstance().eObj.setT(tObj);
                    VideoPlayer.getInstance().eObj
                    .setNextT(null);
                    VideoPlayer.getInstance().eObj
                    .setNextD(null);
                    VideoPlayer.getInstance().eObj
                    .setNextPlayAddr(null);
                    
                    //切换视频
                    VideoPlayer.getInstance().mControllerHandler.obtainMessage(4102, 4167, 0).sendToTarget();
                    // After the switch message is posted, redrawing moves the highlight, since the
                    // highlight test reads eObj's new _T.
                    notifyDataSetChanged();
                    }
                });
        }
    
                return convertView;
            }
            
    
    /**
     * Per-row view cache kept in the row's tag; tvid starts at "-1" and issue stays null for grid
     * layouts.
     */
    class HolderView
    {   
        TextView title;
        ImageView downloadFlag;
        String tvid = "-1";
        TextView issue;
    }
    
}
