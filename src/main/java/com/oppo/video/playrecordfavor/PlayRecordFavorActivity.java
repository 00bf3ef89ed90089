/*
 * Shows one list of videos, either play records or favorites, chosen by the boolean extra read in
 * onCreate, and lets the user mark rows and clear them from that list. onResume queries the
 * provider into mCursor and hands it to the adapter. The adapter keeps the marked row ids, and a
 * DataSetObserver on it refreshes the empty-result text, the header counts, the delete button and
 * the select-all box after each change. switchToMark moves between browse mode, where a tap plays
 * the video, and mark mode, where taps toggle rows and the footer offers delete. Deleting sets the
 * list's flag column to 0 instead of removing rows.
 */
package com.oppo.video.playrecordfavor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.basic.view.OptionMenuHeader;
import com.oppo.video.basic.view.OptionMenuItem;
import com.oppo.video.basic.view.OptionMenuLayout;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.PlayUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录、收藏夹
 */
public class PlayRecordFavorActivity extends BaseActivity {
    private static final String TAG = PlayRecordFavorActivity.class.getSimpleName();

    /**
     * Each limit is used twice: as the LIMIT of the displayed query and as the OFFSET in
     * updateAllRecord, so the rows shown and the rows trimmed never overlap.
     */
    private static final int PLAY_RECORD_ROW_COUNT = 50; //显示播放记录行数
    private static final int PLAY_FAVOR_ROW_COUNT = 20;  //显示收藏夹行数

    private OppoListView mListView;
    private PlayRecordFavorAdapter myAdapter;
    private Cursor mCursor;
    private OppoListView.ScrollMultiChoiceListener mScrollMultiChoiceListener;
    private AdapterView.OnItemLongClickListener mListItemLongClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private DataSetObserver mDataSetObserver;
    private TitleBar mTitleBar;

    private TextView mOppoEmptyBottle;
    /**
     * True for the favorites list; each query, title and delete choice picks play-record versus
     * favorite from this flag or its negation.
     */
    private boolean mShowFavorVideoList = false;
    private OptionMenuHeader mOptionMenuHeader;
    private OptionMenuFooter mOptionMenuFooter;
    private OptionMenuLayout mOptionMenuLayout;
    private List<View> mMenuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, " onCreate");
        setContentView(R.layout.activity_video_history_stub);

        // Read before initViews because the title and the adapter both depend on it; a missing
        // extra gives the play-record list.
        mShowFavorVideoList = getIntent().getBooleanExtra("collection_video_list", false);
        MyLog.v(TAG, "mKey = " + mShowFavorVideoList);

        // Must run first, since it finds mListView and builds the header and footer that the lines
        // below use.
        initViews();
        // 初始化adapter
        myAdapter = new PlayRecordFavorAdapter(this, R.layout.video_history_collection_list_item_adapter, mCursor, mShowFavorVideoList);
        // mCursor is still null here, so the adapter starts empty and gets its first cursor from
        // queryCusor in onResume.
        mListView.setAdapter(myAdapter);

        initListeners();
        // Registering needs myAdapter to exist, which is why it comes after the adapter is
        // created.
        registerListeners();
    }

    @Override
    protected void onResume() {
        // 重新刷新数据
        MyLog.d(TAG, "onResume: mark=" + myAdapter.getMarkState());
        // The reload is skipped in mark mode so the rows being marked are not replaced while a
        // selection is open; a false mShowFavorVideoList makes the query load play records.
        if (!myAdapter.getMarkState()) {
            queryCusor(!mShowFavorVideoList);
        }
        super.onResume();
        UserActionStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserActionStatistics.onPause(this);
    }

    private void initListeners() {
        mScrollMultiChoiceListener = new OppoListView.ScrollMultiChoiceListener() {
            @Override
            public void onItemTouch(int pos, View view) {
                // Dragging across rows toggles the mark of each touched row through the adapter.
                myAdapter.setMarkStateByPosition(pos);
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!myAdapter.getMarkState()) { // 非标记状态,点击才触发
                    // 开始播放视频
                    startPlayVideo(position, id);
                } else {
                    // In mark mode a tap toggles the row's mark, and the adapter's notify then
                    // drives mDataSetObserver.
                    myAdapter.setMarkStateByPosition(position);
                }
            }
        };
        mListItemLongClickListener = new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.d(TAG, "onItemLongClick, position=" + position + " id=" + id);
                // Only a long press in browse mode enters mark mode and marks the pressed row; in
                // mark mode it returns false, leaving the event unconsumed.
                if (!myAdapter.getMarkState()) {
                    // 切换到标记模式
                    switchToMark(true);
                    myAdapter.setMarkStateByPosition(position);
                    return true;
                }
                return false;
            }
        };
        // Runs after every notifyDataSetChanged on the adapter, so the empty text, the header
        // subtitle and both buttons follow each toggle, select-all and requery.
        mDataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                MyLog.i(TAG, "mDataSetObserver, onChanged");
                changeEmptyResultView();
                refreshOptionTitle();
                // 刷新删除按钮状态
                if (myAdapter.getMarkState()) {
                    changeButtonState(R.id.option_menu_delete, getMarkedVideoNum() > 0);
                }
                // 更改全选按钮状态
                if (getAllVideoNum() > 0 && getAllVideoNum() == getMarkedVideoNum()) {
                    mOptionMenuHeader.setChecked(true);
                } else {
                    mOptionMenuHeader.setChecked(false);
                }
            }
        };
    }

    private void registerListeners() {
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnItemLongClickListener(mListItemLongClickListener);
        mListView.setScrollMultiChoiceListener(mScrollMultiChoiceListener);
        myAdapter.registerDataSetObserver(mDataSetObserver);
    }

    private void initViews() {
        mOptionMenuLayout = (OptionMenuLayout) findViewById(R.id.option_menu_bar);
        ViewStub viewStub = (ViewStub) findViewById(R.id.content);
        // Inflated before the lookups below so views from the stub's layout can be found.
        viewStub.inflate();
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mListView = (OppoListView) findViewById(R.id.video_list);
        mOppoEmptyBottle = (TextView) findViewById(R.id.empty_result_view);
        mOppoEmptyBottle.setText(R.string.search_no_result);

        // 设置标题
        if (mShowFavorVideoList) {
            mTitleBar.setTitle(R.string.pref_video_user_setting_play_collection);
        }
        // 初始化标记头部工具条
        mOptionMenuHeader = new OptionMenuHeader(this);
        mOptionMenuHeader.setOnMarkListener(new OptionMenuHeader.OnMarkListener() {

            @Override
            public void onSelectAllCheckChanged(boolean isChecked) {
                // Checking marks every row; unchecking clears the marks only when every row is
                // marked, so a partial selection is left as it is.
                if (isChecked) {
                    myAdapter.seleteAll();
                } else if (getMarkedVideoNum() == getAllVideoNum()) {
                    myAdapter.cancelAll();
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onExitMark() {
                switchToMark(false);
            }
        });

        // 初始化按钮
        initOptionMenuItems();
        mOptionMenuFooter = new OptionMenuFooter(this);
        // The footer background follows the black or light theme, matching the item backgrounds
        // chosen in initOptionMenuItems.
        int backgroundRes = ThemeManager.getInstance().getIsBlackTheme() ? R.color.my_video_fragment_window_background_black : R.color.my_video_fragment_window_background;
        mOptionMenuFooter.setBackground(getResources().getDrawable(backgroundRes));
        mOptionMenuFooter.setLeftRightPadding(R.dimen.option_menu_bottom_left_right_padding);
        // mMenuItems must already be filled by initOptionMenuItems when the footer receives it.
        mOptionMenuFooter.addMenuItems(mMenuItems);
        mOptionMenuFooter.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.option_menu_edit:
                        switchToMark(true);
                        break;
                    case R.id.option_menu_delete:
                        // Order matters: the flag is first cleared on rows beyond the display
                        // limit, then on the marked rows, and only then does switchToMark(false)
                        // reset the selection that the delete read.
                        updateAllRecord(!mShowFavorVideoList);
                        myAdapter.deletePlayRecordFavor(getContentResolver(), mShowFavorVideoList ? false : true);
                        switchToMark(false);
                        break;
                }
            }

        });
        // 按钮初始状态
        changeButtonState(R.id.option_menu_edit, false);
        // Both buttons start disabled; queryCusor and changeEmptyResultView enable edit once the
        // cursor is valid, and mDataSetObserver enables delete once a row is marked.
        changeButtonState(R.id.option_menu_delete, false);

        mOptionMenuLayout.setTopView(mOptionMenuHeader.getRootView());
        mOptionMenuLayout.setBottomView(mOptionMenuFooter.getPannel());
        mOptionMenuLayout.setBottomViewHeight(R.dimen.option_menu_bottom_height2);
        mOptionMenuLayout.hideTop();
        // Shows edit and hides delete without running the footer's hideAndShow transition.
        showEditButton(false);

    }

    private void initOptionMenuItems() {
        mMenuItems = new ArrayList<View>();
        OptionMenuItem editItem;
        OptionMenuItem deleteItem;
        int bgId;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            bgId = R.drawable.option_menu_item_full_bg_black;
        } else {
            bgId = R.drawable.option_menu_item_full_bg;
        }
        editItem = new OptionMenuItem(this, R.id.option_menu_edit, R.string.editor, bgId);
        deleteItem = new OptionMenuItem(this, R.id.option_menu_delete, R.string.delete_ok, bgId);
        mMenuItems.add(editItem);
        mMenuItems.add(deleteItem);
    }

    private void showEditButton(boolean show) {
        // The show flag only decides whether hideAndShow runs; edit is shown and delete hidden in
        // both cases.
        mOptionMenuFooter.showMenuItem(R.id.option_menu_edit);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_delete);
        if (show) {
            mOptionMenuFooter.hideAndShow();
        }
    }

    private void showDeleteButton() {
        mOptionMenuFooter.showMenuItem(R.id.option_menu_delete);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_edit);
        mOptionMenuFooter.hideAndShow();
    }

    private void changeButtonState(int viewId, boolean show) {
        mOptionMenuFooter.setMenuItemEnabled(viewId, show);
    }

    private void refreshOptionTitle() {
        mOptionMenuHeader.setTitle(getString(R.string.choose_video));
        // The format receives the marked count, then the total row count, e.g. 3 and 12.
        mOptionMenuHeader.setSubTitle(getString(R.string.option_menu_sub_title, getMarkedVideoNum(), getAllVideoNum()));
    }

    @Override
    public void onBackPressed() {
        // In mark mode Back only leaves mark mode, so the activity closes on the next Back.
        if (myAdapter.getMarkState()) {
            // 切换至非标记模式
            switchToMark(false);
        } else {
            super.onBackPressed();
        }
    }

    private void startPlayVideo(int position, long id) {
        MyLog.d(TAG, "startPlayVideo: position=" + position + " id=" + id);
        if (!VideoUtils.checkCursorValid(mCursor)) {
            MyLog.e(TAG, "mCursor is not valid, return");
            return;
        }
        // The list position is applied directly to mCursor, so list rows and cursor rows must be
        // in the same order.
        mCursor.moveToPosition(position);
        // 判断当前网络是否可用,若不可用，则返回
        if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
            // Columns 3, 5 and 6 of ProviderUtils.PLAY_RECORD_FAVOR_PROJECT supply the values
            // passed to PlayUtils.dealWithSimplePlay.
            String aid = mCursor.getString(3);
            String tid = mCursor.getString(5);
            int source = mCursor.getInt(6);
            MyLog.d(TAG, "aid=" + aid + ", source=" + source);
            PlayUtils.dealWithSimplePlay(this, aid, tid, source);
        } else {
            // 提示网络异常
            VideoUtils.showToast(this, R.string.message_no_3g_wifi);
        }
    }


    private void changeEmptyResultView() {
        boolean showEmpty = !VideoUtils.checkCursorValid(mCursor);
        MyLog.d(TAG, "changeEmptyResultView, visible=" + showEmpty);
        if (showEmpty) {
            mOppoEmptyBottle.setVisibility(View.VISIBLE);
        } else {
            mOppoEmptyBottle.setVisibility(View.GONE);
        }
        // The edit button is enabled exactly when the empty text is hidden.
        changeButtonState(R.id.option_menu_edit, !showEmpty);
    }

    /**
     * Entering mark mode enables delete only if marks already exist, and notifying the adapter
     * makes it show checkboxes. Leaving calls setMarkState(false), which clears the map on a real
     * change, then cancelAll, which writes false for every row and notifies, so checkboxes hide
     * and the observer resets the header.
     */
    public void switchToMark(boolean inMark) {
        if (inMark) {
            mTitleBar.hideBottomLine();
            mOptionMenuHeader.show();
            if (getMarkedVideoNum() > 0) {
                mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_delete, true);
            }
            showDeleteButton();
            myAdapter.setMarkState(true);
            myAdapter.notifyDataSetChanged();
        } else {
            mTitleBar.showBottomLine();
            mOptionMenuHeader.hide();
            showEditButton(true);
            myAdapter.setMarkState(false);
            myAdapter.cancelAll();
        }
    }

    public int getMarkedVideoNum() {
        return myAdapter.getMarkedNum();
    }

    public int getAllVideoNum() {
        return myAdapter.getCount();
    }

    @Override
    protected void onDestroy() {
        MyLog.d(TAG, " onDestroy");
        // Closes the cursor that queryCusor last handed to the adapter.
        VideoUtils.closeCursor(mCursor);
        if (myAdapter != null) {
            myAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        super.onDestroy();
    }

    /**
     * Replaces mCursor with the newest rows whose is_record or is_favor flag is 1, sorted by
     * modify_time descending and capped at 50 play records or 20 favorites; the old cursor is
     * closed first and the new one is given to the adapter.
     */
    private void queryCusor(boolean playRecord) {
        MyLog.w(TAG, "queryCusor, isPlayRecord=" + playRecord);
        VideoUtils.closeCursor(mCursor);
        mCursor = getContentResolver().query(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI,
                ProviderUtils.PLAY_RECORD_FAVOR_PROJECT,
                (playRecord ? "is_record" : "is_favor") + "=1",
                null, "modify_time DESC limit " + (playRecord ? PLAY_RECORD_ROW_COUNT : PLAY_FAVOR_ROW_COUNT));
        myAdapter.changeCursor(mCursor);
        changeEmptyResultView();
        // Sets the edit state from the new cursor again, matching what changeEmptyResultView just
        // applied.
        changeButtonState(R.id.option_menu_edit, VideoUtils.checkCursorValid(mCursor));
    }

    /**
     * Trims the list to the rows that can be displayed. In SQLite, LIMIT -1 means no limit, so
     * with OFFSET 50 the query returns every flagged row after the newest 50, and each one gets
     * its flag set to 0. For example, 62 play records leave the newest 50 flagged and clear the
     * oldest 12; with 50 or fewer the cursor is empty and nothing changes.
     */
    private void updateAllRecord(boolean playRecord) {
        MyLog.w(TAG, "updateAllRecord, isPlayRecord=" + playRecord);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI,
                    new String[]{"_id", playRecord ? "is_record" : "is_favor"},
                    (playRecord ? "is_record" : "is_favor") + "=1",
                    null, "modify_time DESC limit -1 offset " + (playRecord ? PLAY_RECORD_ROW_COUNT : PLAY_FAVOR_ROW_COUNT));
            if (cursor != null) {
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                MyLog.d(TAG, "updateAllRecord, cursor count=" + cursor.getCount());
                ContentValues cValues = new ContentValues();
                cValues.put(playRecord ? "is_record" : "is_favor", 0);
                while (!cursor.isAfterLast()) {
                    // Rows are updated one at a time by _id; any exception is logged and the
                    // cursor is still closed in finally.
                    getContentResolver().update(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI,
                            cValues, "_id=" + cursor.getInt(0), null);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            MyLog.e(TAG, "updateAllRecord", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
