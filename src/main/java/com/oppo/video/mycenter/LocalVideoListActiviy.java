/*
 * Lists videos from external media storage, limited to either the Camera bucket or every other
 * bucket according to the intent extra "camera_video_list", and lets the user mark rows to share,
 * show details, rename or delete them. onCreate must build the views, then the cursor and adapter,
 * then the listeners, and only then register them, because registration reads mListView,
 * mVideoAdapter and mCursor. Mark mode runs as an action mode started by the multi-select helper
 * and ends in onDestroyActionMode. After each adapter change, the data-set observer brings the
 * empty view, subtitle, select-all icon and menu buttons back in step. Deletion runs on a
 * single-thread executor and reports back through mHandler, which hides the progress view and
 * leaves mark mode.
 */
package com.oppo.video.mycenter;

import android.app.AlertDialog;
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
import android.provider.MediaStore.Video.VideoColumns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.oppo.util.OppoMultiSelectHelper;
import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.ActionBarActivity;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoMenuItem;
import com.oppo.widget.OppoOptionMenuBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LocalVideoListActiviy extends ActionBarActivity {
	private static final String TAG = "LocalVideoListActiviy";

	/**
	 * Both values are Menu.FIRST. They are used as the group id and the item id of the one
	 * select-all item that onCreateActionMode adds, and onActionItemClicked matches on
	 * MENU_MARK_MANY.
	 */
	private static final int MENU_MARK_MANY = Menu.FIRST;
	private static final int MENU_GROUP_MARK = Menu.FIRST;
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int SHOW_KEYBOARD = 1;
	private static final int DELETE_VIDEO_COMPLETED = 2;
	/**
	 * True when every row is marked. It is flipped by the select-all action item and recomputed by
	 * the data-set observer after each change.
	 */
	private boolean mIsMarkAll = false;

	/**
	 * Read once in initCursor. Every later query uses it to choose between the Camera and
	 * non-Camera selection.
	 */
	private boolean mShowCameraVideoList;
	private int mMarkNum;

	/**
	 * Created during field initialisation, so it binds to the thread that builds the activity. The
	 * delete worker can therefore post DELETE_VIDEO_COMPLETED here to change views.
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
				// Detail and rename stay enabled only if exactly one row is still marked and the
				// list has at least one row. For example, 0 rows left, or 2 marked, disables them.
				if (getMarkedVideoNum() != 1 || getAllVideoNum() < 1)
					changeMarkButton(false);
				// Clears the marks and finishes the action mode. That runs onDestroyActionMode,
				// whose cancel on the already finished delete task returns false.
				switchToMark(false);
				break;

			default:
				break;
			}
		}
	};
	private DataSetObserver mDataSetObserver;

	private OppoListView mListView;
	private OppoOptionMenuBar mMenuBar;
	private OppoEmptyBottle mEmptyResultView;
	private LocalVideoAdapter mVideoAdapter;
	private ActionMode.Callback mCallback;
	private OppoMultiSelectHelper mMultiSelectHelper;
	private AdapterView.OnItemClickListener mItemClickListener;
	private AdapterView.OnItemLongClickListener mListItemLongClickListener;
	/**
	 * The progress layout is inflated from this stub the first time it is shown. Until then
	 * loading_process_layout stays null.
	 */
	private ViewStub loading_process_view_stub;
	private View loading_process_layout;
	private Cursor mCursor;
	private BroadcastReceiver mReceiver;
	private DialogInterface.OnClickListener mOnClickListener;
	private OppoListView.ScrollMultiChoiceListener mScrollMultiChoiceListener;
	private OppoOptionMenuBar.OnOptionsItemSelectedListener mOnOptionsItemSelectedListener;
	/**
	 * Created on the first confirmed delete. A single thread runs queued deletes one at a time in
	 * submission order.
	 */
	private ExecutorService mExecutorService;
	/**
	 * Holds the most recently submitted delete, so onDestroyActionMode can try to cancel it with
	 * an interrupt.
	 */
	private Future<?> mTaskDeleteVideo;

	private void initViews() {
		mListView = (OppoListView) findViewById(R.id.video_list_view);
		loading_process_view_stub = (ViewStub) findViewById(R.id.loading_process_view_stub);
		mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.empty_result_view);
		mEmptyResultView.setMessage(R.string.search_no_result);
		mMenuBar = (OppoOptionMenuBar) findViewById(R.id.video_mark);
		mMenuBar.disableItemMoreAnimation();
		mMenuBar.setMenuItems(R.menu.mark_option_menu);
		mMenuBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.oppo_menu_item_bg));
		mMenuBar.setMajorMenuItemBackground(null, null, null, null);
		mMenuBar.setMajorMenuItemDivider(null);
		
		mMenuBar.setMajorOperationMenuBarHeight(getResources()
				.getDimensionPixelOffset(R.dimen.option_menu_height));
		// The major operation row starts hidden. Entering mark mode through the helper is what
		// brings it into use, and onDestroyActionMode hides it again.
		mMenuBar.setMajorOperationVisibility(View.GONE);
		mMenuBar.invalidateOptionMenuBar();
	}

	private void initListeners() {
		mOnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The progress view is shown before submitting. Only the DELETE_VIDEO_COMPLETED
				// message hides it, so it stays up until the worker finishes deleteVideo.
				changeLoadingProgress(true);

				// Delete on a background thread, then notify the handler
				if (mExecutorService == null) {
					mExecutorService = Executors.newSingleThreadExecutor();
				}
				Runnable task = new Runnable() {
					public void run() {
						mVideoAdapter.deleteVideo(getContentResolver());
						MyLog.d(TAG, "task delete video ok!");
						mHandler.sendEmptyMessage(DELETE_VIDEO_COMPLETED);
					}
				};
				mTaskDeleteVideo = mExecutorService.submit(task);
			}
		};

		mScrollMultiChoiceListener = new OppoListView.ScrollMultiChoiceListener() {
			@Override
			public void onItemTouch(int position, View view) {
				// The listener supplies only a position, so the row id is read from the current
				// cursor before the mark is updated.
				long id = VideoUtils.getIdByPosition(mCursor, position);
				mVideoAdapter.setMarkStateById(id);
			}

		};

		mListItemLongClickListener = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long id) {
				boolean ret = false;
				// Long press enters mark mode and marks the pressed row only when not already
				// marking. Returning true consumes the press; in mark mode false is returned and
				// the press is left unconsumed.
				if (!mVideoAdapter.getMarkState()) {
					switchToMark(true);
					mVideoAdapter.setMarkStateById(id);
					ret = true;
				}
				return ret;
			}
		};

		mReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				MyLog.v(TAG, "onReceive, action=" + action);
				// Storage mount, unmount and eject re-query and rebind the list, because rows on
				// removed media can appear or disappear.
				if (Intent.ACTION_MEDIA_MOUNTED.equals(action)
						|| Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
						|| Intent.ACTION_MEDIA_EJECT.equals(action)) {
					MyLog.w(TAG, "mVideoAdapter = " + mVideoAdapter);
					refreshVideoList();
					if (mVideoAdapter != null) {
						mVideoAdapter.changeCursor(mCursor);
					}

				} else if ("com.oppo.videogallery.action_local_thumb_updated".equals(action)) {
					if (mVideoAdapter != null) {
						mVideoAdapter.notifyDataSetChanged();
					}
				} else if ("com.oppo.ACTION_VISITOR_MODE_ON".equals(action)) {
					// Visitor-mode broadcasts refresh only for the expected "state" value. With no
					// extra, ON reads false and OFF reads true, so both refresh.
					boolean isCurAllUser = intent.getBooleanExtra("state",
							false);
					if (!isCurAllUser) {
						refreshVideoCursor();
						if (mVideoAdapter != null) {
							mVideoAdapter.changeCursor(mCursor);
						}
					}
				} else if ("com.oppo.ACTION_VISITOR_MODE_OFF".equals(action)) {
					boolean isCurAllUser = intent.getBooleanExtra("state", true);
					if (isCurAllUser) {
						refreshVideoCursor();
						if (mVideoAdapter != null) {
							mVideoAdapter.changeCursor(mCursor);
						}
					}
				}
			}
		};

		mDataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				MyLog.i(TAG, "mDataSetObserver, onChanged");
				// The empty view follows cursor validity. For example, a query that yields no
				// usable rows shows the empty bottle.
				if (VideoUtils.checkCursorValid(mCursor))
					changeEmptyResultView(false);
				else
					changeEmptyResultView(true);

				if (mMultiSelectHelper != null) {
					ActionMode mode = mMultiSelectHelper.getActionMode();
					if (mode != null) {
						// While the helper's animations run, the two-argument form of setEnabled
						// is used instead of the plain one.
						if (mMultiSelectHelper.isAnimationsRunning()) {
							mMenuBar.setEnabled(true, false);
						} else {
							mMenuBar.setEnabled(true);
						}
						mode.setSubtitle(getSubTitle());
						// With nothing marked, all four actions are disabled. With more than one
						// marked, only the single-item actions detail and rename are disabled.
						if (getMarkedVideoNum() == 0) {
							changeButton(false);
						}
						if (getMarkedVideoNum() > 1) {
							changeMarkButton(false);
						}
						// An empty list also gives 0 == 0 here, so the select-all icon turns on
						// and mIsMarkAll becomes true.
						if (getAllVideoNum() == getMarkedVideoNum()) {
							mIsMarkAll = true;
							mode.getMenu().getItem(0)
									.setIcon(R.drawable.ic_btn_check_on);
						} else {
							mIsMarkAll = false;
							mode.getMenu().getItem(0)
									.setIcon(R.drawable.ic_btn_check_off);
						}
					}

				}
				MyLog.d(TAG, "mIsVideoRenameDone=" + VideoUtils.mIsVideoRenameDone
						+ ", mark=" + isInMarkState() + ","
						+ mVideoAdapter.getMarkState());
				// VideoUtils.mIsVideoRenameDone is a shared static flag. A completed rename that
				// is seen while marking ends mark mode once, and the flag is reset so later
				// changes do not repeat it.
				if (VideoUtils.mIsVideoRenameDone && mVideoAdapter.getMarkState()) {
					switchToMark(false);
					VideoUtils.mIsVideoRenameDone = false;
				}
			}
		};

		mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				MyLog.i(TAG, "mItemClickListener, position=" + position
						+ ",mCursor=" + mCursor);

				// Outside mark mode a tap plays the video at that position and records its id as
				// current. Inside mark mode it updates the mark and enables detail and rename only
				// when exactly one row is marked.
				boolean valid = !mVideoAdapter.getMarkState();
				if (valid) {
					VideoUtils.startPlayVideo(LocalVideoListActiviy.this,
							mCursor, position, id, mShowCameraVideoList);
					mVideoAdapter.setCurrentId(id);
				} else {
					mVideoAdapter.setMarkStateById(id);
					mMarkNum = getMarkedVideoNum();
					changeMarkButton(mMarkNum == 1);
				}
			}
		};

		mOnOptionsItemSelectedListener = new OppoOptionMenuBar.OnOptionsItemSelectedListener() {
			public boolean onOptionsItemSelected(OppoMenuItem item) {
				MyLog.i(TAG, "onOptionsItemSelected");
				long id = -1;
				switch (item.getItemId()) {
				case R.id.share_btn:
					mMarkNum = getMarkedVideoNum();
					if (mMarkNum >= 1) {
						if (mMarkNum == 1) {
							Uri uri;
							// One marked DRM video is not shared and only a toast is shown,
							// provided DRM support is enabled.
							if (VideoUtils.isDrmEnable()
									&& VideoUtils.isDrm(
											LocalVideoListActiviy.this,
											mVideoAdapter.getFirstSelectId())) {
								Toast toast = Toast
										.makeText(
												LocalVideoListActiviy.this,
												getString(R.string.drm_file_unshare_exp),
												Toast.LENGTH_SHORT);
								toast.show();
							} else {
								uri = VideoUtils.getUriById(mVideoAdapter
										.getFirstSelectId());
								SendVideoHelper.sendTo(
										LocalVideoListActiviy.this, uri,
										getString(R.string.video_send));
							}

						} else {
							ArrayList<Uri> newUris = new ArrayList<Uri>();
							// The loop reads getAllSelectId() by index up to mMarkNum - 1, so it
							// relies on that array holding at least getMarkedVideoNum() ids. Each
							// DRM item is left out with its own toast, and the rest are sent
							// together.
							for (int i = 0; i < mMarkNum; i++) {
								Uri uri;
								uri = VideoUtils
										.getUriById(mVideoAdapter
												.getAllSelectId()[i]);
								if (VideoUtils.isDrmEnable()
										&& VideoUtils.isDrm(
												LocalVideoListActiviy.this,
												mVideoAdapter.getAllSelectId()[i])) {
									Toast toast = Toast
											.makeText(
													LocalVideoListActiviy.this,
													getString(R.string.drm_file_unshare_exp),
													Toast.LENGTH_SHORT);
									toast.show();
								} else {
									newUris.add(uri);
								}
							}
							SendVideoHelper.SendMultipleTo(
									LocalVideoListActiviy.this, newUris,
									getString(R.string.video_send));
						}
					}
					break;
				case R.id.detail_btn:
					id = mVideoAdapter.getFirstSelectId();
					// A negative id from getFirstSelectId skips the details dialog. The same check
					// guards rename below.
					if (id >= 0) {
						VideoDetialView.initDetailsView(
								LocalVideoListActiviy.this, id);
						VideoDetialView.createDetailsDialog(
								LocalVideoListActiviy.this).show();
					}
					break;
				case R.id.delete_btn:
					// Only the OK button runs mOnClickListener and starts the background delete.
					// Cancel passes a null listener and just closes the dialog.
					new AlertDialog.Builder(LocalVideoListActiviy.this)
							.setTitle(R.string.confirm_delete_title)
							.setMessage(
									getString(R.string.confirm_delete_message))
							.setPositiveButton(android.R.string.ok,
									mOnClickListener)
							.setNegativeButton(android.R.string.cancel, null)
							.show();
					break;

				case R.id.rename_btn:
					id = mVideoAdapter.getFirstSelectId();
					if (id >= 0) {
						VideoRenameView.initFilenameEditor(
								LocalVideoListActiviy.this, id);
						// The keyboard toggle is posted 150 ms later so it runs after the rename
						// dialog created on the next line is shown.
						mHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 150);
						VideoRenameView.createRenameDialog(
								LocalVideoListActiviy.this, id).show();
					}
					break;

				case R.id.editor_btn:
					// Edit enters mark mode only when the list has rows.
					if (getAllVideoNum() > 0) {
						switchToMark(true);
					}
					break;
				default:
					break;
				}
				// Returns true for every item, including unknown ids, so the menu bar treats each
				// selection as handled.
				return true;
			}
		};

		mCallback = new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				menu.add(MENU_GROUP_MARK, MENU_MARK_MANY, 0, R.string.mark_mode)
						.setIcon(R.drawable.ic_btn_check_off)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				return true;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				mode.setTitle(R.string.choose_video);
				// The subtitle shows the marked count over the total, for example "1/5". With
				// exactly one marked, detail and rename are enabled.
				mode.setSubtitle(getMarkedVideoNum() + "/" + getAllVideoNum());
				changeMarkButton(getMarkedVideoNum() == 1);
				return true;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				boolean valid = true;
				int itemId = item.getItemId();
				switch (itemId) {
				case MENU_MARK_MANY:
					// Toggles select-all. For example, from false it becomes true, sets the
					// check-on icon and marks every row. The buttons and subtitle are then
					// recomputed from the new count.
					mIsMarkAll = !mIsMarkAll;
					if (mIsMarkAll) {
						item.setIcon(R.drawable.ic_btn_check_on);
						selectAllVideo();
					} else {
						item.setIcon(R.drawable.ic_btn_check_off);
						cancelAllVideo();
					}
					changeMarkButton(getMarkedVideoNum() == 1);
					mode.setSubtitle(getMarkedVideoNum() + "/" + getAllVideoNum());
					mVideoAdapter.notifyDataSetChanged();
					break;
				default:
					valid = true;
					break;
				}
				return valid;
			}

			public void onDestroyActionMode(ActionMode mode) {
				// This also runs when mark mode is finished from switchToMark(false). It turns off
				// the adapter's mark state, hides the operation row and tries to cancel any
				// pending delete.
				mVideoAdapter.setMarkState(false);
				mMenuBar.setMajorOperationVisibility(View.GONE);
				mVideoAdapter.notifyDataSetChanged();
				if (mTaskDeleteVideo != null) {
					boolean r = mTaskDeleteVideo.cancel(true);
					MyLog.d(TAG, "cancel r=" + r);
				}
			}
		};
	}

	private void initMultiSelectHelper() {
		// Created once, on the first entry into mark mode, and shared with the adapter so both use
		// the same helper.
		if (mMultiSelectHelper == null) {
			mMultiSelectHelper = new OppoMultiSelectHelper(this, mMenuBar);
			mVideoAdapter.setMultiSelecthelper(mMultiSelectHelper);
		}
	}

	/**
	 * Toggles only the actions that work on a single video.
	 */
	public void changeMarkButton(boolean flag) {
		mMenuBar.setMenuItemEnabled(R.id.detail_btn, flag);
		mMenuBar.setMenuItemEnabled(R.id.rename_btn, flag);
	}

	/**
	 * Toggles all four actions together.
	 */
	private void changeButton(boolean flag) {
		mMenuBar.setMenuItemEnabled(R.id.delete_btn, flag);
		mMenuBar.setMenuItemEnabled(R.id.share_btn, flag);
		mMenuBar.setMenuItemEnabled(R.id.detail_btn, flag);
		mMenuBar.setMenuItemEnabled(R.id.rename_btn, flag);
	}

	public void switchToMark(boolean flag) {

		// Does nothing until the adapter exists. For true it enables the buttons, sets the
		// adapter's mark state, starts the action mode and redraws. For false it clears the marks
		// and finishes the action mode, whose callback resets the adapter's mark state.
		if (mVideoAdapter == null)
			return;
		if (flag) {
			changeButton(true);
			mVideoAdapter.setMarkState(true);
			initMultiSelectHelper();
			mMultiSelectHelper.startActionMode(mCallback);
			mVideoAdapter.notifyDataSetChanged();
		} else {
			mVideoAdapter.cancelAll();
			if (mMultiSelectHelper != null)
				mMultiSelectHelper.finishActionMode();
		}
	}

	private void showImeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private String getSubTitle() {
		// Same "marked/total" text as onPrepareActionMode, for example 2 of 7 gives "2/7".
		return String.format("%1$d/%2$d", getMarkedVideoNum(),
				getAllVideoNum());
	}

	public int getMarkedVideoNum() {
		// Returns 0 before the adapter exists.
		return mVideoAdapter != null ? mVideoAdapter.getMarkedNum() : 0;
	}

	public boolean isInMarkState() {
		return mVideoAdapter != null ? mVideoAdapter.getMarkState() : false;
	}

	public int getAllVideoNum() {
		// Row count of the adapter, which follows whichever cursor was last passed to
		// changeCursor.
		return mVideoAdapter.getCount();
	}

	public void selectAllVideo() {
		mVideoAdapter.seleteAll();
	}

	public void cancelAllVideo() {
		mVideoAdapter.cancelAll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_video_list);
		initViews();
		initCursor();
		initListeners();
		registerListeners();
		mListView.setAdapter(mVideoAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyLog.d(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLog.d(TAG, "onResume");
		// Re-queries on every resume, so videos added, renamed or removed while away are shown.
		refreshVideoList();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared rename flag so a stale value cannot end mark mode on a later observer
		// callback.
		VideoUtils.mIsVideoRenameDone = false;
		MyLog.d(TAG, "onStop");
	}

	private void changeEmptyResultView(boolean visible) {
		MyLog.d(TAG, "changeEmptyResultView, visible=" + visible);
		if (visible) {
			mEmptyResultView.setVisibility(View.VISIBLE);
			// Each time the empty view is shown, its animation starts again.
			mEmptyResultView.startAnim();
		} else {
			mEmptyResultView.setVisibility(View.GONE);
		}
	}

	private void changeLoadingProgress(boolean visible) {
		MyLog.d(TAG, "change loading progress, visible= " + visible);
		if (visible) {
			initLoadingProcessView();
			loading_process_layout.setVisibility(View.VISIBLE);
		} else {
			// Hiding before the view was ever shown is a no-op, because the stub has not been
			// inflated yet.
			if (loading_process_layout != null) {
				loading_process_layout.setVisibility(View.GONE);
			}
		}
	}

	private void initLoadingProcessView() {
		if (loading_process_layout == null) {
			loading_process_layout = loading_process_view_stub.inflate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoAdapter.unregisterDataSetObserver(mDataSetObserver);
		// One unregisterReceiver call removes all three filters registered for mReceiver.
		unregisterReceiver(mReceiver);
		VideoUtils.closeCursor(mCursor);
		// Drops any pending SHOW_KEYBOARD or DELETE_VIDEO_COMPLETED message so neither runs
		// against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		mMenuBar.setOnOptionsItemSelectedListener(null);
		if (mExecutorService != null) {
			// shutdown accepts no new tasks but lets an already queued delete finish.
			mExecutorService.shutdown();
		}
	}

	private void initCursor() {
		String selection;
		mShowCameraVideoList = getIntent().getBooleanExtra("camera_video_list",
				false);
		MyLog.w(TAG, "onCreate, mShowCameraVideoList=" + mShowCameraVideoList);
		if (mShowCameraVideoList) {
			// Also sets the static flags on VideoUtils that the shared helpers read, marking this
			// list as camera-only or non-camera and not all videos.
			VideoUtils.mbIsCameraVideo = true;
			selection = VideoColumns.BUCKET_DISPLAY_NAME + " = 'Camera' ";
			mActionBar.setTitle(R.string.cameravideo);
		} else {
			VideoUtils.mbIsCameraVideo = false;
			// In SQL, a NULL bucket name satisfies neither "= 'Camera'" nor "<> 'Camera'", so such
			// rows appear in neither list.
			selection = VideoColumns.BUCKET_DISPLAY_NAME + " <> 'Camera' ";
			mActionBar.setTitle(R.string.localvideo);
		}
		VideoUtils.mbAllVideo = false;
		mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI, selection, 0);
		// The adapter is built on the first cursor. Later refreshes swap cursors through
		// changeCursor rather than creating a new adapter.
		mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
	}

	// Re-queries the video cursor without touching the adapter
	private void refreshVideoCursor() {
		// The previous cursor is handed to VideoUtils.closeCursor before the query. The caller
		// must then give the new mCursor to the adapter itself.
		VideoUtils.closeCursor(mCursor);
		String selection;
		if (mShowCameraVideoList) {
			selection = VideoColumns.BUCKET_DISPLAY_NAME + " = 'Camera' ";
		} else {
			selection = VideoColumns.BUCKET_DISPLAY_NAME + " <> 'Camera' ";
		}
		mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI, selection, 0);
		if (mCursor != null)
			MyLog.w(TAG, "refreshVideoCursor, count=" + mCursor.getCount());
	}

	// Re-queries the video cursor and hands it to the adapter
	private void refreshVideoList() {
		MyLog.d(TAG, "refreshVideoList");
		String selection;
		if (mShowCameraVideoList) {
			selection = VideoColumns.BUCKET_DISPLAY_NAME + " = 'Camera' ";
		} else {
			selection = VideoColumns.BUCKET_DISPLAY_NAME + " <> 'Camera' ";
		}
		// Same bucket selection as initCursor. After changeCursor, notifyDataSetChanged fires
		// mDataSetObserver, which updates the empty view and mark-mode state.
		VideoUtils.closeCursor(mCursor);
		mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI, selection, 0);
		MyLog.d(TAG, "mCursor=" + mCursor + ",selection=" + selection);
		if (mVideoAdapter != null) {
			mVideoAdapter.changeCursor(mCursor);
			mVideoAdapter.notifyDataSetChanged();
			if (mCursor != null)
				MyLog.d(TAG, "cur cnt=" + mCursor.getCount());
		}
	}

	private void registerListeners() {
		IntentFilter iFilter = new IntentFilter("com.oppo.videogallery.action_local_thumb_updated");
		registerReceiver(mReceiver, iFilter);

		// Media broadcasts carry a file: data URI. A filter without a data scheme does not match
		// intents that have data, so the "file" scheme is needed here.
		iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addDataScheme("file");
		registerReceiver(mReceiver, iFilter);

		iFilter = new IntentFilter();
		iFilter.addAction("com.oppo.ACTION_VISITOR_MODE_ON");
		iFilter.addAction("com.oppo.ACTION_VISITOR_MODE_OFF");
		registerReceiver(mReceiver, iFilter);

		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnItemLongClickListener(mListItemLongClickListener);
		mMenuBar.setOnOptionsItemSelectedListener(mOnOptionsItemSelectedListener);
		mListView.setScrollMultiChoiceListener(mScrollMultiChoiceListener);
		// The observer only reacts to later changes, so the empty view is set once here for the
		// initial cursor.
		mVideoAdapter.registerDataSetObserver(mDataSetObserver);
		if (!VideoUtils.checkCursorValid(mCursor))
			changeEmptyResultView(true);
	}
}
