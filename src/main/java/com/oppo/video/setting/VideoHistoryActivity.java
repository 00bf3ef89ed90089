/*
 * Shows either the user's play history or their favorites list, depending on an intent extra. On
 * each resume it asks the SDK for the remote records, mirrors them into a local content provider
 * table, and then loads up to 50 rows, newest first, into the list adapter. Two sources each set a
 * bit in mCurrentQuery, and the cursor is reloaded only once both bits are present. A long press
 * or the delete menu item enters mark mode through an action mode. Confirming there collects the
 * marked entries from the adapter and sends per-item deletes to the SDK. A DataSetObserver on the
 * adapter keeps the empty view, the marked/total subtitle and the select-all icon in step with the
 * data.
 */
package com.oppo.video.setting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.oppo.util.OppoMultiSelectHelper;
import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.ActionBarActivity;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoMenuItem;
import com.oppo.widget.OppoOptionMenuBar;
import com.velreren.sdk.control.SDKController;

import java.util.ArrayList;

import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class VideoHistoryActivity extends ActionBarActivity{

    private static final String TAG = "VideoHistoryActivity";
    /**
     * Group and item id of the single select-all item that onCreateActionMode adds;
     * onActionItemClicked matches on MENU_MARK_MANY.
     */
    private static final int MENU_GROUP_MARK = 1;
    private static final int MENU_MARK_MANY = 1;
    /**
     * Bit flags OR-ed into mCurrentQuery. ALL_QUERY is both bits together (0x01 | 0x02 = 0x03),
     * the value the two query methods wait for before reloading.
     */
    private static final int IQIYI_QUERY = 0x01;
    private static final int SOUHU_QUERY = 0x02;
    private static final int ALL_QUERY = 0x03;

    /**
     * Records which sources have reported in the current refresh; it is reset to 0 after every
     * successful reload.
     */
    private int mCurrentQuery = 0;
    /**
     * Whether the select-all toggle shows checked. The action item flips it, and the data set
     * observer recomputes it from the marked and total counts.
     */
    private boolean mIsMarkAll = false;

    private VideoHistoryAdapter myAdapter;

    private OppoListView mListView;
    private OppoEmptyBottle mEmptyResultView;

    private OppoOptionMenuBar mMenuBar;
    private ActionMode.Callback mCallback;
    private OppoMultiSelectHelper mMultiSelectHelper;

    private AdapterView.OnItemClickListener mItemClickListener;
    private AdapterView.OnItemLongClickListener mListItemLongClickListener;
    private OppoListView.ScrollMultiChoiceListener mScrollMultiChoiceListener;
    private OppoOptionMenuBar.OnOptionsItemSelectedListener mOnOptionsItemSelectedListener;

    /**
     * Owned by this activity: closed before each replacement and in onDestroy. It is still null
     * when the adapter is built in onCreate.
     */
    private Cursor mCursor;
    private DataSetObserver mDataSetObserver;
    /**
     * Read from the "collection_video_list" extra, defaulting to false (history). It selects the
     * title, provider URI, projection, SDK calls and delete path throughout.
     */
    private boolean mShowCollectionVideoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, " onCreate");
        setContentView(R.layout.activity_video_history);
        mShowCollectionVideoList = getIntent().getBooleanExtra("collection_video_list", false);
        MyLog.v(TAG, "mKey = " + mShowCollectionVideoList);
        initViews();
        if (mShowCollectionVideoList) {
            mActionBar.setTitle(R.string.pref_video_user_setting_play_collection);
        } else {
            mActionBar.setTitle(R.string.pref_video_user_setting_play_history);
        }

        // The adapter starts with the still-null cursor; rows arrive later, when the refresh
        // started in onResume calls changeCursor.
        myAdapter = new VideoHistoryAdapter(this, R.layout.video_history_collection_list_item_adapter, mCursor, mShowCollectionVideoList);
        mListView.setAdapter(myAdapter);
        // initListeners must run before registerListeners, which installs the listener fields it
        // creates; both need myAdapter to exist first.
        initListeners();
        registerListeners();
        VideoUtils.initIqiyiSDK(getApplicationContext());
    }

    @Override
    protected void onResume() {
        MyLog.d(TAG, "" +
                "onResume: mark="+myAdapter.getMarkState());
        // update ui in marked mode is not allowed
        if(!myAdapter.getMarkState()) {

            // Each refresh starts both sources; the list reloads only after both have reported,
            // see queryRCCusor.
            if (mShowCollectionVideoList) {
                getCollection();
            } else {
                getPlayRecord();
            }
        }
        super.onResume();
    }

    private void initListeners() {
        // While the user drags across rows in mark mode, each touched position has its mark
        // toggled.
        mScrollMultiChoiceListener = new OppoListView.ScrollMultiChoiceListener(){
            @Override
            public void onItemTouch(int position, View view) {
                myAdapter.setMarkStateByPosition(position);
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap plays the video in normal mode and toggles the row's mark in mark mode.
                if(!myAdapter.getMarkState()) {
                    startPlayVideo(position, id);
                } else {
                    myAdapter.setMarkStateByPosition(position);
                }
            }
        };

        // 长按多选
        mListItemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In mark mode the long press is left unconsumed (false), so it does not start
                // mark mode again.
                boolean consume = false;
                MyLog.d(TAG, "onItemLongClick, position=" + position + " id=" + id);
                if(!myAdapter.getMarkState()) {
                    //switch mark mode
                    consume = true;
                    // Mark mode is entered before marking, so the pressed row becomes the first
                    // selected item.
                    switchToMark(true);
                    myAdapter.setMarkStateByPosition(position);
                }
                return consume;
            }
        };

        // Runs on every adapter change, including changeCursor and the notifyDataSetChanged calls
        // here. When an action mode is open, it also refreshes the menu bar, subtitle,
        // confirm-delete enablement and select-all icon.
        mDataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                MyLog.i(TAG, "mDataSetObserver, onChanged");
                changeEmptyResultView();

                if(mMultiSelectHelper != null){
                    ActionMode mode = mMultiSelectHelper.getActionMode();
                    if(mode != null){
                        if(mMultiSelectHelper.isAnimationsRunning()){
                            mMenuBar.setEnabled(true, false);
                        }else{
                            mMenuBar.setEnabled(true);
                        }
                        mode.setSubtitle(getSubTitle());
                        if(myAdapter.getMarkState()){
                            //刷新确认删除菜单状态
                            updateMenuItem(R.id.confirmDelete, getMarkedVideoNum() > 0, false);
                        }
                        // Example: 3 rows with 3 marked sets mIsMarkAll and the checked icon,
                        // while 3 rows with 2 marked clears them. An empty list never counts as
                        // all marked.
                        if(getAllVideoNum() > 0 && getAllVideoNum() ==  getMarkedVideoNum()){
                            mIsMarkAll = true;
                            // Index 0 is the only item added in onCreateActionMode, the select-all
                            // toggle.
                            mode.getMenu().getItem(0).setIcon(R.drawable.ic_btn_check_on);
                        }else{
                            mIsMarkAll = false;
                            mode.getMenu().getItem(0).setIcon(R.drawable.ic_btn_check_off);
                        }
                    }
                }
            }
        };

        mOnOptionsItemSelectedListener = new OppoOptionMenuBar.OnOptionsItemSelectedListener() {
            public boolean onOptionsItemSelected(OppoMenuItem item) {
                MyLog.i(TAG, "mOnOptionsItemSelectedListener: onOptionsItemSelected");
                switch (item.getItemId()) {
                // The delete item only enters mark mode; nothing is removed until confirmDelete.
                case R.id.deleteVideo:
                    switchToMark(true);
                    break;
                case R.id.confirmDelete:
                    // The adapter is handed the content resolver and returns the marked entries as
                    // IdHelper items. These are then sent to the matching remote delete, and mark
                    // mode is left.
                    ArrayList<IdHelper> mList = myAdapter.deleteVideo(getContentResolver());
                    if (mShowCollectionVideoList) {
                        deleteCollection(mList);
                    } else {
                        deletePlayRecord(mList);
                    }
                    switchToMark(false);
                    break;
                default:
                    break;
                }
                // Every item, including unknown ids, is reported as handled.
                return true;
            }
        };
        mCallback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Adds one select-all item, always shown in the action bar; it starts unchecked.
                menu.add(MENU_GROUP_MARK, MENU_MARK_MANY, 0, R.string.mark_mode).setIcon(R.drawable.ic_btn_check_off).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                actionMode.setTitle(R.string.choose_video);
                // Subtitle is marked/total, e.g. "2/7" with 2 of 7 rows marked.
                actionMode.setSubtitle(getMarkedVideoNum() + "/" + getAllVideoNum());
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, android.view.MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                case MENU_MARK_MANY:
                    // Each press flips between selecting every row and clearing every mark, then
                    // recomputes the subtitle.
                    mIsMarkAll = !mIsMarkAll;
                    if (mIsMarkAll) {
                        menuItem.setIcon(R.drawable.ic_btn_check_on);
                        //现在是全选
                        myAdapter.seleteAll();
                    } else {
                        menuItem.setIcon(R.drawable.ic_btn_check_off);
                        //现在是不选
                        myAdapter.cancelAll();
                    }
                    actionMode.setSubtitle(getMarkedVideoNum() + "/" + getAllVideoNum());
                    break;
                default:
                    break;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                MyLog.i(TAG, "onDestroyActionMode");
                // Called however the action mode ends, including finishActionMode from
                // switchToMark(false). It restores the normal menu, clears mark state and notifies
                // the adapter, so the observer refreshes the views.
                mMenuBar.setMenuItems(R.menu.history_option_menu);
                myAdapter.setMarkState(false);
                myAdapter.notifyDataSetChanged();
                mMenuBar.invalidateOptionMenuBar();
            }
        };
    }

    private void registerListeners() {
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnItemLongClickListener(mListItemLongClickListener);
        mListView.setScrollMultiChoiceListener(mScrollMultiChoiceListener);
        mMenuBar.setOnOptionsItemSelectedListener(mOnOptionsItemSelectedListener);
        myAdapter.registerDataSetObserver(mDataSetObserver);
    }

    private void initViews() {
        mListView = (OppoListView) findViewById(R.id.video_list);
        mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.empty_result_view);
        mEmptyResultView.setMessage(R.string.no_video);
        mMenuBar = (OppoOptionMenuBar) findViewById(R.id.historymenu);
        mMenuBar.setMenuItems(R.menu.history_option_menu);
        mMenuBar.setMajorOperationTextColor(getResources().getColorStateList(R.drawable.oppo_option_menu_bar_text_color_selector));
    }

    /**
     * Created lazily on the first entry into mark mode and then reused. Until then it is null,
     * which the data set observer checks for.
     */
    private void initMultiSelectHelper() {
        if(mMultiSelectHelper == null) {
            mMultiSelectHelper = new OppoMultiSelectHelper(this, mMenuBar);
            myAdapter.setMultiSelecthelper(mMultiSelectHelper);
        }
    }

    /**
     * Reads cursor columns 1, 3 and 5 of the tapped row, so it depends on the column order of the
     * provider projection; id is only logged. On Wi-Fi it plays at once. On mobile data it plays
     * only if the saved preference allows it, otherwise a dialog receives the same values in a
     * Bundle. With neither network it shows a toast.
     */
    private void startPlayVideo(int position, long id) {
        MyLog.d(TAG, "startPlayVideo: position=" + position + " id=" + id);
        if (!VideoUtils.checkCursorValid(mCursor)) {
            MyLog.e(TAG, "mCursor is not valid, return");
            return;
        }
        mCursor.moveToPosition(position);
        //get value from cursor
        String album_id = mCursor.getString(1);
        String playtime = mCursor.getString(3);
        String tv_id = mCursor.getString(5);
        if (VideoUtils.isWiFiValid()) {
            VideoUtils.startPlayVideo(this, album_id, null, tv_id, null, null, null, playtime, true);
        } else if (VideoUtils.isMobileValid()) {
            if (switchState()) {
                VideoUtils.startPlayVideo(this, album_id, null, tv_id, null, null, null, playtime, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("album_id", album_id);
                bundle.putString("tv_id", tv_id);
                bundle.putString("playtime", playtime);
                bundle.putBoolean("isFavor", true);
                Switch3GDialog.getInstance().onCreateDialog(this, bundle).show();
            }
        } else {
            VideoUtils.showToast(this, R.string.message_no_3g_wifi);
        }
    }
    private boolean switchState(){
        // get value from SP
        boolean switchState = VideoUtils.getVideoPreferences(this).getBoolean("pref_3gswitch_state_key", false);
        MyLog.v(TAG, "switchState=" + switchState);
        return switchState;
    }

    /**
     * The empty view shows whenever checkCursorValid rejects mCursor. The delete item is enabled
     * only when rows exist, and the bar is not redrawn here.
     */
    private void changeEmptyResultView() {
        //no video play record message and view
        boolean visible = true;
        if (!VideoUtils.checkCursorValid(mCursor)) {
            visible = true;
        } else {
            visible = false;
        }
        MyLog.d(TAG, "changeEmptyResultView, visible=" + visible);

        if (visible) {
            mEmptyResultView.setVisibility(View.VISIBLE);
            mEmptyResultView.useDeepColorStyle(false);
            mEmptyResultView.startAnim();
        } else {
            mEmptyResultView.setVisibility(View.GONE);
        }
        //无播放记录时，禁用删除按钮 有播放记录时，可用编辑按钮
        updateMenuItem(R.id.deleteVideo, visible ? false : true, false);
    }

    /**
     * true swaps the bar to the mark menu, marks the adapter and starts the action mode. false
     * clears all marks and finishes the action mode, whose onDestroyActionMode restores the normal
     * state.
     */
    public void switchToMark(boolean markEnabled) {
        if (markEnabled) {

            mMenuBar.setMenuItems(R.menu.history_mark_option_menu, false);
            myAdapter.setMarkState(true);
            initMultiSelectHelper();
            mMultiSelectHelper.startActionMode(mCallback);

            myAdapter.notifyDataSetChanged();
        } else {
            myAdapter.cancelAll();
            if (mMultiSelectHelper != null) {
                mMultiSelectHelper.finishActionMode();
            }
        }
    }

    /**
     * With isRefresh false, only the item's enabled flag changes and redrawing is left to a later
     * invalidateOptionMenuBar.
     */
    private void updateMenuItem(int id, boolean isEnable, boolean isRefresh) {
        mMenuBar.setMenuItemEnabled(id, isEnable);
        if (isRefresh) {
            mMenuBar.invalidateOptionMenuBar();
        }
    }

    /**
     * Same marked/total format as the subtitle set in onPrepareActionMode.
     */
    private String getSubTitle() {
        return String.format("%1$d/%2$d", getMarkedVideoNum(), getAllVideoNum());
    }

    public int getMarkedVideoNum() {
        return myAdapter.getMarkedNum();
    }

    public int getAllVideoNum() {
        return myAdapter.getCount();
    }


    /**
     * Closes the activity-owned cursor and detaches the observer before teardown.
     */
    @Override
    protected void onDestroy() {
        MyLog.d(TAG, " onDestroy");
        VideoUtils.closeCursor(mCursor);
        if (myAdapter != null) {
            myAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        super.onDestroy();
    }

    /**
     * A result of 0xFFFFFFFF (-1 as an int) counts as failure and shows a toast. Any other result
     * deletes the local rows with _type_id 0 and rebuilds them from the returned FavorObject list.
     * Either way the bit is set and a reload attempted, so on failure the previously stored rows
     * are still shown.
     */
    private AbstractTask.CallBack mIqiyiCollectionCallBack = new AbstractTask.CallBack() {

        @Override
        public void callBack(int result, Object favorlist) {
            MyLog.i(TAG, "mIqiyiCollectionCallBack, result = " + result);
            if(result != 0xFFFFFFFF){
                deleteVideoProvider(0);
                ArrayList<FavorObject> list = (ArrayList<FavorObject>)favorlist;
                MyLog.i(TAG, "list.size = " + list.size());
                for(int i=0; i<list.size(); i++){
                    updateVideoProvider(getContentValuesFromIqiyi(list.get(i)));
                }
            }
            else{
                VideoUtils.showToast(VideoHistoryActivity.this, "get iqiyi Favor failed, result =  " + result);
            }
            mCurrentQuery |= IQIYI_QUERY;
            queryCollectionCusor();
        }
    };

    /**
     * Only result 200 counts as success here; any other value shows a toast. As with favorites,
     * local rows with _type_id 0 are replaced, and the bit is set whatever the outcome.
     */
    private AbstractTask.CallBack mIqiyiPlayCallBack = new AbstractTask.CallBack() {

        @Override
        public void callBack(int result, Object rclist) {
            MyLog.i(TAG, "mIqiyiHistoryCallBack, result = " + result);
            if(result == 200){
                deleteVideoProvider(0);
                ArrayList<RC> list = (ArrayList<RC>)rclist;
                MyLog.i(TAG, "list.size = " + list.size());
                for(int i=0; i<list.size(); i++){
                    updateVideoProvider(getContentValuesFromIqiyi(list.get(i)));
                }
            }
            else{
               VideoUtils.showToast(VideoHistoryActivity.this, "get iqiyi RC failed, result =  " + result);
            }
            mCurrentQuery |= IQIYI_QUERY;
            queryRCCusor();
        }
    };

    /**
     * Delete results are only logged; the list is not reloaded from these callbacks.
     */
    private AbstractTask.CallBack mIqiyiPlayDeleteCallBack = new AbstractTask.CallBack() {

        @Override
        public void callBack(int result, Object data) {
            MyLog.i(TAG, "mIqiyiPlayDeleteCallBack, arg0 = " + result);
        }
    };

    private AbstractTask.CallBack mIqiyiCollectionDeleteCallBack = new AbstractTask.CallBack() {

        @Override
        public void callBack(int result, Object data) {
            MyLog.i(TAG, "mIqiyiCollectionDeleteCallBack, arg0 = " + result);
        }
    };

    /**
     * Play times and durations are multiplied by 1000 and stored as strings, e.g. 90 becomes
     * "90000". A record without album id or title yields null, which updateVideoProvider ignores.
     * A missing tv id is stored as "0".
     */
    private ContentValues getContentValuesFromIqiyi(RC rc) {

        String albumId = rc.albumId;
        String title = rc.videoName;
        String playtime = String.valueOf(rc.videoPlayTime * 1000L);
        String timelength = String.valueOf(rc.videoDuration * 1000L);
        String tv_id = rc.tvId;
        long modify_time = rc.addtime;
        String imgId = rc._img;
        String imgHorizontalId = rc.v2_img;

        MyLog.d(TAG, "albumId = " + albumId);
        MyLog.d(TAG, "title = " + title);
        MyLog.d(TAG, "playtime = " + playtime);
        MyLog.d(TAG, "timelength = " + timelength);
        MyLog.d(TAG, "tv_id = " + tv_id);
        MyLog.d(TAG, "modify_time = " + modify_time);
        MyLog.d(TAG, "imgId = " + imgId);
        MyLog.d(TAG, "imgHorizontalId="+imgHorizontalId);
        if (albumId == null || title == null) {
            return null;
        }
        if (playtime == null) {
            playtime = "0";
        }
        if (timelength == null) {
            timelength = "0";
        }
        if (tv_id == null) {
            tv_id = "0";
        }

        ContentValues cv = new ContentValues();
        cv.put("_album_id", albumId);
        cv.put("_display_name", title);
        cv.put("_duration", timelength);
        cv.put("_play_time", playtime);
        cv.put("_tv_id", tv_id);
        cv.put("_modify_time", modify_time);
        // Type 0 tags rows from this SDK source; deleteVideoProvider(0) clears exactly these
        // before a resync.
        cv.put("_type_id", 0);
        cv.put("_img_url", imgId);
        cv.put("_img_hori_url", imgHorizontalId);

        return cv;
    }

    /**
     * Unlike the play-record conversion there are no null checks, so every favor produces a row,
     * keyed by its album id.
     */
    private ContentValues getContentValuesFromIqiyi(FavorObject fo) {
        String albumId = fo._id;
        String albumName = fo.a_t;
        String imgId = fo._img;
        String imgHoriId = fo.v2_img;
        String albumTVfcs = fo.a_tvfcs;
        long modify_time = fo.add_time;

        MyLog.d(TAG, "albumId = " + albumId);
        MyLog.d(TAG, "albumName = " + albumName);
        MyLog.d(TAG, "imgId = " + imgId);
        MyLog.d(TAG, "imgHoriId="+imgHoriId);
        MyLog.d(TAG, "albumTVfcs = " + albumTVfcs);
        MyLog.d(TAG, "modify_time = " + modify_time);

        ContentValues cv = new ContentValues();
        cv.put("_album_id", albumId);
        cv.put("_display_name", albumName);
        cv.put("_type_id", 0);
        cv.put("_img_url", imgId);
        cv.put("_img_hori_url", imgHoriId);
        cv.put("_album_tvfcs", albumTVfcs);
        cv.put("_modify_time", modify_time);
        return cv;
    }

    /**
     * Removes every row of the given type from the table chosen by the current mode; typeId is
     * written into the selection as a number.
     */
    private void deleteVideoProvider(int typeId) {
        MyLog.d(TAG, "deleteVideoProvider, typeId = " + typeId);
        StringBuilder selection = new StringBuilder();
        selection.append("_type_id")
            .append(" = ")
            .append(typeId);
        if (mShowCollectionVideoList) {
            getContentResolver().delete(Videos.CONTENT_COLLECTION_URI, selection.toString(), null);
        } else {
            getContentResolver().delete(Videos.CONTENT_HISTORY_URI, selection.toString(), null);
        }
    }

    /**
     * Upserts one row keyed on _album_id: a match is updated, otherwise the values are inserted.
     * The lookup cursor is closed afterwards. A null argument does nothing.
     */
    private void updateVideoProvider(ContentValues cv) {
        Cursor cursor = null;
        if (cv != null) {

            StringBuilder selection = new StringBuilder();
            String sql_albumId = cv.getAsString("_album_id");
            selection.append("_album_id")
            .append(" = ?");
            String[] selectionArgs = new String[] { sql_albumId };
            if (mShowCollectionVideoList) {
                cursor = getContentResolver().query(Videos.CONTENT_COLLECTION_URI,
                        VideoProvider.COLLECTION_PROJECT, selection.toString(), selectionArgs, null);
            } else {
                cursor = getContentResolver().query(Videos.CONTENT_HISTORY_URI,
                        VideoProvider.HISTORY_PROJECT, selection.toString(), selectionArgs, null);
            }

            if (VideoUtils.checkCursorValid(cursor)) {
                MyLog.d(TAG, "update");
                if (mShowCollectionVideoList) {
                    getContentResolver().update(Videos.CONTENT_COLLECTION_URI, cv, selection.toString(), selectionArgs);
                } else {
                    getContentResolver().update(Videos.CONTENT_HISTORY_URI, cv, selection.toString(), selectionArgs);
                }
            } else {
                MyLog.d(TAG, "insert");
                if (mShowCollectionVideoList) {
                    getContentResolver().insert(Videos.CONTENT_COLLECTION_URI, cv);
                } else {
                    getContentResolver().insert(Videos.CONTENT_HISTORY_URI, cv);
                }
            }
            VideoUtils.closeCursor(cursor);
        }

    }

    /**
     * The SDK request is asynchronous. The second source sets its bit immediately, so the reload
     * happens when the favor callback sets the other bit.
     */
    private void getCollection() {
        getIqiyiCollection();
        getSouhuCollection();
    }

    /**
     * Entries of type 0 are sent to the SDK's deleteFavor, with rcId passed as the album id.
     */
    private void deleteCollection(ArrayList<IdHelper> list) {
        for (IdHelper mHelper : list) {
            if (mHelper.type == 0) {
                MyLog.i(TAG, "deletePlayRecord TYPE_IQIYI rcId = " + mHelper.rcId);
                deleteIqiyiCollection(mHelper.rcId);
            } else if (mHelper.type == 1) {
                deleteSouhuCollection();
            }
        }
    }

    private void getPlayRecord() {
        getIqiyiPlayRecord();
        getSouhuPlayRecord();
    }

    /**
     * Entries of type 0 are sent to the SDK's deletePlayRecord using their rcId.
     */
    private void deletePlayRecord(ArrayList<IdHelper> list) {
        for (IdHelper mHelper : list) {
            if (mHelper.type == 0) {
                MyLog.i(TAG, "deletePlayRecord TYPE_IQIYI rcId = " + mHelper.rcId);
                deleteIqiyiPlayRecord(mHelper.rcId);
            } else if (mHelper.type == 1) {
                deleteSouhuPlayRecord();
            }
        }
    }

    private void getIqiyiPlayRecord() {
        SDKController.getInstance().getPlayRecord(mIqiyiPlayCallBack);
    }

    private void deleteIqiyiPlayRecord(String rcId) {
        MyLog.w(TAG,"deleteIqiyiPlayRecord, rcId = " + rcId);
        SDKController.getInstance().deletePlayRecord(rcId, mIqiyiPlayDeleteCallBack);
    }
    private void getIqiyiCollection() {
        SDKController.getInstance().getFavors(mIqiyiCollectionCallBack);
    }

    private void deleteIqiyiCollection(String albumId) {
        SDKController.getInstance().deleteFavor(albumId, mIqiyiCollectionDeleteCallBack);
    }

    /**
     * No request is made for this source; it only sets its bit and attempts the reload, which
     * returns early until the SDK bit is also set.
     */
    private void getSouhuPlayRecord() {
        mCurrentQuery |= SOUHU_QUERY;
        queryRCCusor();
    }

    private void deleteSouhuPlayRecord() {
    }

    private void getSouhuCollection() {
        mCurrentQuery |= SOUHU_QUERY;
        queryCollectionCusor();
    }

    private void deleteSouhuCollection() {
    }

    /**
     * Example: getSouhuPlayRecord leaves mCurrentQuery at 0x02 and this returns. The SDK callback
     * ORs in 0x01, giving 0x03, and the reload runs, then the mask resets to 0 for the next
     * refresh. The old cursor is closed before being replaced. The sort string appends a limit, so
     * at most the 50 newest rows are shown. changeCursor fires the observer.
     */
    private void queryRCCusor() {
        if (mCurrentQuery != ALL_QUERY) {
            MyLog.w(TAG, "should not queryRCCusor, wait mCurrentQuery = " + mCurrentQuery);
            return;
        }
        MyLog.w(TAG, "do queryRCCusor!");
        VideoUtils.closeCursor(mCursor);
        mCursor = getContentResolver().query(Videos.CONTENT_HISTORY_URI,
                VideoProvider.HISTORY_PROJECT, null, null, "_modify_time DESC limit 50");

        myAdapter.changeCursor(mCursor);
        // change empty result view display
        changeEmptyResultView();
        updateMenuItem(R.id.deleteVideo, VideoUtils.checkCursorValid(mCursor), true);
        mCurrentQuery = 0;
    }
    /**
     * Same gate, reload and reset as queryRCCusor, reading the favorites table with its own
     * projection.
     */
    private void queryCollectionCusor() {
        if (mCurrentQuery != ALL_QUERY) {
            MyLog.w(TAG, "should not queryCollectionCusor, wait mCurrentQuery = " + mCurrentQuery);
            return;
        }
        MyLog.w(TAG, "do queryCollectionCusor!");
        VideoUtils.closeCursor(mCursor);
        mCursor = getContentResolver().query(Videos.CONTENT_COLLECTION_URI,
                VideoProvider.COLLECTION_PROJECT, null, null, "_modify_time DESC limit 50");

        myAdapter.changeCursor(mCursor);
        // change empty result view display
        changeEmptyResultView();
        updateMenuItem(R.id.deleteVideo, VideoUtils.checkCursorValid(mCursor), true);
        mCurrentQuery = 0;
    }
}
