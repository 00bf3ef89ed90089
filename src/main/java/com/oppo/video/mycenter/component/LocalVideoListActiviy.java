/*
 * Lists the videos on external storage, either all of them or only camera videos depending on the
 * launching intent. Tapping a video plays it; a long press enters a mark mode for deleting,
 * sharing, viewing details of or renaming the selected videos. onStart queries a cursor through
 * refreshListData, builds or rebinds the LocalVideoAdapter, registers broadcast receivers and
 * attaches a DataSetObserver, and onStop undoes the registrations. Every adapter data change
 * reaches refreshListMarkState, which refreshes the counter, the select-all check and the footer
 * buttons. Deletion runs on a single background thread and reports back through mHandler on the
 * main thread.
 */
package com.oppo.video.mycenter.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.basic.view.OptionMenuHeader;
import com.oppo.video.basic.view.OptionMenuItem;
import com.oppo.video.basic.view.OptionMenuLayout;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.mycenter.utils.SendVideoHelper;
import com.oppo.video.mycenter.view.LocalVideoAdapter;
import com.oppo.video.mycenter.view.VideoDetailView;
import com.oppo.video.mycenter.view.VideoRenameView;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;
import com.oppo.video.widget.VideoAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The adapter is created only in the first onStart, so members that dereference mVideoAdapter
 * without a null check rely on onStart having run.
 */
public class LocalVideoListActiviy extends BaseActivity {

    private static final String TAG = "LocalVideoListActiviy";

    private OppoListView mListView;
    private TitleBar mTitleBar;
    /**
     * Current query result: replaced and closed in refreshListData, closed in onDestroy, and also
     * read by the item click listeners to turn a position into a row.
     */
    private Cursor mCursor;
    private TextView mOppoEmptyBottle;
    private OptionMenuLayout mOptionMenuLayout;
    private OptionMenuHeader mOptionMenuHeader;
    private OptionMenuFooter mOptionMenuFooter;
    /**
     * Null until the loading stub is first inflated by initLoadingProcessView.
     */
    private View loading_process_layout;
    private ViewStub loading_process_view_stub;
    /**
     * Filled by initOptionMenuItems, which has to run before initViews hands the list to the
     * footer.
     */
    private List<View> mMenuItems;
    private LocalVideoAdapter mVideoAdapter;
    /**
     * Read from the "camera_video_list" extra. It picks the title and the query filter, and it is
     * passed on to startPlayVideo.
     */
    private boolean mShowCameraVideoList = false;
    private int mMarkNum;
    /**
     * Handle of the latest submitted delete task. Leaving mark mode cancels it with interruption.
     */
    private Future<?> mTaskDeleteVideo;
    /**
     * Created on the first confirmed delete and shut down in onDestroy.
     */
    private ExecutorService mExecutorService;

    private static final int SHOW_KEYBOARD = 1;
    private static final int DELETE_VIDEO_COMPLETED = 2;

    /**
     * Blocks repeated footer clicks. It is set on the first click and cleared in
     * onWindowFocusChanged when the window regains focus, for example after a dialog closes.
     */
    private boolean mHasClickedMenuItem = false;

    /**
     * Entering mark mode shows the header and footer and flags the adapter. Leaving clears every
     * selection, hides both bars and cancels a pending delete. Both branches end with
     * notifyDataSetChanged, which reaches mDataSetObserver and so refreshListMarkState. The method
     * does nothing before the adapter exists.
     */
    public void switchToMark(boolean isMarked) {
        MyLog.d(TAG, "switchToMark, isMarked=" + isMarked);
        if (mVideoAdapter == null) {
            MyLog.w(TAG, "mVideoAdapter is null, return!");
            return;
        }

        if (isMarked) {
            mTitleBar.hideBottomLine();
            mOptionMenuHeader.show();
            mOptionMenuFooter.show();
            mOptionMenuHeader.setTitle(getResources().getString(R.string.choose_video));
            mVideoAdapter.setMarkState(true);
            mVideoAdapter.notifyDataSetChanged();
        } else {
            mTitleBar.showBottomLine();
            mOptionMenuHeader.hide();
            mOptionMenuFooter.hide();
            mVideoAdapter.cancelAll();
            mVideoAdapter.setMarkState(false);
            mVideoAdapter.notifyDataSetChanged();

            // When called from the DELETE_VIDEO_COMPLETED message, the task has already finished,
            // so cancel returns false.
            if (mTaskDeleteVideo != null) {
                boolean result = mTaskDeleteVideo.cancel(true);
                MyLog.d(TAG, "switchToMark, cancel mTaskDeleteVideo, result=" + result);
            }
        }
    }

    /**
     * Detail and rename act on getFirstSelectId, so callers pass true only when exactly one video
     * is marked.
     */
    public void changeMarkButton(boolean flag) {
        mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_detail, flag);
        mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_rename, flag);
    }

    /**
     * Delete and share work on any non-empty selection.
     */
    private void changeOtherButton(boolean flag) {
        mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_delete, flag);
        mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_share, flag);
    }

    /**
     * Created on the main thread without an explicit looper, so its messages run on the main
     * thread. This lets the delete worker hand its UI updates back to the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_KEYBOARD:
                showImeKeyboard();
                break;
            case DELETE_VIDEO_COMPLETED:
                changeLoadingProgress(false);
                switchToMark(false);
                break;
            }
        }
    };

    /**
     * Toggles the soft keyboard. The rename flow posts SHOW_KEYBOARD 150 ms after it starts so the
     * keyboard follows the rename dialog.
     */
    private void showImeKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * OK button of the delete confirmation. It shows the progress view first, then queues the
     * deletion. Because the executor has a single thread, repeated deletes run one after another.
     */
    DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            changeLoadingProgress(true);
            if (mExecutorService == null) {
                mExecutorService = Executors.newSingleThreadExecutor();
            }
            mTaskDeleteVideo = mExecutorService.submit(new Runnable() {

                @Override
                public void run() {
                    // Runs off the main thread, so the UI work is done only through the message
                    // posted below.
                    mVideoAdapter.deleteVideo(getContentResolver());
                    MyLog.d(TAG, "mTaskDeleteVideo, delete videos complete!");
                    mHandler.sendEmptyMessage(DELETE_VIDEO_COMPLETED);
                }
            });

        }
    };

    /**
     * For example, 2 of 5 videos marked gives "2/5".
     */
    private String getSubTitle() {
        return String.format("%1$d/%2$d", getMarkedVideoNum(), getAllVideoNum());
    }

    public int getMarkedVideoNum() {
        return mVideoAdapter.getMarkedNum();
    }

    public int getAllVideoNum() {
        return mVideoAdapter.getCount();
    }

    /**
     * Marks each row the finger drags across, turning the touched position into a media id through
     * the current cursor.
     */
    OppoListView.ScrollMultiChoiceListener mScrollMultiChoiceListener = new OppoListView.ScrollMultiChoiceListener() {
        @Override
        public void onItemTouch(int position, View view) {
            long id = VideoUtils.getIdByPosition(mCursor, position);
            mVideoAdapter.setMarkStateById(id);
        }
    };

    /**
     * Outside mark mode, a long press enters mark mode and marks the pressed row by its id.
     */
    AdapterView.OnItemLongClickListener mListItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
                long id) {
            boolean handled = true;
            if (!mVideoAdapter.getMarkState()) {
                switchToMark(true);
                mVideoAdapter.setMarkStateById(id);
            } else {
                // already in mark mode, long click is not consumed
                handled = false;
            }
            return handled;
        }
    };

    /**
     * Only forwards to the adapter. Unlike the header's select-all handler, it does not call
     * notifyDataSetChanged here.
     */
    public void selectAllVideo() {
        mVideoAdapter.seleteAll();
    }

    public void cancelAllVideo() {
        mVideoAdapter.cancelAll();
    }

    /**
     * Shows the empty-result text when the cursor holds no valid rows.
     */
    private void changeEmptyResultView(boolean visible) {
        MyLog.d(TAG, "changeEmptyResultView, visible=" + visible);
        mOppoEmptyBottle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The stub is inflated only on the first show. Hiding before any show does nothing because the
     * layout is still null.
     */
    private void changeLoadingProgress(boolean visible) {
        MyLog.d(TAG, "change loading progress, visible= " + visible);
        if (visible) {
            initLoadingProcessView();
            loading_process_layout.setVisibility(View.VISIBLE);
        } else {
            if (loading_process_layout != null) {
                loading_process_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // initOptionMenuItems must run before initViews, because the footer takes mMenuItems when
        // it is built.
        setContentView(R.layout.local_video_list_stub);
        initOptionMenuItems();
        initViews();

        Intent intent = getIntent();
        // Without the extra the value is false, and all external videos are listed.
        mShowCameraVideoList = intent.getBooleanExtra("camera_video_list", false);
        MyLog.w(TAG, "onCreate, mShowCameraVideoList=" + mShowCameraVideoList);
        mTitleBar.setTitle(mShowCameraVideoList ? R.string.cameravideo : R.string.localvideo);

        // The listeners are attached after initViews has found mListView.
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnItemLongClickListener(mListItemLongClickListener);
        mListView.setScrollMultiChoiceListener(mScrollMultiChoiceListener);
    }

    @Override
    protected void onStart() {
        MyLog.d(TAG, "onStart");
        super.onStart();
        // The list is queried again on every start, so changes made while stopped are picked up.
        // The first call also creates the adapter, which the observer registration below needs.
        refreshListData();
        registerReceiver();
        mVideoAdapter.registerDataSetObserver(mDataSetObserver);
    }

    @Override
    protected void onResume() {
        MyLog.d(TAG, "onResume");
        super.onResume();
        UserActionStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        MyLog.d(TAG, "onPause");
        super.onPause();
        UserActionStatistics.onPause(this);
    }

    @Override
    protected void onStop() {
        MyLog.d(TAG, "onStop");
        super.onStop();
        // Clears the rename-done flag so it cannot end a later mark session.
        VideoUtils.mIsVideoRenameDone = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps onStop from failing.
        try {
            unregisterReceiver(mReceiver);
            mVideoAdapter.unregisterDataSetObserver(mDataSetObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        MyLog.d(TAG, "onDestroy");
        super.onDestroy();
        // Closes the last cursor that refreshListData opened.
        VideoUtils.closeCursor(mCursor);
        if (mExecutorService != null) {
            // shutdown lets a running delete finish but accepts no new tasks.
            mExecutorService.shutdown();
        }
        // Drops any pending SHOW_KEYBOARD or DELETE_VIDEO_COMPLETED message so it cannot run after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back when a dialog or share chooser closes, which re-enables footer clicks.
        if (hasFocus) {
            mHasClickedMenuItem = false;
        }
    }

    /**
     * Picks dark or light icon drawables for the same four actions, based on the current theme.
     */
    private void initOptionMenuItems() {
        mMenuItems = new ArrayList<View>();
        OptionMenuItem deleteItem;
        OptionMenuItem shareItem;
        OptionMenuItem detailItem;
        OptionMenuItem renameItem;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            deleteItem = new OptionMenuItem(this, R.id.option_menu_delete,
                    R.drawable.delete_option_bg_black);
            shareItem = new OptionMenuItem(this, R.id.option_menu_share,
                    R.drawable.share_option_bg_black);
            detailItem = new OptionMenuItem(this, R.id.option_menu_detail,
                    R.drawable.detail_option_bg_black);
            renameItem = new OptionMenuItem(this, R.id.option_menu_rename,
                    R.drawable.rename_option_bg_black);
        } else {
            deleteItem = new OptionMenuItem(this, R.id.option_menu_delete,
                    R.drawable.delete_option_bg);
            shareItem = new OptionMenuItem(this, R.id.option_menu_share,
                    R.drawable.share_option_bg);
            detailItem = new OptionMenuItem(this, R.id.option_menu_detail,
                    R.drawable.detail_option_bg);
            renameItem = new OptionMenuItem(this, R.id.option_menu_rename,
                    R.drawable.rename_option_bg);
        }
        mMenuItems.add(deleteItem);
        mMenuItems.add(shareItem);
        mMenuItems.add(detailItem);
        mMenuItems.add(renameItem);
    }

    private void initViews() {
        mOptionMenuLayout = (OptionMenuLayout) findViewById(R.id.option_menu_bar);
        // The content stub is inflated before the findViewById lookups that follow.
        ViewStub contentStub = (ViewStub) findViewById(R.id.content);
        contentStub.inflate();
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mOptionMenuHeader = new OptionMenuHeader(this);
        mOptionMenuHeader.setOnMarkListener(new OptionMenuHeader.OnMarkListener() {

            @Override
            public void onSelectAllCheckChanged(boolean checked) {
                // Unchecking clears the marks only when every video is marked. With 4 of 5 marked,
                // an uncheck leaves the 4 marks in place.
                if (checked) {
                    mVideoAdapter.seleteAll();
                } else {
                    if (getMarkedVideoNum() == getAllVideoNum()) {
                        mVideoAdapter.cancelAll();
                    }
                }
                mVideoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onExitMark() {
                switchToMark(false);
            }
        });
        mOptionMenuFooter = new OptionMenuFooter(this);
        int footerBackground = ThemeManager.getInstance().getIsBlackTheme()
                ? R.drawable.oppo_menu_item_bg_black
                : R.drawable.oppo_menu_item_bg;
        mOptionMenuFooter.setBackground(getResources().getDrawable(footerBackground));
        mOptionMenuFooter.addMenuItems(mMenuItems);
        mOptionMenuFooter.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {

            // Kept on the listener object across clicks. Each case that uses it assigns it first.
            long id = -1;
            @Override
            public void onClick(View v) {
                // Further clicks are ignored until the window regains focus.
                if (mHasClickedMenuItem) {
                    return;
                }

                mHasClickedMenuItem = true;
                switch (v.getId()) {
                // Deletion starts only from the dialog's OK button, through mOnClickListener.
                // Cancel has no listener.
                case R.id.option_menu_delete:
                    new VideoAlertDialog.Builder(LocalVideoListActiviy.this)
                            .setTitle(R.string.confirm_delete_title)
                            .setMessage(getString(R.string.confirm_delete_message))
                            .setPositiveButton(android.R.string.ok, mOnClickListener)
                            .setNegativeButton(android.R.string.cancel, null).show();
                    break;
                case R.id.option_menu_share:
                    // One marked video is sent alone. With more, URIs are collected in
                    // getAllSelectId order: 3 marked gives indices 0 to 2, and getAllSelectId is
                    // called again on each pass.
                    mMarkNum = getMarkedVideoNum();
                    if (mMarkNum < 1) {
                        // no video is marked
                        break;
                    }
                    if (mMarkNum == 1) {
                        id = mVideoAdapter.getFirstSelectId();
                        Uri uri = VideoUtils.getUriById(id);
                        SendVideoHelper.sendTo(LocalVideoListActiviy.this, uri,
                                getString(R.string.video_send));
                    } else {
                        ArrayList<Uri> newUris = new ArrayList<>();
                        for (int i = 0; i < mMarkNum; i++) {
                            Uri uri = VideoUtils
                                    .getUriById(mVideoAdapter.getAllSelectId()[i]);
                            newUris.add(i, uri);
                        }
                        SendVideoHelper.SendMultipleTo(LocalVideoListActiviy.this, newUris,
                                getString(R.string.video_send));
                    }
                    break;
                case R.id.option_menu_detail:
                    id = mVideoAdapter.getFirstSelectId();
                    // A negative id means nothing is selected, so no dialog opens.
                    if (id >= 0) {
                        VideoDetailView.initDetailsView(LocalVideoListActiviy.this, id);
                        VideoDetailView.createDetailsDialog(LocalVideoListActiviy.this)
                                .show();
                    }
                    break;
                case R.id.option_menu_rename:
                    id = mVideoAdapter.getFirstSelectId();
                    if (id >= 0) {
                        VideoRenameView.initFilenameEditor(LocalVideoListActiviy.this, id);
                        // The keyboard toggle is posted 150 ms ahead, while the rename dialog is
                        // shown immediately after.
                        mHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 150);
                        VideoRenameView.createRenameDialog(LocalVideoListActiviy.this, id)
                        .show();
                    }
                    break;
                // Enters mark mode only when the list has rows, then falls through to default,
                // which only breaks.
                case R.id.editor_btn:
                    if (getAllVideoNum() > 0) {
                        switchToMark(true);
                    }
                default:
                    break;
                }
            }

        });
        // The header and footer live in the option menu layout, which starts hidden.
        mOptionMenuLayout.setTopView(mOptionMenuHeader.getRootView());
        mOptionMenuLayout.setBottomView(mOptionMenuFooter.getPannel());
        mOptionMenuLayout.hide();

        mListView = (OppoListView) findViewById(R.id.video_list_view);
        loading_process_view_stub = (ViewStub) findViewById(R.id.loading_process_view_stub);
        mOppoEmptyBottle = (TextView) findViewById(R.id.empty_result_view);
        mOppoEmptyBottle.setText(R.string.search_no_result);
    }

    @Override
    public void onBackPressed() {
        // In mark mode, back only leaves mark mode and does not close the screen.
        if (mVideoAdapter.getMarkState()) {
            switchToMark(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registers three filters: the thumbnail-updated action, storage mount/unmount/eject, and the
     * visitor-mode actions. Storage broadcasts carry file URIs, so their filter needs the "file"
     * scheme to match.
     */
    private void registerReceiver() {
        IntentFilter iFilter = new IntentFilter("com.oppo.videogallery.action_local_thumb_updated");
        registerReceiver(mReceiver, iFilter);
        IntentFilter iFilter1 = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        iFilter1.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter1.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter1.addDataScheme("file");
        registerReceiver(mReceiver, iFilter1);

        IntentFilter iFilter2 = new IntentFilter("com.oppo.ACTION_VISITOR_MODE_ON");
        iFilter2.addAction("com.oppo.ACTION_VISITOR_MODE_OFF");
        registerReceiver(mReceiver, iFilter2);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.v(TAG, "onReceive, action=" + action);
            // Storage changes trigger a full requery. A thumbnail update only redraws the rows.
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                    || Intent.ACTION_MEDIA_EJECT.equals(action)) {
                refreshListData();
            } else if ("com.oppo.videogallery.action_local_thumb_updated".equals(action)) {
                if (mVideoAdapter != null) {
                    mVideoAdapter.notifyDataSetChanged();
                }
            } else if ("com.oppo.ACTION_VISITOR_MODE_ON".equals(action)) {
                // A missing "state" extra leads to a refresh for both visitor-mode actions. A
                // refresh is skipped only for ON with state true or OFF with state false.
                if (!intent.getBooleanExtra("state", false)) {
                    refreshListData();
                }
            } else if ("com.oppo.ACTION_VISITOR_MODE_OFF".equals(action)) {
                if (intent.getBooleanExtra("state", true)) {
                    refreshListData();
                }
            }
        }
    };

    private void initLoadingProcessView() {
        if (loading_process_layout == null) {
            loading_process_layout = loading_process_view_stub.inflate();
        }
    }

    /**
     * Closes the old cursor before querying again. The first call creates the adapter and binds it
     * to the list; later calls swap the cursor with changeCursor. In mark mode the selection is
     * reconciled and the bars are refreshed only when refreshSelectedList returns true.
     */
    private void refreshListData() {
        MyLog.d(TAG, "refreshListData");

        VideoUtils.closeCursor(mCursor);
        mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI,
                mShowCameraVideoList);
        if (mVideoAdapter == null) {
            mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
            mListView.setAdapter(mVideoAdapter);
        } else {
            mVideoAdapter.changeCursor(mCursor);
        }

        MyLog.d(TAG, "markState=" + (mVideoAdapter.getMarkState()));
        if (mVideoAdapter.getMarkState()) {
            if (mVideoAdapter.refreshSelectedList()) {
                refreshListMarkState();
            }
        } else {
            refreshListOtherState();
        }
    }

    private void refreshListOtherState() {
        MyLog.d(TAG, "refreshListOtherState, mIsVideoRenameDone=" + VideoUtils.mIsVideoRenameDone);
        if (VideoUtils.checkCursorValid(mCursor)) {
            changeEmptyResultView(false);
        } else {
            changeEmptyResultView(true);
        }
    }

    /**
     * Always updates the empty view. In mark mode it also sets the counter and the buttons. For
     * example, with 1 of 3 marked: subtitle "1/3", all four actions enabled, header unchecked.
     * With 3 of 3: detail and rename disabled, header checked.
     */
    private void refreshListMarkState() {
        MyLog.d(TAG, "refreshListMarkState");
        refreshListOtherState();
        if (mVideoAdapter != null && mVideoAdapter.getMarkState()) {
            mOptionMenuHeader.setSubTitle(getSubTitle());
            changeMarkButton(getMarkedVideoNum() == 1);
            changeOtherButton(getMarkedVideoNum() != 0);
            // The count check keeps an empty list (0 of 0) from showing as all selected.
            if (getAllVideoNum() > 0 && getAllVideoNum() == getMarkedVideoNum()) {
                mOptionMenuHeader.setChecked(true);
            } else {
                mOptionMenuHeader.setChecked(false);
            }

            // A completed rename ends mark mode once, and then the flag is cleared.
            if (VideoUtils.mIsVideoRenameDone) {
                switchToMark(false);
                VideoUtils.mIsVideoRenameDone = false;
            }
        }
    }

    /**
     * Runs whenever the adapter reports a data change, including after the notifyDataSetChanged
     * calls in switchToMark.
     */
    DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            MyLog.i(TAG, "mDataSetObserver, onChanged");
            refreshListMarkState();
        }
    };

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            MyLog.i(TAG, "mItemClickListener, position=" + position
                    + ",mCursor=" + mCursor);
            // Outside mark mode, the clicked video is played and its id saved in the adapter. In
            // mark mode, the row is marked by id.
            if (!mVideoAdapter.getMarkState()) {
                VideoUtils.startPlayVideo(LocalVideoListActiviy.this, mCursor,
                        position, id, mShowCameraVideoList);
                mVideoAdapter.saveCurrentId(id);
            } else {
                // mark item
                mVideoAdapter.setMarkStateById(id);
                // Refreshes only the single-video buttons here. The rest follows when the adapter
                // notifies the observer.
                changeMarkButton(getMarkedVideoNum() == 1);
            }
        }
    };
}
