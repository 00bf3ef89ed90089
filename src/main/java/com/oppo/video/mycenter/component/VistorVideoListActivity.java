/*
 * Shows the videos returned by VideoUtils.query(this, true) and drives a footer menu for adding
 * items from the query(this, false) list or removing marked ones. mVistorState moves between
 * SECRET_VIDEO (browsing, a tap plays the video), CHOOSE_VIDEO (marking rows of the full list to
 * insert) and CHOOSE_SECRET_VIDEO (marking listed rows to delete). One adapter and one cursor
 * field are shared by both lists: getVideoList and getVistorVideoList swap the adapter's cursor,
 * and CheckDataSetObserver keeps the empty view, header title, select-all check and footer button
 * enabling in step. changeActionMode(false) leads back to browsing by reloading the list and
 * resetting state. A "com.oppo.ACTION_VISITOR_MODE_ON" broadcast finishes the activity.
 */
package com.oppo.video.mycenter.component;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import com.oppo.video.mycenter.view.LocalVideoAdapter;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;
import com.oppo.video.widget.VideoAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class VistorVideoListActivity extends BaseActivity implements
        OppoListView.ScrollMultiChoiceListener {
    private static final String TAG = "VistorVideoListActivity";

    /**
     * The three values of mVistorState; item clicks, long clicks, the header title and which
     * footer button the observer enables all branch on them.
     */
    private static final int SECRET_VIDEO = 0;
    private static final int CHOOSE_VIDEO = 1;
    private static final int CHOOSE_SECRET_VIDEO = 2;

    private TextView mOppoEmptyBottle;
    private OppoListView mListView;
    private LocalVideoAdapter mVideoAdapter;

    private Cursor mCursor;
    private int mVistorState = SECRET_VIDEO;
    /**
     * Set by CheckDataSetObserver when every row is marked and at least one exists, reset in
     * exitOptionMenu, and passed to getVistorVideoList when the add-fail alert is dismissed.
     */
    private boolean mIsMarkAll = false;
    private ContentResolver mContentResolver;

    private OptionMenuFooter mOptionMenuFooter;
    private OptionMenuLayout mOptionMenuLayout;
    private OptionMenuHeader mOptionMenuHeader;
    private List<View> mMenuItems;
    private TitleBar mTitleBar;

    /**
     * Set by getVistorVideoList: true while the visitor list has at least one row. It picks the
     * alert over the tip when Add finds nothing.
     */
    private boolean mPhoneHasPrivateVideo = false;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; any other action is only
     * logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            MyLog.v(TAG, "onReceive, intent action=" + intent.getAction());
            if ("com.oppo.ACTION_VISITOR_MODE_ON".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * In browsing mode the tap plays from mCursor at the tapped position. In either marking mode
     * the row id goes to setMarkStateById instead, and the resulting data change lets the observer
     * update counts and buttons.
     */
    AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            if (mVistorState == SECRET_VIDEO) {
                VideoUtils.startPlayVideo(VistorVideoListActivity.this, mCursor, position, id);
            } else {
                mVideoAdapter.setMarkStateById(id);
            }
        }
    };

    /**
     * Only in browsing mode does a long press enter removal mode with the pressed row already
     * marked. In marking modes it returns false so the press is not consumed.
     */
    AdapterView.OnItemLongClickListener mListLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            boolean consumed;
            if (mVistorState != SECRET_VIDEO) {
                consumed = false;
            } else {
                // The state is set before changeActionMode so that refreshOptionTitle picks the
                // choose_vistor_video title.
                mVistorState = CHOOSE_SECRET_VIDEO;
                showRemoveItem();
                changeActionMode(true);
                mVideoAdapter.setMarkState(true);
                mVideoAdapter.setMarkStateById(id);
                consumed = true;
            }
            return consumed;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_vistor_layout_stub);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mOptionMenuLayout = (OptionMenuLayout) findViewById(R.id.option_menu_bar);
        ViewStub stub = (ViewStub) findViewById(R.id.content);
        // The title bar and list view below are looked up after inflation, so these lookups depend
        // on this call.
        stub.inflate();
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mOptionMenuHeader = new OptionMenuHeader(this);
        // Checking selects every row. Unchecking clears marks only when all rows are currently
        // marked, so a partial selection is left as it is; the adapter is refreshed either way.
        mOptionMenuHeader.setOnMarkListener(new OptionMenuHeader.OnMarkListener() {
            public void onSelectAllCheckChanged(boolean isChecked) {
                if (isChecked) {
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
                changeActionMode(false);
            }
        });
        initOptionMenuItems();
        mOptionMenuFooter = new OptionMenuFooter(this);
        // The footer background follows the black or normal theme, matching the item backgrounds
        // chosen in initOptionMenuItems.
        int bgColor = ThemeManager.getInstance().getIsBlackTheme() ?
                R.color.my_video_fragment_window_background_black : R.color.my_video_fragment_window_background;
        mOptionMenuFooter.setBackground(getResources().getDrawable(bgColor));
        mOptionMenuFooter.setLeftRightPadding(R.dimen.option_menu_bottom_left_right_padding);
        mOptionMenuFooter.addMenuItems(mMenuItems);
        mOptionMenuFooter.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    // Add first loads the full list into the shared adapter with marking on, then
                    // picks one of three outcomes. If the new cursor is valid, it enters
                    // CHOOSE_VIDEO. If the adapter now reports 0 rows while the last visitor load
                    // had rows (for example 3 listed videos and nothing left to add), an alert is
                    // shown and dismissing it reloads the visitor list. Otherwise, with both lists
                    // empty, only the no-video tip is shown.
                    case R.id.option_menu_add:
                        MyLog.d(TAG, "onOptionsItemSelected, Add " + " mPhoneHasPrivateVideo="
                                + mPhoneHasPrivateVideo + ",count=" + mVideoAdapter.getCount());
                        getVideoList();
                        if (VideoUtils.checkCursorValid(mCursor)) {
                            mVistorState = CHOOSE_VIDEO;
                            showOkCancelItem();
                            changeActionMode(true);
                            // OK starts disabled; CheckDataSetObserver enables it once at least
                            // one row is marked.
                            mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_ok, false);
                        } else if (mVideoAdapter.getCount() == 0 && mPhoneHasPrivateVideo) {
                            MyLog.d(TAG, "show Alert ");
                            new VideoAlertDialog.Builder(VistorVideoListActivity.this).setTitle(
                                    R.string.add_video_fail).setMessage(
                                    R.string.no_more_videos_to_add_vistor).setPositiveButton(
                                    R.string.i_know, null).setOnDismissListener(
                                    new DialogInterface.OnDismissListener() {
                                        public void onDismiss(DialogInterface dialog) {
                                            getVistorVideoList(mIsMarkAll);
                                        }
                                    }).show();
                        } else {
                            // Only the empty-view text and the mark state change here. The adapter
                            // keeps the cursor loaded by getVideoList.
                            MyLog.d(TAG, "show No video Tips");
                            mVideoAdapter.setMarkState(false);
                            mOppoEmptyBottle.setText(R.string.no_video_tips);
                        }
                        break;
                    case R.id.option_menu_ok:
                        // The marked rows are inserted through the content resolver, then
                        // changeActionMode(false) reloads the visitor list so the new entries
                        // appear.
                        mVideoAdapter.insertVistorVideo(mContentResolver);
                        changeActionMode(false);
                        break;
                    case R.id.option_menu_cancel:
                        changeActionMode(false);
                        break;
                    // Remove asks for confirmation. Both buttons leave marking mode, but only the
                    // positive one deletes the marked rows first.
                    case R.id.option_menu_remove:
                        VideoAlertDialog.Builder builder = new VideoAlertDialog.Builder(
                                VistorVideoListActivity.this);
                        builder
                                .setMessage(R.string.remove_video)
                                .setTitle(R.string.remove)
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                changeActionMode(false);
                                            }
                                        })
                                .setPositiveButton(R.string.sure,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                mVideoAdapter
                                                        .deleteVistorVideo(mContentResolver);
                                                changeActionMode(false);
                                            }
                                        }).create().show();

                        break;
                    // Edit enters the same removal mode as a long press but with nothing marked.
                    // Remove stays disabled until the observer sees a mark.
                    case R.id.option_menu_edit:
                        mVistorState = CHOOSE_SECRET_VIDEO;
                        showRemoveItem();
                        changeActionMode(true);
                        mVideoAdapter.setMarkState(true);
                        mVideoAdapter.notifyDataSetChanged();
                        mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_remove, false);
                        break;
                    default:
                        break;
                }
            }
        });

        mOptionMenuLayout.setTopView(mOptionMenuHeader.getRootView());
        mOptionMenuLayout.setBottomView(mOptionMenuFooter.getPannel());
        mOptionMenuLayout.setBottomViewHeight(R.dimen.option_menu_bottom_height2);
        // The select-all header starts hidden and appears only when changeActionMode(true) shows
        // it.
        mOptionMenuLayout.hideTop();
        mContentResolver = getContentResolver();
        mOppoEmptyBottle = (TextView) findViewById(R.id.empty_result_view);
        mOppoEmptyBottle.setText(R.string.search_no_result);
        // mListView must be assigned before the first load, because that load creates the adapter
        // and sets it on this list.
        mListView = (OppoListView) findViewById(R.id.video_list_view);
        // With mVideoAdapter still null, this call creates the adapter. The observer can only be
        // registered after it, which is why the order matters.
        getVistorVideoList(false);
        mVideoAdapter.registerDataSetObserver(new CheckDataSetObserver());
        // The observer only reacts to later changes, so the empty view for the first load is set
        // here.
        if (!VideoUtils.checkCursorValid(mCursor)) {
            changeEmptyResultView(true);
        }
        // Init footer menu items
        showAddEditorItem(false);
        mListView.setOnItemClickListener(mListItemClickListener);
        mListView.setOnItemLongClickListener(mListLongClickListener);
        // Touch-based multi-choice callbacks arrive in onItemTouch.
        mListView.setScrollMultiChoiceListener(this);
        IntentFilter mVisitorModeChangedFilter;
        mVisitorModeChangedFilter = new IntentFilter();
        mVisitorModeChangedFilter.addAction("com.oppo.ACTION_VISITOR_MODE_ON");
        registerReceiver(mReceiver, mVisitorModeChangedFilter);
    }

    @Override
    protected void onStart() {
        MyLog.d(TAG, "onStart");
        super.onStart();
    }

    protected void onResume() {
        MyLog.d(TAG, "onResume");
        super.onResume();
        // 统计接口进入
        UserActionStatistics.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        // 统计接口退出
        UserActionStatistics.onPause(this);
    }

    @Override
    public void onItemTouch(int pos, View view) {
        mVideoAdapter.setMarkStateById(VideoUtils.getIdByPosition(mCursor, pos));
    }

    /**
     * Both counts return 0 before the adapter exists, so the header subtitle and the select-all
     * comparison can run at any time.
     */
    public int getMarkedVideoNum() {
        return mVideoAdapter != null ? mVideoAdapter.getMarkedNum() : 0;
    }

    public int getAllVideoNum() {
        return mVideoAdapter != null ? mVideoAdapter.getCount() : 0;
    }

    /**
     * Entering shows the header and refreshes its title. Leaving hides it and runs exitOptionMenu,
     * which reloads the visitor list and restores the browsing footer.
     */
    public void changeActionMode(boolean checked) {
        if (checked) {
            mTitleBar.hideBottomLine();
            mOptionMenuHeader.show();
            refreshOptionTitle();
        } else {
            mTitleBar.showBottomLine();
            mOptionMenuHeader.hide();
            exitOptionMenu();
        }
    }

    private void refreshOptionTitle() {
        // In browsing mode the title is left unchanged. The subtitle always shows marked and total
        // counts, for example 2 and 5.
        if (mVistorState == CHOOSE_SECRET_VIDEO) {
            mOptionMenuHeader.setTitle(getString(R.string.choose_vistor_video));
        } else if (mVistorState == CHOOSE_VIDEO) {
            mOptionMenuHeader.setTitle(getString(R.string.choose_video));
        }
        mOptionMenuHeader.setSubTitle((getString(R.string.option_menu_sub_title,
                getMarkedVideoNum(), getAllVideoNum())));
    }

    private void exitOptionMenu() {
        // Reloading comes first because showAddEditorItem below decides the footer layout from the
        // new mCursor. Marks are turned off for the reloaded list.
        getVistorVideoList(false);
        mIsMarkAll = false;
        mVistorState = SECRET_VIDEO;
        showAddEditorItem(true);
    }

    @Override
    public void onBackPressed() {
        MyLog.d(TAG, "onBackPressed");
        // While rows are markable, back leaves marking mode instead of closing the activity.
        if (mVideoAdapter.getMarkState()) {
            changeActionMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the full list (query with false) for adding. When the adapter already exists, marking
     * is switched on before the cursor swap, since this list is only shown for choosing. The old
     * cursor is closed first because only one cursor is held at a time.
     */
    private void getVideoList() {
        VideoUtils.closeCursor(mCursor);
        mCursor = VideoUtils.query(this, false);
        if (mVideoAdapter == null) {
            mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
            mListView.setAdapter(mVideoAdapter);
        } else {
            mVideoAdapter.setMarkState(true);
            mVideoAdapter.changeCursor(mCursor);
        }

        MyLog.d(TAG, "getVideoList end " + " mVideoAdapter count= " + mVideoAdapter.getCount());
    }

    /**
     * Loads the visitor list (query with true). isMarked sets the adapter's mark state before the
     * swap, and mPhoneHasPrivateVideo is recomputed from the new row count for the Add handler.
     */
    private void getVistorVideoList(boolean isMarked) {
        VideoUtils.closeCursor(mCursor);
        mCursor = VideoUtils.query(this, true);

        if (mVideoAdapter == null) {
            mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
            mListView.setAdapter(mVideoAdapter);
        } else {
            mVideoAdapter.setMarkState(isMarked);
            mVideoAdapter.changeCursor(mCursor);
        }
        mPhoneHasPrivateVideo = mVideoAdapter.getCount() > 0;
        MyLog.d(TAG, "mPhoneHasPrivateVideo=" + mPhoneHasPrivateVideo);
        MyLog.d(TAG, "getVistorVideoList end " + " isMarked: " + isMarked);
    }

    /**
     * Runs on each adapter data change to resync the empty view, header subtitle, the enabled
     * state of OK or Remove for the current mode, and the select-all check.
     */
    private class CheckDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            MyLog.i(TAG, "CheckDataSetObserver");
            if (VideoUtils.checkCursorValid(mCursor)) {
                changeEmptyResultView(false);
            } else {
                changeEmptyResultView(true);
            }
            refreshOptionTitle();

            if (mVistorState == CHOOSE_VIDEO) {
                mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_ok, getMarkedVideoNum() > 0);
            } else if (mVistorState == CHOOSE_SECRET_VIDEO) {
                mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_remove,
                        getMarkedVideoNum() > 0);
            }
            // The select-all check is on only for a non-empty, fully marked list. With 5 rows and
            // 5 marked it is checked; with 0 rows and 0 marked it is not.
            if (getAllVideoNum() > 0 && getAllVideoNum() == getMarkedVideoNum()) {
                mIsMarkAll = true;
                mOptionMenuHeader.setChecked(true);
            } else {
                mIsMarkAll = false;
                mOptionMenuHeader.setChecked(false);
            }
        }
    }

    /**
     * With a valid visitor cursor, Add takes the left background and Edit is shown beside it.
     * Otherwise Add takes the full-width background and Edit is hidden. OK, Cancel and Remove are
     * hidden in both cases, and the animation runs only when asked.
     */
    private void showAddEditorItem(boolean showAnim) {
        if (VideoUtils.checkCursorValid(mCursor)) {
            int leftBg = ThemeManager.getInstance().getIsBlackTheme() ?
                    R.drawable.option_menu_item_left_bg_black : R.drawable.option_menu_item_left_bg;
            mOptionMenuFooter.setMenuItemBackground(R.id.option_menu_add, leftBg);
            mOptionMenuFooter.showMenuItem(R.id.option_menu_add);
            mOptionMenuFooter.hideMenuItem(R.id.option_menu_ok);
            mOptionMenuFooter.hideMenuItem(R.id.option_menu_cancel);
            mOptionMenuFooter.hideMenuItem(R.id.option_menu_remove);
            mOptionMenuFooter.showMenuItem(R.id.option_menu_edit);
        } else {
            int fullBg = ThemeManager.getInstance().getIsBlackTheme() ?
                    R.drawable.option_menu_item_full_bg_black : R.drawable.option_menu_item_full_bg;
            mOptionMenuFooter.setMenuItemBackground(R.id.option_menu_add, fullBg);
            mOptionMenuFooter.showMenuItem(R.id.option_menu_add);
            mOptionMenuFooter.hideMenuItem(R.id.option_menu_ok);
            mOptionMenuFooter.hideMenuItem(R.id.option_menu_cancel);
            mOptionMenuFooter.hideMenuItem(R.id.option_menu_remove);
            mOptionMenuFooter.hideMenuItem(R.id.option_menu_edit);
        }
        if (showAnim) {
            mOptionMenuFooter.hideAndShow();
        }
    }

    /**
     * The footer layout for CHOOSE_VIDEO: only OK and Cancel are visible.
     */
    private void showOkCancelItem() {
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_add);
        mOptionMenuFooter.showMenuItem(R.id.option_menu_ok);
        mOptionMenuFooter.showMenuItem(R.id.option_menu_cancel);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_remove);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_edit);
        mOptionMenuFooter.hideAndShow();
    }

    /**
     * The footer layout for CHOOSE_SECRET_VIDEO: only Remove is visible.
     */
    private void showRemoveItem() {
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_add);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_ok);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_cancel);
        mOptionMenuFooter.showMenuItem(R.id.option_menu_remove);
        mOptionMenuFooter.hideMenuItem(R.id.option_menu_edit);
        mOptionMenuFooter.hideAndShow();
    }

    /**
     * Builds all five footer items once. Add gets background 0 here because showAddEditorItem
     * assigns its left or full background depending on whether the list has rows.
     */
    private void initOptionMenuItems() {
        mMenuItems = new ArrayList<View>();
        int leftBg = ThemeManager.getInstance().getIsBlackTheme() ?
                R.drawable.option_menu_item_left_bg_black : R.drawable.option_menu_item_left_bg;
        int rightBg = ThemeManager.getInstance().getIsBlackTheme() ?
                R.drawable.option_menu_item_right_bg_black : R.drawable.option_menu_item_right_bg;
        int fullBg = ThemeManager.getInstance().getIsBlackTheme() ?
                R.drawable.option_menu_item_full_bg_black : R.drawable.option_menu_item_full_bg;
        OptionMenuItem item1 = new OptionMenuItem(this, R.id.option_menu_add,
                R.string.vistor_add, 0);
        OptionMenuItem item2 = new OptionMenuItem(this, R.id.option_menu_ok, R.string.sure, leftBg);
        OptionMenuItem item3 = new OptionMenuItem(this, R.id.option_menu_cancel, R.string.cancel,
                rightBg);
        OptionMenuItem item4 = new OptionMenuItem(this, R.id.option_menu_remove, R.string.remove,
                fullBg);
        OptionMenuItem item5 = new OptionMenuItem(this, R.id.option_menu_edit, R.string.editor,
                rightBg);
        mMenuItems.add(item1);
        mMenuItems.add(item2);
        mMenuItems.add(item3);
        mMenuItems.add(item4);
        mMenuItems.add(item5);
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering stops a second pass from unregistering the same
        // receiver again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Releases whichever cursor, visitor or full list, was last bound to the adapter.
        VideoUtils.closeCursor(mCursor);
        super.onDestroy();
    }

    private void changeEmptyResultView(boolean visible) {
        MyLog.d(TAG, "changeEmptyResultView, visible=" + visible);
        if (visible) {
            mOppoEmptyBottle.setVisibility(View.VISIBLE);
        } else {
            mOppoEmptyBottle.setVisibility(View.GONE);
        }
    }
}
