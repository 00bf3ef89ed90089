/*
 * Lists the videos that VideoUtils.query(this, true) returns and lets the user add videos picked
 * from the full local list or remove marked ones. Both lists share the one mCursor and
 * mVideoAdapter: each reload closes the old cursor, queries again and swaps the new cursor into
 * the adapter, which is built only on the first load. mVistorState decides what a tap does and
 * which menu items apply, and a choose state always runs inside an action mode started through
 * OppoMultiSelectHelper. Ending that action mode reloads the visitor list and resets the state,
 * while a DataSetObserver keeps the empty view, counts and button enabling in step with the marks.
 */
package com.oppo.video.mycenter;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.oppo.util.OppoMultiSelectHelper;
import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoMenuItem;
import com.oppo.widget.OppoOptionMenuBar;

public class VistorVideoListActivity extends Activity implements
		OppoOptionMenuBar.OnOptionsItemSelectedListener, OppoListView.ScrollMultiChoiceListener {
	private static final String TAG = "VistorVideoListActivity";
	/**
	 * Values of mVistorState: SECRET_VIDEO is plain browsing, CHOOSE_VIDEO is picking local videos
	 * for the OK insert, and CHOOSE_SECRET_VIDEO is picking listed videos for Remove.
	 */
	private static final int SECRET_VIDEO = 0;
	private static final int CHOOSE_VIDEO = 1;
	private static final int CHOOSE_SECRET_VIDEO = 2;
	/**
	 * Restored to SECRET_VIDEO by onDestroyActionMode whenever a selection ends.
	 */
	private int mVistorState = SECRET_VIDEO;
	private OppoListView mListView;
	private LocalVideoAdapter mVideoAdapter;
	/**
	 * Holds whichever list is on screen, the visitor list or the full local list; this activity
	 * closes it before each requery and in onDestroy.
	 */
	private Cursor mCursor;
	private ContentResolver mContentResolver;
	/**
	 * Flipped by the select-all action item, recomputed by the observer from the mark counts and
	 * cleared when the action mode ends.
	 */
	private boolean mIsMarkAll = false;
	private boolean mPhoneHasVideo = false;
	/**
	 * Set by getVistorVideoList from the visitor query's row count; the Add handler reads it after
	 * the cursor has been swapped to the local list.
	 */
	private boolean mPhoneHasPrivateVideo = false;
	private OppoEmptyBottle mEmptyResultView;
	/**
	 * Item id and group for the single select-all item that VideoMarkListener adds to the action
	 * mode.
	 */
	private static final int MENU_MARK_MANY = 1;

	private static final int MENU_GROUP_MARK = 1;
	private ActionBar mActionBar;
	private OppoMultiSelectHelper mMultiSelectHelper;
	private OppoOptionMenuBar mMenuBar;

	// close this screen when visitor mode is turned on
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyLog.v(TAG, "onReceive, intent action=" + intent.getAction());
			if ("com.oppo.ACTION_VISITOR_MODE_ON".equals(intent.getAction())) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_vistor_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContentResolver = getContentResolver();
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setTitle(R.string.vistor_video);

		mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.empty_result_view);
		mEmptyResultView.setMessage(R.string.search_no_result);
		mListView = (OppoListView) findViewById(R.id.video_list_view);
		// Creates mVideoAdapter on this first call, so it must run before the adapter calls below,
		// which would otherwise act on null.
		getVistorVideoList(false);

		mMenuBar = (OppoOptionMenuBar) findViewById(R.id.optionmenu);
		mMenuBar.setMenuItems(R.menu.visitor_option_menu);
		mMenuBar.setOnOptionsItemSelectedListener(this);
		mMultiSelectHelper = new OppoMultiSelectHelper(this, mMenuBar);
		mVideoAdapter.setMultiSelecthelper(mMultiSelectHelper);
		// The observer fires only on later changes, so the empty state of the first load is set by
		// hand just below.
		mVideoAdapter.registerDataSetObserver(new CheckDataSetObserver());

		if (!VideoUtils.checkCursorValid(mCursor)) {
			changeEmptyResultView(true);
		}
		showAddEditorItem();

		mListView.setOnItemClickListener(mListItemClickListener);
		mListView.setOnItemLongClickListener(mListLongClickListener);
		mListView.setScrollMultiChoiceListener(this);
		IntentFilter mVisitorModeChangedFilter = new IntentFilter();
		mVisitorModeChangedFilter.addAction("com.oppo.ACTION_VISITOR_MODE_ON");
		// Paired with the unregister in onDestroy.
		registerReceiver(mReceiver, mVisitorModeChangedFilter);
	}

	protected void onStart() {
		MyLog.d(TAG, "onStart");
		super.onStart();
	}

	protected void onResume() {
		MyLog.d(TAG, "onResume");
		super.onResume();
	}

	private String getSubTitle() {
		// For example, 3 marked rows out of 10 give "3/10".
		return String.format("%1$d/%2$d", getMarkedVideoNum(), getAllVideoNum());
	}

	/**
	 * @return marked video number;
	 */
	public int getMarkedVideoNum() {
		// The null check lets the counts be read before the first load without failing.
		return mVideoAdapter != null ? mVideoAdapter.getMarkedNum() : 0;
	}

	/**
	 * @return all video number;
	 */
	public int getAllVideoNum() {
		return mVideoAdapter != null ? mVideoAdapter.getCount() : 0;
	}

	/**
	 * Finishing leads to VideoMarkListener.onDestroyActionMode, which reloads the visitor list and
	 * resets the state, so OK, Cancel and Remove all end there.
	 */
	public void changeActionMode(boolean isStart) {
		if (isStart) {
			mMultiSelectHelper.startActionMode(new VideoMarkListener());
		} else {
			mMultiSelectHelper.finishActionMode();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				MyLog.d(TAG, "android.R.id.home is running!!");
				finish();
				break;
			default:
				break;
		}
		// Home closes the screen and still passes the item on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(OppoMenuItem item) {
		switch (item.getItemId()) {
			case R.id.add:
				MyLog.d(TAG, "onOptionsItemSelected, Add " + " mPhoneHasPrivateVideo="
						+ mPhoneHasPrivateVideo + ",count=" + mVideoAdapter.getCount());
				// Swaps mCursor and the adapter to the full local list; from here on, getCount
				// reports local rows.
				getVideoList();
				if (VideoUtils.checkCursorValid(mCursor)) {
					mVistorState = CHOOSE_VIDEO;
					showOkCancelItem();
					// OK stays disabled until the observer sees at least one mark.
					mMenuBar.setMenuItemEnabled(R.id.ok, false);
					changeActionMode(true);
				} else {
					// Zero local rows while the visitor list had rows shows an alert, and
					// dismissing it reloads the visitor list with mIsMarkAll as the mark state.
					if (mVideoAdapter.getCount() == 0 && mPhoneHasPrivateVideo) {
						MyLog.d(TAG, "show Alert ");
						new AlertDialog.Builder(this).setTitle(R.string.add_video_fail)
								.setMessage(R.string.no_more_videos_to_add_vistor)
								.setPositiveButton(R.string.i_know, null)
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										getVistorVideoList(mIsMarkAll);
									}
								}).show();
					} else {
						MyLog.d(TAG, "show No video Tips");
						// Otherwise the empty view shows the no-video text and the major operation
						// is hidden.
						mEmptyResultView.setMessage(R.string.no_video_tips);
						mMenuBar.setMajorOperationVisibility(View.GONE);
					}
				}
				break;
			case R.id.ok:
				// The adapter writes the marked rows through the resolver before the action mode
				// ends and the visitor list is reloaded.
				mVideoAdapter.insertVistorVideo(mContentResolver);
				changeActionMode(false);
				break;
			case R.id.cancel:
				changeActionMode(false);
				break;
			case R.id.remove:
				// Both buttons end the action mode, but only the positive one deletes the marked
				// rows first.
				new AlertDialog.Builder(this).setMessage(R.string.remove_video)
						.setTitle(R.string.remove)
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								changeActionMode(false);
							}
						}).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mVideoAdapter.deleteVistorVideo(mContentResolver);
										changeActionMode(false);
									}
								}).create().show();
				break;
			case R.id.editor:
				// Puts the list into remove selection with marks shown; Remove waits for a first
				// mark, and notifyDataSetChanged redraws the rows and runs the observer.
				mVistorState = CHOOSE_SECRET_VIDEO;
				mVideoAdapter.setMarkState(true);
				showRemoveItem();
				mMenuBar.setMenuItemEnabled(R.id.remove, false);
				changeActionMode(true);
				mVideoAdapter.notifyDataSetChanged();
				break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		MyLog.d(TAG, "onBackPressed");
		super.onBackPressed();
	}

	/**
	 * get local video list
	 */
	private void getVideoList() {
		// The old cursor is closed before the new query replaces the only reference to it.
		VideoUtils.closeCursor(mCursor);
		mCursor = VideoUtils.query(this, false);
		// video list adapter
		if (mVideoAdapter == null) {
			mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
			mListView.setAdapter(mVideoAdapter);
		} else {
			// When the adapter already exists, it is put into mark mode before the local cursor is
			// swapped in.
			mVideoAdapter.setMarkState(true);
			mVideoAdapter.changeCursor(mCursor);
		}
		MyLog.d(TAG, "getVideoList end " + " mVideoAdapter count= " + mVideoAdapter.getCount());
	}

	/**
	 * get vistor video list
	 */
	private void getVistorVideoList(boolean isMarked) {
		VideoUtils.closeCursor(mCursor);
		mCursor = VideoUtils.query(this, true);

		// video list adapter
		if (mVideoAdapter == null) {
			mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
			mListView.setAdapter(mVideoAdapter);
		} else {
			// The caller picks the mark state, false after a selection ends or mIsMarkAll after
			// the add alert.
			mVideoAdapter.setMarkState(isMarked);
			mVideoAdapter.changeCursor(mCursor);
		}

		// Counts the rows of the visitor query just swapped in, so it reflects that list only.
		mPhoneHasPrivateVideo = mVideoAdapter.getCount() > 0;
		MyLog.d(TAG, "mPhoneHasPrivateVideo=" + mPhoneHasPrivateVideo);
		MyLog.d(TAG, "getVistorVideoList end " + " isMarked: " + isMarked);
	}

	private void showAddEditorItem() {
		// Add is always shown; Editor appears only while the visitor cursor passes
		// checkCursorValid.
		if (VideoUtils.checkCursorValid(mCursor)) {
			mMenuBar.setMenuItemVisible(R.id.add, true);
			mMenuBar.setMenuItemVisible(R.id.editor, true);
			mMenuBar.setMenuItemVisible(R.id.ok, false);
			mMenuBar.setMenuItemVisible(R.id.cancel, false);
			mMenuBar.setMenuItemVisible(R.id.remove, false);
		} else {
			mMenuBar.setMenuItemVisible(R.id.add, true);
			mMenuBar.setMenuItemVisible(R.id.editor, false);
			mMenuBar.setMenuItemVisible(R.id.ok, false);
			mMenuBar.setMenuItemVisible(R.id.cancel, false);
			mMenuBar.setMenuItemVisible(R.id.remove, false);
		}
		mMenuBar.invalidateOptionMenuBar();
	}

	private void showOkCancelItem() {
		// add menu status: show Ok and cancel
		mMenuBar.setMenuItemVisible(R.id.add, false);
		mMenuBar.setMenuItemVisible(R.id.editor, false);
		mMenuBar.setMenuItemVisible(R.id.ok, true);
		mMenuBar.setMenuItemVisible(R.id.cancel, true);
		mMenuBar.setMenuItemVisible(R.id.remove, false);
	}

	private void showRemoveItem() {
		// Editor menu status: show remove
		mMenuBar.setMenuItemVisible(R.id.add, false);
		mMenuBar.setMenuItemVisible(R.id.editor, false);
		mMenuBar.setMenuItemVisible(R.id.ok, false);
		mMenuBar.setMenuItemVisible(R.id.cancel, false);
		mMenuBar.setMenuItemVisible(R.id.remove, true);
	}

	protected void onDestroy() {
		// Nulling the field makes this guard skip the unregister if the method runs again.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		VideoUtils.closeCursor(mCursor);
		super.onDestroy();
	}

	AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Browsing plays the tapped row via the cursor position; either choose state updates
			// that row's mark by id instead.
			if (mVistorState == SECRET_VIDEO) {
				VideoUtils.startPlayVideo(VistorVideoListActivity.this, mCursor, position, id);
			} else {
				mVideoAdapter.setMarkStateById(id);
			}
		}
	};

	AdapterView.OnItemLongClickListener mListLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// A long press starts remove selection only from browsing; in a choose state it
			// returns false and leaves the press unhandled.
			if (mVistorState != SECRET_VIDEO) {
				return false;
			}
			mVistorState = CHOOSE_SECRET_VIDEO;
			mVideoAdapter.setMarkState(true);
			// The pressed row is marked at once, which is why Remove is enabled straight away.
			mVideoAdapter.setMarkStateById(id);
			showRemoveItem();
			mMenuBar.setMenuItemEnabled(R.id.remove, true);
			changeActionMode(true);
			mVideoAdapter.notifyDataSetChanged();
			return true;
		}
	};

	public class VideoMarkListener implements ActionMode.Callback {

		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// This is the menu's only item, so the observer's getItem(0) always refers to it.
			MenuItem item = menu.add(MENU_GROUP_MARK, MENU_MARK_MANY, 0, R.string.mark_mode);
			item.setIcon(R.drawable.ic_btn_check_off);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			return true;
		}

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			if (mVistorState == CHOOSE_SECRET_VIDEO) {
				mode.setTitle(getString(R.string.choose_vistor_video));
			} else if (mVistorState == CHOOSE_VIDEO) {
				mode.setTitle(getString(R.string.choose_video));
			}
			// For example, 2 of 5 rows marked gives the subtitle "2/5".
			mode.setSubtitle(getMarkedVideoNum() + "/" + getAllVideoNum());
			return true;
		}

		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			MyLog.d(TAG, "onActionItemClicked");
			switch (item.getItemId()) {
				case MENU_MARK_MANY:
					mIsMarkAll = !mIsMarkAll;
					if (mIsMarkAll) {
						item.setIcon(R.drawable.ic_btn_check_on);
						// Marks every row or clears every mark, then redraws so the observer
						// updates counts and buttons.
						mVideoAdapter.seleteAll();
					} else {
						item.setIcon(R.drawable.ic_btn_check_off);
						mVideoAdapter.cancelAll();
					}
					mVideoAdapter.notifyDataSetChanged();
					break;
			}
			return true;
		}

		public void onDestroyActionMode(ActionMode mode) {
			MyLog.d(TAG, "onDestroyActionMode " + " mVistorState= " + mVistorState);
			// Any exit from a choose state reloads the unmarked visitor list and returns to
			// browsing with the matching menu items.
			getVistorVideoList(false);
			mIsMarkAll = false;
			mVistorState = SECRET_VIDEO;
			showAddEditorItem();
		}
	}

	private class CheckDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			MyLog.i(TAG, "CheckDataSetObserver");
			// The empty view follows whether the current cursor passes checkCursorValid, for
			// either list.
			if (VideoUtils.checkCursorValid(mCursor)) {
				changeEmptyResultView(false);
			} else {
				changeEmptyResultView(true);
			}

			// The remaining updates run only while a selection action mode is open.
			ActionMode act = mMultiSelectHelper.getActionMode();
			if (act != null) {
				if (mMultiSelectHelper.isAnimationsRunning()) {
					mMenuBar.setEnabled(true, false);
				} else {
					mMenuBar.setEnabled(true);
				}
				act.setSubtitle(getSubTitle());
				if (mVistorState == CHOOSE_VIDEO) {
					// OK or Remove is enabled only while at least one row is marked.
					mMenuBar.setMenuItemEnabled(R.id.ok, getMarkedVideoNum() > 0);
				} else if (mVistorState == CHOOSE_SECRET_VIDEO) {
					mMenuBar.setMenuItemEnabled(R.id.remove, getMarkedVideoNum() > 0);
				}

				// For example, 4 rows with 4 marked turn the icon on, while an empty list never
				// counts as all marked.
				if ((getAllVideoNum() > 0) && (getAllVideoNum() == getMarkedVideoNum())) {
					mIsMarkAll = true;
					act.getMenu().getItem(0).setIcon(R.drawable.ic_btn_check_on);
				} else {
					mIsMarkAll = false;
					act.getMenu().getItem(0).setIcon(R.drawable.ic_btn_check_off);
				}
			}
		}
	}

	public void onItemTouch(int position, View listItemView) {
		// Scroll multi-choice reports positions, so each one is turned into a row id through the
		// current cursor.
		mVideoAdapter.setMarkStateById(VideoUtils.getIdByPosition(mCursor, position));
	}

	private void changeEmptyResultView(boolean visible) {
		MyLog.d(TAG, "changeEmptyResultView, visible=" + visible);
		if (visible) {
			mEmptyResultView.setVisibility(View.VISIBLE);
			// Showing the empty view also starts its animation; hiding it just removes it from the
			// layout.
			mEmptyResultView.startAnim();
		} else {
			mEmptyResultView.setVisibility(View.GONE);
		}
	}
}
