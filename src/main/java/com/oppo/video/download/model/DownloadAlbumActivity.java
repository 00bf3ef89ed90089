/*
 * Shows the finished downloads of one album, named by the albumName intent extra, in a list built
 * from a MergeAdapter, and lets the user play items, long-press to mark them and delete them.
 * onCreate sets things up in a fixed order: views, the SDK UI callback, the downloading and
 * downloaded adapters, then click listeners and data observers, and finally the merge adapter.
 * Later refreshes come from SDK callbacks, from returning to the foreground and from deletes, and
 * all go through notifyDataSetChanged. That method refetches the finished list, keeps only
 * existing files of this album and sorts them by episode number. Mark mode is shared by both
 * adapters and driven by switchToMark. One DataSetObserver keeps the header count, select-all box,
 * delete button, label row and empty view in step.
 */
package com.oppo.video.download.model;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.video.download.sdk.DownloadHandler;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.basic.view.OptionMenuHeader;
import com.oppo.video.basic.view.OptionMenuItem;
import com.oppo.video.basic.view.OptionMenuLayout;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.dao.DownloadVideo;
import com.oppo.video.download.adapter.DownloadedVideoAdapter;
import com.oppo.video.download.adapter.DownloadingVideoAdapter;
import com.oppo.video.download.adapter.MergeAdapter;
import com.oppo.video.download.adapter.SelectModeBaseAdapter;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.PlayUtils;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;

public class DownloadAlbumActivity extends BaseActivity implements SelectModeBaseAdapter.OnSelectChangedListener {

    private static final String TAG = DownloadAlbumActivity.class.getSimpleName();

    private OppoListView mListView;

    /**
     * Finished downloads after preDeallistData: only existing files whose subTitle or text equals
     * albumName, one per fileName, sorted by episode number. The whole list is replaced on every
     * refresh.
     */
    private List<DownloadObject> mDownloadedList;

    /**
     * Starts as an empty list in initData. This class never adds entries to it and only passes it
     * through preDeallistData, which returns it unchanged when exists is false.
     */
    private List<DownloadObject> mDownloadingList;

    /**
     * Holds the downloaded label view and mDownloadedVideoAdapter. It is built last in onCreate,
     * so mDataSetObserver, which calls setActive on it, must not fire before initMergeAdapter has
     * run.
     */
    private MergeAdapter mAdapter = null;

    private TextView mLabelTextView;

    /**
     * Label row that is added first to the merge adapter, so it sits at position 0. Clicking it
     * opens the online download list for the album, and it is active only while the downloaded
     * adapter has items.
     */
    private View mDownloadedLabelView;

    /**
     * Set by onPause, so onResume refreshes the list on every return except the first resume after
     * onCreate.
     */
    boolean mFromBackGround = false;

    private DownloadingVideoAdapter mDownloadingVideoAdapter;

    private DownloadedVideoAdapter mDownloadedVideoAdapter;

    private Context mContext;

    private TitleBar mTitleBar;

    private AdapterView.OnItemClickListener mItemClickListener;

    private AdapterView.OnItemLongClickListener mListItemLongClickListener;

    private OptionMenuLayout mOptionMenuLayout;

    private OptionMenuHeader mOptionMenuHeader;

    private OptionMenuFooter mOptionMenuFooter;

    private List<View> mMenuItems;

    private DataSetObserver mDataSetObserver;

    /**
     * True only while every item in both adapters is marked; mDataSetObserver and onSelectChanged
     * keep it up to date.
     */
    private boolean mIsSelectAll = false;

    private TextView mOppoEmptyBottle;

    /**
     * Comes from the fromOnline extra. When it is true, playback of a downloaded item is posted
     * with a 250 ms delay instead of starting at once.
     */
    boolean mFromOnlineActivity = false;

    /**
     * Comes from the albumName extra and is null when the extra is absent. It is used as the title
     * and as the key that preDeallistData matches against each object's subTitle or text.
     */
    String albumName = null;

    /**
     * Progress spinner that the delete action shows; the SDK's deleteComplete callback hides it
     * again.
     */
    private  ProgressBar nDelProgView;

    /**
     * Reads the extras before initViews because the title bar shows albumName. The init calls
     * depend on their order: initData creates the adapters that registerListeners and the listener
     * bodies use, and initMergeAdapter needs the downloaded adapter. mFromBackGround is cleared
     * last so the first onResume does not refresh a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadalbum);
        if(getIntent()!=null) {
            mFromOnlineActivity = getIntent().getBooleanExtra("fromOnline", false);
            albumName = getIntent().getStringExtra("albumName");
        }
        MyLog.e(TAG, "onCreate albumName " + albumName);
        mContext = this;
        initViews();
        initDownloadManger();
        initData();
        initListeners();
        registerListeners();
        initMergeAdapter();
        mFromBackGround = false;

    }

    /**
     * Installs an anonymous handler as the SDK's UI callback. Only dataSetChange and
     * deleteComplete do anything, and both rebuild the lists through notifyDataSetChanged. The
     * handler stays attached until onKeyUp passes null.
     */
    private void initDownloadManger() {
        // UI界面回调
        SDKDownloader.getInstance().setDownloadUIHandler(new DownloadHandler() {

            @Override
            public void singleRefresh(Message msg) {

            }

            @Override
            public void storageRefresh(Message msg) {

            }

            @Override
            public void dataSetChange(Message msg) {
                notifyDataSetChanged();
            }

            @Override
            public void deleteComplete(Message msg) {
                // Hides the spinner that the delete menu action showed, then reloads the lists so
                // the removed items disappear.
                nDelProgView.setVisibility(View.GONE);
                notifyDataSetChanged();
            }

        });
    }

    private void initViews() {
        mOptionMenuLayout = (OptionMenuLayout) this.findViewById(R.id.option_menu_bar);
        // The content stub is inflated before the lookups below, so views from its layout exist
        // when they are searched.
        ViewStub video = (ViewStub) this.findViewById(R.id.content);
        video.inflate();
        mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        mTitleBar.setTitle(albumName);

        mListView = (OppoListView) this.findViewById(R.id.video_list);
        nDelProgView = (ProgressBar) this.findViewById(R.id.loading_progress);
        // Inflated with no parent because the MergeAdapter hosts it as a list row;
        // buildLabelDownloaded fills in its text later.
        mDownloadedLabelView = getLayoutInflater().inflate(R.layout.download_more_label_view, null);

        mOptionMenuHeader = new OptionMenuHeader(this);
        mOptionMenuHeader.setOnMarkListener(new OptionMenuHeader.OnMarkListener() {

            @Override
            public void onSelectAllCheckChanged(boolean isChecked) {
                MyLog.d(TAG, "mOptionMenuHeader, onSelectAllCheckChanged, checked=" + isChecked);
                // Checking marks every item in both adapters. Unchecking clears marks only when
                // every item is still marked, so when the count is already short, for example
                // after one item was deselected, the remaining marks stay.
                if (isChecked) {
                    mDownloadingVideoAdapter.selectAll();
                    mDownloadedVideoAdapter.selectAll();
                    refreshOptionTitle();
                } else {
                    if (getMarkedVideoNum() == getAllVideoNum()) {
                        mDownloadingVideoAdapter.unselectAll();
                        mDownloadedVideoAdapter.unselectAll();
                    }
                }
                // Both adapters are notified so that mDataSetObserver recounts the subtitle and
                // the delete button state.
                mDownloadingVideoAdapter.notifyDataSetChanged();
                mDownloadedVideoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onExitMark() {
                switchToMark(false);
            }
        });

        initOptionMenuItems();
        mOptionMenuFooter = new OptionMenuFooter(this);
        // The footer background follows the theme: the black-theme colour when ThemeManager
        // reports it, the normal colour otherwise.
        int footerback = R.color.my_video_fragment_window_background;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            footerback = R.color.my_video_fragment_window_background_black;
        }
        mOptionMenuFooter.setBackground(getResources().getDrawable(footerback));
        mOptionMenuFooter.setLeftRightPadding(R.dimen.option_menu_bottom_left_right_padding);
        mOptionMenuFooter.addMenuItems(mMenuItems);
        mOptionMenuFooter.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.option_menu_edit:
                    MyLog.d(TAG, "mOptionMenuFooter, option_menu_edit");
                    switchToMark(true);
                    break;

                case R.id.option_menu_delete:
                    MyLog.d(TAG, "mOptionMenuFooter, option_menu_delete, mIsSelectAll=" + mIsSelectAll);
                    // The selected sets of both adapters are copied into lists and sent to the SDK
                    // before switchSelectMode clears the marks. Completion is reported later
                    // through the deleteComplete callback.
                    Iterator<DownloadObject> iter = mDownloadingVideoAdapter.getSelectedSet().iterator();
                    ArrayList<DownloadObject> buildArr = new ArrayList<DownloadObject>();
                    while (iter.hasNext()) {
                        buildArr.add(iter.next());
                    }
                    MyLog.d(TAG, "option_menu_delete,downloadingIds=" + buildArr + ",size=" + buildArr.size());
                    SDKDownloader.getInstance().removeDownloadTask(buildArr);
                    iter = mDownloadedVideoAdapter.getSelectedSet().iterator();
                    ArrayList<DownloadObject> downloadedIds = new ArrayList<DownloadObject>();
                    while (iter.hasNext()) {
                        downloadedIds.add(iter.next());
                    }
                    MyLog.d(TAG, "option_menu_delete,downloadedIds=" + downloadedIds + ",size=" + downloadedIds.size());
                    SDKDownloader.getInstance().removeDownloadTask(downloadedIds);
                    if (mIsSelectAll) {
                    }
                    // switchSelectMode(false) only clears marks; switchToMark(false) then also
                    // turns select mode off and hides the header and footer.
                    switchSelectMode(false);
                    switchToMark(false);
                    notifyDataSetChanged();
                    // The spinner stays visible until the SDK's deleteComplete callback hides it.
                    nDelProgView.setVisibility(View.VISIBLE);
                    break;
                }
            }

        });

        // Both footer items start disabled, and the header and footer start hidden; entering mark
        // mode turns the delete item on.
        changeButtonState(R.id.option_menu_edit, false);
        changeButtonState(R.id.option_menu_delete, false);
        mOptionMenuLayout.setTopView(mOptionMenuHeader.getRootView());
        mOptionMenuLayout.setBottomView(mOptionMenuFooter.getPannel());
        mOptionMenuLayout.setBottomViewHeight(R.dimen.option_menu_bottom_height2);
        mOptionMenuLayout.hideTop();
        mOptionMenuLayout.hideBottom();

        // The empty view is shown or hidden by changeEmptyResultView from the combined item count.
        mOppoEmptyBottle = (TextView) this.findViewById(R.id.empty_result_view);
        mOppoEmptyBottle.setText(R.string.search_no_result);
    }

    /**
     * Builds the first adapter data: the SDK's finished list filtered by preDeallistData, plus an
     * empty downloading list. A null from the SDK becomes an empty list so preDeallistData can
     * iterate it. The adapters are notified here before mDataSetObserver is registered, so these
     * first notifications do not reach it.
     */
    private void initData() {
        mDownloadedList = SDKDownloader.getInstance().getFinishedDownloadList();   //当前显示已下载列表
        if(mDownloadingList == null) {
            MyLog.d(TAG, "initData, DownloadingList=null");
            mDownloadingList = new ArrayList<DownloadObject>();
        }
        if(mDownloadedList == null) {
            MyLog.d(TAG, "initData, mCompletedList=null");
            mDownloadedList = new ArrayList<DownloadObject>();
        }

        mDownloadingList = preDeallistData(mDownloadingList,false);
        mDownloadedList = preDeallistData(mDownloadedList,true);
        mDownloadingVideoAdapter = new DownloadingVideoAdapter(this);
        mDownloadedVideoAdapter = new DownloadedVideoAdapter(this);
        mDownloadedVideoAdapter.setShowMode(true);

        mDownloadingVideoAdapter.setData(mDownloadingList);
        mDownloadingVideoAdapter.notifyDataSetChanged();

        mDownloadedVideoAdapter.setData(mDownloadedList);
        mDownloadedVideoAdapter.notifyDataSetChanged();
        MyLog.d(TAG, "mDownloadingList size =" + mDownloadingList.size()+ " mDownloadingList = " +mDownloadingList);
        MyLog.d(TAG, "mDownloadedList size=" + mDownloadedList.size()+ " mDownloadedList= " +mDownloadedList);
    }

    /**
     * Returns the last run of digits in title as an int. The pattern \d* also matches empty
     * strings between characters; those matches are skipped, so lastOut ends as the final
     * non-empty run. For example, "Ep 12 part 3" gives the runs "12" and "3" and returns 3. A
     * title with no digits leaves lastOut at "0" and returns 0, not def. def comes back only when
     * parsing fails, such as a run too large for int. title must be non-null, because matcher is
     * called outside the try.
     */
    public  int getNumberFromTitle(String title,int def){
        String regex ="\\d*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(title);
        String lastOut="0";
        int ret = def;
        while(m.find()){
            if("".equals(m.group()))
                continue;
            lastOut = m.group();
        }
        try {
            ret = Integer.valueOf(lastOut);
        }catch (Exception e){

        }

        return ret;
    }


    /**
     * With exists false, returns the same list object untouched. With exists true, builds a new
     * list: it skips nulls and entries whose file is missing, keeps those whose subTitle or text
     * equals albumName, and keys them by fileName so a later duplicate replaces an earlier one.
     * subTitle is read first, so it must be non-null for any entry whose file exists.
     */
    public List<DownloadObject> preDeallistData(List<DownloadObject> list,boolean exists){
        if(exists){
            HashMap<String ,DownloadObject> map = new HashMap<String ,DownloadObject>();
            Iterator<DownloadObject> it = list.iterator();
            while (it.hasNext()){
                DownloadObject oneObject = it.next();
                if(oneObject!=null){
                    if(exists) {
                        // The path is plain string concatenation, so downloadFileDir must already
                        // end with a separator for the file to be found.
                        File file = new File(oneObject.downloadFileDir + oneObject.fileName);
                        if (!file.exists())
                            continue;
                        if (oneObject.subTitle.equals(albumName) || oneObject.text.equals(albumName)) {
                            map.put(oneObject.fileName, oneObject);
                        }
                    }
                }
            }
            List<DownloadObject> listnewList = new ArrayList<DownloadObject>(map.values());
            // Orders by the number found in text, and uses episode only when parsing fails. For
            // example, texts "Ep 10" and "Ep 2" sort as 2, then 10, rather than in string order.
            // Collections.sort is stable, but its input comes from HashMap.values(), so items with
            // equal numbers end up in no fixed order.
            Collections.sort(listnewList, new Comparator<DownloadObject>() {
                @Override
                public int compare(DownloadObject arg0, DownloadObject arg1) {
                    int code0 = getNumberFromTitle(arg0.text, arg0.episode);
                    int code1 = getNumberFromTitle(arg1.text, arg1.episode);
                    return Integer.compare(code0, code1);
                }
            });
            return listnewList;
        }
        return list;
    }

    /**
     * Rebuilds both lists from the SDK and hands them to the adapters. The adapter notifications
     * reach mDataSetObserver, which refreshes the counts, the empty view and the label row. A null
     * finished list is treated as empty.
     */
    public void notifyDataSetChanged(){
        mDownloadedList = SDKDownloader.getInstance().getFinishedDownloadList();   //当前显示已下载列表
        if(mDownloadedList == null) {
            mDownloadedList = new ArrayList<DownloadObject>();
        }
        List<DownloadObject> ingList = preDeallistData(mDownloadingList,false);
        List<DownloadObject> edList = preDeallistData(mDownloadedList,true);
        MyLog.d(TAG, "notifyDataSetChanged, edList size="+edList.size()+", ing size="+ingList.size());
        mDownloadedList = edList;
        mDownloadingList = ingList;
        mDownloadingVideoAdapter.setData(mDownloadingList);
        mDownloadedVideoAdapter.setData(mDownloadedList);
        mDownloadingVideoAdapter.notifyDataSetChanged();
        mDownloadedVideoAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        // Positions are read this way: 0 is the label row; 1 to ingCount are downloading items
        // when there are any; ingCount+1 is a skipped row; the rest are downloaded items. With no
        // downloading items, downloaded items start at 1.
        mItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.d(TAG,
                        "onItemClick, position=" + position + ",id=" + id + ",ing Count="
                                + mDownloadingVideoAdapter.getCount());
                // Excludes the label row and, when downloading items exist, the row right after
                // them; position 0 is handled by the else-if below.
                if (position != 0
                        && !(mDownloadingVideoAdapter.getCount() > 0 && (position == mDownloadingVideoAdapter
                        .getCount() + 1))) {
                    MyLog.d(TAG,
                            "ingAdapter=" + mDownloadingVideoAdapter.getCount() + ",edAdapter="
                                    + mDownloadedVideoAdapter.getCount());
                    MyLog.d(TAG,
                            "onItemClick, " + (view.getTag()).toString() + ",tag="
                                    + (view.getTag()));
                    // Taken from the merge adapter at this position, so it is the object behind
                    // the tapped row.
                    DownloadObject obj = (DownloadObject) parent.getItemAtPosition(position);
                    MyLog.d(TAG,
                            "onItemClick,obj=" + obj._id + ",text=" + obj.text+ ",key="+obj.DOWNLOAD_KEY);

                    // Any position outside 1 to ingCount+1, and any position when there are no
                    // downloading items, is treated as a downloaded item.
                    if ((position > (mDownloadingVideoAdapter.getCount() + 1)) || (position <= 0)
                            || (mDownloadingVideoAdapter.getCount() <= 0))
                    {
                        // In mark mode a tap only toggles the mark. These two tests cover the
                        // layout without downloading items and the layout with downloading items
                        // above.
                        if ((mDownloadingVideoAdapter.getCount() == 0) && (position > 0)
                                && (position <= mDownloadedVideoAdapter.getCount()))
                        {
                            if (mDownloadedVideoAdapter.getSelectMode()) {
                                mDownloadedVideoAdapter.toggleSelect(obj);
                                return;
                            }
                        } else if (position > mDownloadingVideoAdapter.getCount() + 1
                                && position <= getAllVideoNum() + 1
                                && mDownloadedVideoAdapter.getSelectMode())
                        {
                            mDownloadedVideoAdapter.toggleSelect(obj);
                            return;
                        }
                        // Outside mark mode the file is checked again at tap time, because it may
                        // have been removed after the list was built; a missing file shows a toast
                        // and stops.
                        File file = new File(obj.downloadFileDir + obj.fileName);
                        if (!file.exists()) {
                            VideoUtils
                                    .showToast(mContext, R.string.download_filenotexist);
                            return;
                        }
                        // Every open online player activity is told to exit, and the shared list
                        // is emptied before offline playback starts.
                        List<OnlinePlayerActivity> onlinePlayerActivities = VideoApplication
                                .getInstance().getOnlinePlayerActivities();
                        if (onlinePlayerActivities.size() > 0) {
                            for (OnlinePlayerActivity activity : onlinePlayerActivities) {
                                activity.onExit();
                            }
                            onlinePlayerActivities.clear();
                        }
                        // When opened from the online player, playback is posted 250 ms later on a
                        // Handler bound to the UI thread's looper; otherwise it starts at once.
                        if(!mFromOnlineActivity) {
                            PlayUtils.playOfflineVideo(mContext, obj, 1);
                        }
                        else{
                            Handler myHandler = new Handler();
                            myHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PlayUtils.playOfflineVideo(mContext, obj, 1);
                                }
                            }, 250);
                        }

                        return;
                    } else {
                        if (mDownloadingVideoAdapter.getSelectMode()) {
                            mDownloadingVideoAdapter.toggleSelect(obj);
                            return;
                        } else {
                            MyLog.d(TAG, "mDownloadingVideoAdapter, status=" + obj.status);
                            // With no Wi-Fi the tap never changes the task; it only shows a toast
                            // that depends on whether mobile data is up. On Wi-Fi, a task that is
                            // neither DEFAULT nor DOWNLOADING, such as a paused one, is only
                            // toggled. A DEFAULT or DOWNLOADING task is toggled and then
                            // startDownloadTask is called.
                            if ((obj.status != DownloadStatus.DEFAULT
                                    && obj.status != DownloadStatus.DOWNLOADING)
                                    || (!NetworkUtils.isWiFiValid())) {
                                MyLog.d(TAG, "wifi valid=" + NetworkUtils.isWiFiValid()
                                        + ",mobile valid=" + NetworkUtils.isMobileValid());
                                if (NetworkUtils.isWiFiValid()) {
                                    SDKDownloader.getInstance()
                                            .startOrPauseDownloadTask(obj, mContext);
                                } else {
                                    if (NetworkUtils.isMobileValid()) {
                                        VideoUtils.showToast(mContext,
                                                R.string.phone_download_notification_mobile_net_content2);
                                    } else {
                                        VideoUtils.showToast(mContext,
                                                R.string.message_no_3g_wifi);
                                    }
                                }
                            } else {
                                SDKDownloader.getInstance().startOrPauseDownloadTask(obj, mContext);
                                SDKDownloader.getInstance().startDownloadTask();
                            }
                            mDownloadingVideoAdapter.notifyDataSetChanged();
                            return;
                        }
                    }

                } else if (position == 0){
                    // Label row: looks up the first downloaded item's album through
                    // OnlinePlayHelper and opens OnlineDownloadListActivity for it. Nothing opens
                    // when no DownloadVideo record is found.
                    DownloadObject obj = mDownloadedList.get(0);
                    if(obj==null)
                        MyLog.d(TAG, "onItemClick, position=" + position + " nothing return!");
                    DownloadVideo dVideo = OnlinePlayHelper.readDownloadVideo(DownloadAlbumActivity.this,obj.getAlbumId(),obj.getTVId());
                    if(dVideo!=null) {
                        Intent downloadmore = new Intent(DownloadAlbumActivity.this,OnlineDownloadListActivity.class);
                        downloadmore.putExtra("aid", dVideo.getAid());
                        downloadmore.putExtra("title",obj.subTitle);
                        DownloadAlbumActivity.this.startActivity(downloadmore);
                    }

                }
            }
        };

        // Returns true, swallowing the click, for position 0 and for the skipped row. Any other
        // position enters mark mode, and consume turns false only when the position falls past
        // every section.
        mListItemLongClickListener = new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean consume = true;
                MyLog.d(TAG, "onItemLongClick, position=" + position + ",id=" + id
                        + ",ing Count=" + mDownloadingVideoAdapter.getCount() + ",Ed selectMode="
                        + mDownloadedVideoAdapter.getSelectMode() + ",ing="
                        + mDownloadingVideoAdapter.getSelectMode());
                if (position != 0
                        && !(mDownloadingVideoAdapter.getCount() > 0 && (position == mDownloadingVideoAdapter
                        .getCount() + 1))) {
                    MyLog.d(TAG,
                            "ing size=" + mDownloadingList.size() +",ed size="+mDownloadedList.size() + " ing adapter="
                                    + mDownloadingVideoAdapter.getCount()
                                    + ",ed adapter" + mDownloadedVideoAdapter.getCount());
                    // Enters mark mode unless both adapters are already in select mode.
                    if (!mDownloadedVideoAdapter.getSelectMode() || !mDownloadingVideoAdapter.getSelectMode()) {
                        switchToMark(true);
                    }
                    // Downloading rows map to list index position - 1.
                    if (mDownloadingVideoAdapter.getCount() > 0
                            && position <= (mDownloadingVideoAdapter.getCount() + 1)
                            && position > 0) {
                        mDownloadingVideoAdapter.select(mDownloadingList.get(position - 1));
                    } else if (mDownloadedVideoAdapter.getCount() > 0
                            && (position > (mDownloadingVideoAdapter.getCount() > 0 ? mDownloadingVideoAdapter.getCount() + 1 : 0))
                            && (position <= (getAllVideoNum() + 1))) {
                        // With no downloading items the index is position - 1. Otherwise it is
                        // position - ingSize - 2, which skips the label and the row after the
                        // downloading items. For example, 3 downloading items and position 6 give
                        // index 1, the second downloaded item.
                        int itemPos;
                        if (mDownloadingList.size() == 0) {
                            itemPos = position - 1;
                        } else {
                            itemPos = position - mDownloadingList.size() - 2;
                        }
                        MyLog.d(TAG, "position=" + position + " itemPos=" + itemPos);
                        mDownloadedVideoAdapter.select(mDownloadedList.get(itemPos));
                    } else {
                        consume = false;
                    }
                }
                return consume;
            }
        };

        // Registered on both adapters, so it runs after either one changes. It rebuilds all
        // mark-mode UI state from the adapters' counts.
        mDataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                MyLog.d(TAG, "mDataSetObserver, onChanged, all=" + getAllVideoNum() + ",mark="
                        + getMarkedVideoNum() + ",mIsSelectAll=" + mIsSelectAll);
                if (getAllVideoNum() > 0) {
                    changeEmptyResultView(false);
                } else {
                    changeEmptyResultView(true);
                }
                refreshOptionTitle();
                // The delete item follows the marked count only while an adapter is in select
                // mode; outside mark mode its state is left alone.
                if (mDownloadingVideoAdapter.getSelectMode()
                        || mDownloadedVideoAdapter.getSelectMode()) {
                    changeButtonState(R.id.option_menu_delete, getMarkedVideoNum() > 0);
                }
                // The select-all box is checked only when there is at least one item and all of
                // them are marked; with zero items it stays unchecked even though 0 equals 0.
                if ((getAllVideoNum() > 0) && (getAllVideoNum() == getMarkedVideoNum())) {
                    mIsSelectAll = true;
                    mOptionMenuHeader.setChecked(true);
                } else {
                    mIsSelectAll = false;
                    mOptionMenuHeader.setChecked(false);
                }
                // Applies the same label rule as initMergeAdapter, so the label row disappears
                // once the last downloaded item is gone.
                if (mDownloadedVideoAdapter.getCount() > 0) {
                    // 有内容
                    mAdapter.setActive(mDownloadedLabelView, true);
                } else {
                    mAdapter.setActive(mDownloadedLabelView, false);
                }
            }

        };
    }

    /**
     * Both adapters report mark changes to onSelectChanged and data changes to mDataSetObserver.
     * The empty view is set here directly because the first notifications in initData came before
     * the observer was registered.
     */
    private void registerListeners() {
        mDownloadingVideoAdapter.registerSelectListener(this);
        mDownloadingVideoAdapter.registerDataSetObserver(mDataSetObserver);
        mDownloadedVideoAdapter.registerSelectListener(this);
        mDownloadedVideoAdapter.registerDataSetObserver(mDataSetObserver);
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnItemLongClickListener(mListItemLongClickListener);

        if (getAllVideoNum() == 0) {
            changeEmptyResultView(true);
        }
    }

    /**
     * The label view is added first, so it takes position 0, and the downloaded adapter's rows
     * follow it. The label is active only when there are downloaded items.
     */
    private void initMergeAdapter() {
        mAdapter = new MergeAdapter();
        mAdapter.addView(buildLabelDownloaded(), true);
        mAdapter.addAdapter(mDownloadedVideoAdapter);
        if (mDownloadedVideoAdapter.getCount() > 0) {
            // 有内容
            mAdapter.setActive(mDownloadedLabelView, true);
        } else {
            mAdapter.setActive(mDownloadedLabelView, false);
        }

        mListView.setAdapter(mAdapter);
    }

    /**
     * Builds the two footer items, edit and delete, with a background picked by the current theme;
     * initViews hands them to the footer.
     */
    private void initOptionMenuItems() {
        mMenuItems = new ArrayList<View>();

        int optionMenuItemBgId;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            optionMenuItemBgId = R.drawable.option_menu_item_full_bg_black;

        } else {
            optionMenuItemBgId = R.drawable.option_menu_item_full_bg;
        }
        OptionMenuItem optionMenuItem = new OptionMenuItem(this, R.id.option_menu_edit,
                R.string.editor, optionMenuItemBgId);
        OptionMenuItem optionMenuItem2 = new OptionMenuItem(this, R.id.option_menu_delete,
                R.string.delete_ok, optionMenuItemBgId);

        mMenuItems.add(optionMenuItem);
        mMenuItems.add(optionMenuItem2);
    }

    /**
     * Sets the label text and returns the view inflated in initViews, so initViews must run first.
     */
    private View buildLabelDownloaded() {
        mLabelTextView = (TextView) mDownloadedLabelView.findViewById(R.id.label);
        mLabelTextView.setText(R.string.download_downloaded_more);
        return mDownloadedLabelView;
    }

    private void removeLabelView(View v) {
        mAdapter.setActive(v, false);
    }

    private void changeEmptyResultView(boolean show) {
        MyLog.d(TAG, "changeEmptyResultView, visible=" + show + "," + getAllVideoNum());
        if (show) {
            mOppoEmptyBottle.setVisibility(View.VISIBLE);
        } else {
            mOppoEmptyBottle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows edit and hides delete in the footer. The hideAndShow animation runs only when hasAnim
     * is true, unlike showDeleteButton, which always animates.
     */
    private void showEditButton(boolean hasAnim) {
        mOptionMenuFooter.showMenuItem(R.id.option_menu_edit);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_delete);

        if (hasAnim) {
            mOptionMenuFooter.hideAndShow();
        }
    }

    private void showDeleteButton() {
        mOptionMenuFooter.showMenuItem(R.id.option_menu_delete);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_edit);

        mOptionMenuFooter.hideAndShow();
    }

    private void changeButtonState(int id, boolean isEnable) {
        mOptionMenuFooter.setMenuItemEnabled(id, isEnable);
    }

    /**
     * The subtitle string receives the marked count and then the total count of items in both
     * adapters.
     */
    private void refreshOptionTitle() {
        mOptionMenuHeader.setTitle(getString(R.string.choose_video));
        mOptionMenuHeader.setSubTitle(getString(R.string.option_menu_sub_title,
                getMarkedVideoNum(), getAllVideoNum()));
    }

    /**
     * true turns select mode on in both adapters. false only clears marks and leaves select mode
     * as it was, so the delete action follows it with switchToMark(false).
     */
    private void switchSelectMode(boolean selectMode) {
        MyLog.d(TAG, "switchSelectMode,selectMode=" + selectMode);
        if (selectMode) {
            mDownloadingVideoAdapter.setSelectMode(true);
            mDownloadedVideoAdapter.setSelectMode(true);
        } else {
            mDownloadingVideoAdapter.unselectAll();
            mDownloadedVideoAdapter.unselectAll();
            if (mDownloadedVideoAdapter.getCount() == 0) {
            }
        }
    }

    /**
     * Turns select mode off and clears marks in both adapters without touching the header, the
     * footer or mIsSelectAll.
     */
    private void clearSelectMode() {
        MyLog.d(TAG, "clearSelectMode");
        mDownloadingVideoAdapter.setSelectMode(false);
        mDownloadingVideoAdapter.unselectAll();
        mDownloadedVideoAdapter.setSelectMode(false);
        mDownloadedVideoAdapter.unselectAll();
    }

    private void updateMenuItem(int id, boolean isEnable) {
    }

    /**
     * total and selected describe the adapter that reported. mIsSelectAll becomes true only when
     * that adapter is fully marked and the combined counts of both adapters also match. It becomes
     * false as soon as the reporting adapter has an unmarked item.
     */
    @Override
    public void onSelectChanged(int total, int selected) {
        MyLog.d(TAG, "onSelectChanged, total=" + total + ",selected=" + selected
                + ",mIsSelectAll=" + mIsSelectAll);
        if (total == selected) {
            if ((getAllVideoNum() > 0) && (getAllVideoNum() == getMarkedVideoNum())) {
                mIsSelectAll = true;
            }
        } else {
            mIsSelectAll = false;
        }
    }

    // 判断编辑模式与非编辑模式,控制header,bottom划出划入,内容区选中之类
    public void switchToMark(boolean enable) {
        // Entering shows the header and footer, swaps the footer to the delete item, enables it
        // and sets select mode on both adapters. The notifications that follow reach
        // mDataSetObserver, which then sets the delete item from the marked count. Leaving hides
        // the header and footer and clears select mode and marks in both adapters.
        MyLog.d(TAG, "switchToMark, markEnabled=" + enable);
        if (enable) {
            mTitleBar.hideBottomLine();
            mOptionMenuHeader.show();
            mOptionMenuFooter.show();
            if (getMarkedVideoNum() > 0) {
                mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_delete, true);

            }
            showDeleteButton();
            changeButtonState(R.id.option_menu_delete, true);
            mDownloadingVideoAdapter.setSelectMode(true);
            mDownloadingVideoAdapter.notifyDataSetChanged();
            mDownloadedVideoAdapter.setSelectMode(true);
            mDownloadedVideoAdapter.notifyDataSetChanged();

        } else {
            mTitleBar.showBottomLine();
            mOptionMenuHeader.hide();
            mOptionMenuFooter.hide();
            mDownloadingVideoAdapter.setSelectMode(false);
            mDownloadingVideoAdapter.unselectAll();
            mDownloadingVideoAdapter.notifyDataSetChanged();
            mDownloadedVideoAdapter.setSelectMode(false);
            mDownloadedVideoAdapter.unselectAll();
            mDownloadedVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sum of marks in both adapters; for example, 1 marked downloading item and 2 marked
     * downloaded items give 3.
     */
    public int getMarkedVideoNum() {
        return (mDownloadingVideoAdapter.getSelectedCount() + mDownloadedVideoAdapter
                .getSelectedCount());
    }

    /**
     * Counts only items, not the label row, which is why the position checks compare against
     * getAllVideoNum() + 1.
     */
    public int getAllVideoNum() {
        return (mDownloadingVideoAdapter.getCount() + mDownloadedVideoAdapter.getCount());
    }

    /**
     * Marks or clears every item in both adapters; unlike the header callback, unchecking here
     * always clears.
     */
    private void toggleSelectAll(boolean isChecked) {
        MyLog.d(TAG, "toggleSelectAll, selectAll=" + isChecked);
        if (isChecked) {
            mDownloadingVideoAdapter.selectAll();
            mDownloadedVideoAdapter.selectAll();
        } else {
            mDownloadingVideoAdapter.unselectAll();
            mDownloadedVideoAdapter.unselectAll();
        }
    }

    /**
     * Takes the same steps as clearSelectMode and also resets mIsSelectAll.
     */
    private void exitSelectMode() {
        if (mDownloadedVideoAdapter.getCount() > 0) {
        }
        mDownloadingVideoAdapter.setSelectMode(false);
        mDownloadingVideoAdapter.unselectAll();
        mDownloadedVideoAdapter.setSelectMode(false);
        mDownloadedVideoAdapter.unselectAll();
        mIsSelectAll = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Refreshes before super.onResume when returning from the background, so downloads that
     * finished or were removed while paused show up.
     */
    @Override
    protected void onResume() {
        if (mFromBackGround) {
            notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        mFromBackGround = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The mark-mode test runs before super.onKeyUp, which for Back can go on to onBackPressed.
        // A Back press that only leaves mark mode therefore keeps the SDK handler attached.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
                && !(mDownloadingVideoAdapter.getSelectMode() || mDownloadedVideoAdapter.getSelectMode())) {
            // Detaches this activity from SDK download callbacks on Back or Escape outside mark mode.
            SDKDownloader.getInstance().setDownloadUIHandler(null);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Removes this activity as a select listener from both adapters; the null checks cover a
     * destroy that happens before initData created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownloadingVideoAdapter != null) {
            mDownloadingVideoAdapter.unregisterSelectListener(this);
        }
        if (mDownloadedVideoAdapter != null) {
            mDownloadedVideoAdapter.unregisterSelectListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // In mark mode Back only leaves mark mode; otherwise it closes the activity.
        if (mDownloadingVideoAdapter.getSelectMode() || mDownloadedVideoAdapter.getSelectMode()) {
            switchToMark(false);
            return;
        }

        super.onBackPressed();
    }

}
