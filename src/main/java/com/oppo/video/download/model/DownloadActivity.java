/*
 * Shows in-progress and downloaded videos in one list and lets the user play, start or pause,
 * select and delete them. The SDK downloader is the data source: notifyDataSetChanged pulls its
 * unfinished and finished lists and runs them through preDeallistData, which collapses finished
 * episodes sharing a subtitle into one album row. The two lists go to two adapters, which a
 * MergeAdapter stacks under two label rows. The downloader's UI callbacks, the adapters' data-set
 * observer and the select-change listener keep the header, footer, empty view and select-all flag
 * in step with the adapters. Mark mode is entered by the edit button or a long click, and left by
 * the header, the back key or a delete.
 */
package com.oppo.video.download.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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
import com.oppo.video.download.adapter.DownloadedVideoAdapter;
import com.oppo.video.download.adapter.DownloadingVideoAdapter;
import com.oppo.video.download.adapter.MergeAdapter;
import com.oppo.video.download.adapter.SelectModeBaseAdapter;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.setting.VideoSettingActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.Environment;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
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

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject.DisplayType;
import org.velreren.android.corejar.model.DownloadStatus;

/**
 * Acts as both adapters' select listener; onSelectChanged only maintains mIsSelectAll, which
 * decides whether a delete also clears every download task.
 */
public class DownloadActivity extends BaseActivity implements SelectModeBaseAdapter.OnSelectChangedListener {

	private static final String TAG = DownloadActivity.class.getSimpleName();

	private List<View> mMenuItems;

	private TextView mLabelTextView;

	private TextView mOppoEmptyBottle;

	private OptionMenuLayout mOptionMenuLayout;

	private OptionMenuHeader mOptionMenuHeader;
	private OptionMenuFooter mOptionMenuFooter;
	private TitleBar mTitleBar;
	private MergeAdapter mAdapter = null;
	private OppoListView mListView;
	private DownloadingVideoAdapter mDownloadingVideoAdapter;
	private DownloadedVideoAdapter mDownloadedVideoAdapter;

	private View mDownloadingLabelView;
	private View mDownloadedLabelView;
	/**
	 * Set in onPause and read in onResume, so returning to the screen re-installs the downloader
	 * callbacks and reloads the lists; the first resume after onCreate skips that because onCreate
	 * has just done it.
	 */
	boolean mFromBackGround = false;
	private DataSetObserver mDataSetObserver;
	/**
	 * True only while every row of both adapters is marked; set by the data-set observer and
	 * onSelectChanged, and read by the delete action.
	 */
	private boolean mIsSelectAll = false;
	/**
	 * Taken from the "fromOnline" intent extra; it is forwarded to the album screen and makes
	 * direct playback wait 250 ms.
	 */
	boolean mFromOnlineActivity = false;
	/**
	 * Shown when a delete is issued and hidden again by the downloader's deleteComplete callback.
	 */
	private ProgressBar nDelProgView;

	/**
	 * Hold the lists as returned by preDeallistData, so the long-click handler can index them with
	 * list positions; the finished list holds merged album rows.
	 */
	private List<DownloadObject> mDownloadingList;
	// 已下载的
	private List<DownloadObject> mDownloadedList;
	private AdapterView.OnItemClickListener mItemClickListener;
	private AdapterView.OnItemLongClickListener mListItemLongClickListener;
	private Context mContext;
	private ProgressBar mSpaceProgress;

	/**
	 * Message what 0 means refresh the disk space; singleRefresh schedules it 3 s after a download
	 * finishes.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				updateDiskSpace();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		if (getIntent() != null) {
			mFromOnlineActivity = getIntent().getBooleanExtra("fromOnline",
					false);
		}
		// The calls below depend on order: initData creates the adapters before anything registers
		// on them, initListeners builds mDataSetObserver before registerListeners adds it, and
		// mAdapter, which the observer uses, is built last and attached to the list view.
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
	 * Installs UI callbacks on the SDK downloader singleton; onDestroy sets them back to null and
	 * onResume installs them again after a pause.
	 */
	private void initDownloadManger() {

		SDKDownloader.getInstance().setDownloadUIHandler(
				new DownloadHandler() {

					@Override
					public void storageRefresh(Message msg) {
						updateDiskSpace();
					}

					@Override
					public void singleRefresh(Message msg) {
						notifyDataSetChanged();
						if (msg.obj != null
								&& msg.obj instanceof DownloadObject) {
							DownloadObject dObj = (DownloadObject) msg.obj;
							// 完成一个下载完了后，检测空间。
							if (dObj.status == DownloadStatus.FINISHED) {
								// Dropping the pending message first collapses several finishes
								// within 3 s into a single disk space refresh, run 3 s after the
								// last one.
								mHandler.removeMessages(0);
								mHandler.sendEmptyMessageDelayed(0, 3000);
							}
						}

					}

					@Override
					public void deleteComplete(Message msg) {
						updateDiskSpace();
						// Hides the spinner shown by the delete action, then reloads both lists
						// from the downloader.
						nDelProgView.setVisibility(View.GONE);
						notifyDataSetChanged();
					}

					@Override
					public void dataSetChange(Message msg) {
						notifyDataSetChanged();
					}
				});

	}

	private void initViews() {
		mOptionMenuLayout = (OptionMenuLayout) findViewById(R.id.option_menu_bar);
		ViewStub contentStub = (ViewStub) findViewById(R.id.content);
		// The list, spinner, empty view and space widgets live in the stub's layout, so it is
		// inflated before any of them is looked up.
		contentStub.inflate();
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.download_videos);
		mListView = (OppoListView) findViewById(R.id.video_list);
		nDelProgView = (ProgressBar) findViewById(R.id.loading_progress);

		// Both label rows come from the same layout; buildLabelDownloading and
		// buildLabelDownloaded set their texts later.
		mDownloadingLabelView = getLayoutInflater().inflate(
				R.layout.download_label_view, null);
		mDownloadedLabelView = getLayoutInflater().inflate(
				R.layout.download_label_view, null);

		mOptionMenuHeader = new OptionMenuHeader(this);
		mOptionMenuHeader
				.setOnMarkListener(new OptionMenuHeader.OnMarkListener() {

					@Override
					public void onSelectAllCheckChanged(boolean checked) {

						MyLog.d(TAG, "mOptionMenuHeader, onSelectAllCheckChanged, checked="
								+ checked);

						// Checking selects every row in both adapters. Unchecking clears the marks
						// only when every row is marked at that moment; otherwise the existing
						// marks are left as they are.
						if (checked) {
							mDownloadingVideoAdapter.selectAll();
							mDownloadedVideoAdapter.selectAll();
							refreshOptionTitle();
						} else {
							if (getMarkedVideoNum() == getAllVideoNum()) {
                                mDownloadingVideoAdapter.unselectAll();
								mDownloadedVideoAdapter.unselectAll();
							}
						}
						mDownloadingVideoAdapter.notifyDataSetChanged();
						mDownloadedVideoAdapter.notifyDataSetChanged();
					}

					@Override
					public void onExitMark() {
						switchToMark(false);
					}
				});

		// Builds mMenuItems, which addMenuItems below needs, so it has to run before the footer is
		// filled.
		initOptionMenuItems();
		mOptionMenuFooter = new OptionMenuFooter(this);
		
		int resId = ThemeManager.getInstance().getIsBlackTheme() ? R.color.my_video_fragment_window_background_black
                : R.color.my_video_fragment_window_background;
        
        mOptionMenuFooter.setBackground(getResources()
               .getDrawable(resId));
		mOptionMenuFooter.setLeftRightPadding(R.dimen.option_menu_bottom_left_right_padding);
		mOptionMenuFooter.addMenuItems(mMenuItems);
		mOptionMenuFooter
				.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.option_menu_edit:
							MyLog.d(TAG, "mOptionMenuFooter, option_menu_edit");
							switchToMark(true);
							break;

						case R.id.option_menu_delete:

							MyLog.d(TAG,
									"mOptionMenuFooter, option_menu_delete, mIsSelectAll="
											+ mIsSelectAll);
							// 正在下载。 删除正在下载
							Iterator<DownloadObject> dIterator = mDownloadingVideoAdapter
									.getSelectedSet().iterator();

							// Selected in-progress tasks are copied into a list and removed in one
							// downloader call.
							ArrayList<DownloadObject> downloadingIds = new ArrayList<DownloadObject>();
							while (dIterator.hasNext()) {
								downloadingIds.add(dIterator.next());
							}

							MyLog.d(TAG, "option_menu_delete,downloadingIds="
									+ downloadingIds + ",size="
									+ downloadingIds.size());
							SDKDownloader.getInstance().removeDownloadTask(
									downloadingIds);

							// 已下载的。删除已下载的，剧集删除其全部分集

							Iterator<DownloadObject> downloadedIterator = mDownloadedVideoAdapter
									.getSelectedSet().iterator();
							// A selected TV_TYPE album row stands for several finished episodes,
							// so every finished object whose subTitle or text equals the row's
							// subTitle is removed with it; other rows are removed alone. Example:
							// marking album row "Show" removes each finished object with subTitle
							// "Show".
							List<DownloadObject> downloadedAllIds = SDKDownloader
									.getInstance().getFinishedDownloadList();

							ArrayList<DownloadObject> downloadedIds = new ArrayList<DownloadObject>();
							while (downloadedIterator.hasNext()) {
								DownloadObject objOne = downloadedIterator.next();
								if (objOne.displayType
										.equals(DisplayType.TV_TYPE)) {

									for (DownloadObject objtwo : downloadedAllIds) {
										if (objtwo.subTitle
												.equals(objOne.subTitle)
												|| objtwo.text
														.equals(objOne.subTitle)) {
											downloadedIds.add(objtwo);
										}
									}
								} else {
									downloadedIds.add(objOne);
								}
							}

							MyLog.d(TAG, "option_menu_delete,downloadedIds="
									+ downloadedIds + ",size="
									+ downloadedIds.size());
							SDKDownloader.getInstance().removeDownloadTask(
									downloadedIds);

							// 全选时清空所有下载任务。
							if (mIsSelectAll) {
								// When every row was marked, the whole task list is cleared as
								// well, on top of the two removals above.
								SDKDownloader.getInstance()
										.clearAllDownloadTask();
							}
							// Clears the marks, leaves mark mode and reloads the lists; the
							// spinner then stays visible until deleteComplete arrives.
							switchSelectMode(false);
							switchToMark(false);
							notifyDataSetChanged();
							nDelProgView.setVisibility(View.VISIBLE);

							break;
						default:
							break;
						}
					}
				});
		// 默认底部的按钮都是不可用
		changeButtonState(R.id.option_menu_edit, false);
		// Both footer buttons start disabled; the delete button is enabled later by switchToMark
		// and by the data-set observer.
		changeButtonState(R.id.option_menu_delete, false);

		mOptionMenuLayout.setTopView(mOptionMenuHeader.getRootView());
		mOptionMenuLayout.setBottomView(mOptionMenuFooter.getPannel());
		mOptionMenuLayout
				.setBottomViewHeight(R.dimen.option_menu_bottom_height2);
		// Header and footer start hidden and appear only in mark mode.
		mOptionMenuLayout.hideTop();
		mOptionMenuLayout.hideBottom();

		mOppoEmptyBottle = (TextView) findViewById(R.id.empty_result_view);
		mOppoEmptyBottle.setText(R.string.search_no_result);
		mSpaceProgress = (ProgressBar) findViewById(R.id.space_progress);
	}

	private void initData() {
		mDownloadingList = SDKDownloader.getInstance()
				.getUnFinishedDownloadList();
		mDownloadedList = SDKDownloader.getInstance()
				.getFinishedDownloadList();

		// Null lists from the downloader become empty lists, so preDeallistData and the adapters
		// always receive a list.
		if (mDownloadingList == null) {
			MyLog.d(TAG, "initData, DownloadingList=null");
			mDownloadingList = new ArrayList<DownloadObject>();
		}
		if (mDownloadedList == null) {
			MyLog.d(TAG, "initData, mCompletedList=null");
			mDownloadedList = new ArrayList<DownloadObject>();
		}

		// Only the finished list is merged into album rows; the unfinished one is only sorted by
		// timestamp.
		mDownloadingList = preDeallistData(mDownloadingList, false);
		mDownloadedList = preDeallistData(mDownloadedList, true);

		mDownloadingVideoAdapter = new DownloadingVideoAdapter(this);
		mDownloadedVideoAdapter = new DownloadedVideoAdapter(this);
		mDownloadingVideoAdapter.setData(mDownloadingList);
		mDownloadingVideoAdapter.notifyDataSetChanged();
		
		mDownloadedVideoAdapter.setData(mDownloadedList);
		mDownloadedVideoAdapter.notifyDataSetChanged();
		
	}

	/**
	 * 按时间戳排序；exists为true时，按子标题把同一剧集的分集合并为一项，并按文件修改时间倒序排列
	 */
	public List<DownloadObject> preDeallistData(List<DownloadObject> list,
			boolean exists) {
		// 按照时间戳排序
		Collections.sort(list, new Comparator<DownloadObject>() {

			@Override
			public int compare(DownloadObject arg0, DownloadObject arg1) {
				// Oldest timestamp first, sorting the given list in place; for finished items this
				// order decides which episode ends up representing its album, since later ones
				// overwrite the map entry.
				return Long.compare(arg0.timestamp, arg1.timestamp);
			}
		});

		if (exists) {

			MyLog.d(TAG, "preDeallistData before size = " + list.size());
			for (DownloadObject obj : list) {
				MyLog.d(TAG, "preDeallistData before list  = " + obj.text
						+ " \\ " + obj.subTitle);
				obj.episode = 0;
			}

			// Keys are album subtitles for grouped rows and titles for rows with a numeric
			// subtitle; each value is the latest object seen for that key and carries the running
			// totals.
			HashMap<String, DownloadObject> map = new HashMap<String, DownloadObject>();
			// 按子标题合并同一剧集的数据
			Iterator<DownloadObject> it = list.iterator();
			while (it.hasNext()) {
				DownloadObject oneObject = (DownloadObject) it.next();
				if (oneObject != null) {

					// 判断子标题是否为数字
					String subtitle = oneObject.subTitle;
					// single is true only when the original subtitle parses as an integer. An
					// empty or null subtitle makes valueOf throw, so such an item is grouped by
					// its title, which has just been copied into subTitle.
					boolean single = false;
					try {
						// 没有子标题时使用标题
						if (TextUtils.isEmpty(subtitle)) {
							oneObject.subTitle = oneObject.text;
						}
						Integer.valueOf(subtitle).intValue();
						single = true;
					} catch (Exception e) {
					}

					// 子标题为数字的不做合并处理。
					if (!single) {

						// For grouped items, clicked becomes the episode count and cid the total
						// size in KB. Example: two episodes of "Show" of 2048 and 3072 bytes. The
						// first gets SINGLE_EPISODE, clicked 1 and cid 2. The second finds it,
						// both become TV_TYPE, clicked rises to 2 and cid to 2 + 3 = 5, copied to
						// both.
						DownloadObject oldObj = (DownloadObject) map
								.get(oneObject.subTitle);
						if (oldObj != null) {
							oldObj.displayType = oneObject.displayType = DownloadObject.DisplayType.TV_TYPE;
							oneObject.clicked = oldObj.clicked;
							// 分集数量
							oldObj.clicked = ++oneObject.clicked;

							// 累计大小， 单位k
							oldObj.cid = (int) (oldObj.cid + (oneObject.fileSize / 1024.0f));
							// Each step truncates to whole KB, so a 1500-byte file adds 1 rather
							// than 1.46.
							oneObject.cid = oldObj.cid;

						} else {
							oneObject.displayType = DisplayType.SINGLE_EPISODE;
							oneObject.clicked = 1;
							// 文件大小， 单位k
							oneObject.cid = (int) (oneObject.fileSize / 1024.0f);
						}
					}

					// The newer object replaces the older one under the same key, leaving one row
					// per album. Items with a numeric subtitle are keyed by title, so among them,
					// too, only the last with a given title is kept.
					if (!single && !TextUtils.isEmpty(oneObject.subTitle)) {
						map.put(oneObject.subTitle, oneObject);
					} else {
						map.put(oneObject.text, oneObject);
					}
				}

			}
			List<DownloadObject> listnewList = new ArrayList<DownloadObject>(
					map.values());

			// 按照文件修改时间倒序排序
			Collections.sort(listnewList, new Comparator<DownloadObject>() {

				@Override
				public int compare(DownloadObject arg0, DownloadObject arg1) {
					// Newest file first; File.lastModified gives 0 for a missing file, so such
					// rows sort to the end.
					File file0 = new File(arg0.downloadFileDir + arg0.fileName);
					File file1 = new File(arg1.downloadFileDir + arg1.fileName);
					return Long.compare(file1.lastModified(), file0.lastModified());
				}
			});

			MyLog.d(TAG, "preDeallistData end size = " + listnewList.size());

			// Only the finished case returns a new list; otherwise the sorted input list itself
			// comes back.
			list = listnewList;
		}
		return list;
	}

	/**
	 * Reloads both lists from the downloader, reprocesses them and pushes them into the adapters.
	 * It is called by the singleRefresh, deleteComplete and dataSetChange callbacks, after a
	 * delete and on resume after a pause.
	 */
	public void notifyDataSetChanged() {

		mDownloadingList = SDKDownloader.getInstance()
				.getUnFinishedDownloadList();
		mDownloadedList = SDKDownloader.getInstance()
				.getFinishedDownloadList();

		List<DownloadObject> tempDownloadingList = preDeallistData(
				mDownloadingList, false);
		List<DownloadObject> tempDownloadedList = preDeallistData(
				mDownloadedList, true);

		MyLog.d(TAG, "notifyDataSetChanged, edList size=" + tempDownloadedList.size()
				+ ", ing size=" + tempDownloadingList.size());
		mDownloadedList = tempDownloadedList;
		mDownloadingList = tempDownloadingList;

		mDownloadingVideoAdapter.setData(mDownloadingList);
		mDownloadedVideoAdapter.setData(mDownloadedList);
		mDownloadingVideoAdapter.notifyDataSetChanged();
		mDownloadedVideoAdapter.notifyDataSetChanged();

	}

	/**
	 * The handlers below treat positions as follows: with N in-progress rows, position 0 is the
	 * first label, 1..N are in-progress rows, N+1 is the second label and later positions are
	 * finished rows; with no in-progress rows, finished rows start at 1.
	 */
	private void initListeners() {

		mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				MyLog.d(TAG, "onItemClick, position=" + position + ",id=" + id
						+ ",ing Count="
						+ mDownloadingVideoAdapter.getCount());

				// Label rows are ignored: position 0 always, and position N+1 when there are N > 0
				// in-progress rows.
				if (position == 0) {
					return;
				}

				if (mDownloadingVideoAdapter.getCount() > 0
						&& position == mDownloadingVideoAdapter.getCount() + 1) {
					return;
				}

				MyLog.d(TAG, "ingAdapter="
								+ mDownloadingVideoAdapter.getCount()
								+ ",edAdapter="
								+ mDownloadedVideoAdapter.getCount());

				MyLog.d(TAG, "onItemClick, " + view.getTag().toString()
						+ ",tag=" + view.getTag());

				// 点击项之后的对应对象
				final DownloadObject obj = (DownloadObject) parent
						.getItemAtPosition(position);
				MyLog.d(TAG, "onItemClick,obj=" + obj._id + ",text=" + obj.text
						+ ",key=" + obj.DOWNLOAD_KEY);

				// True for finished rows: either past the second label, or any row when there are
				// no in-progress rows.
				if (position > mDownloadingVideoAdapter.getCount() + 1
						|| position <= 0
						|| mDownloadingVideoAdapter.getCount() <= 0) {// 不是正在下载
					// In select mode a finished row only toggles its mark; otherwise the click
					// falls through and opens the file.
					if ((mDownloadingVideoAdapter.getCount() == 0)
							&& (position > 0)
							&& (position <= (mDownloadedVideoAdapter.getCount() ))) {// 只有已下载
						if (mDownloadedVideoAdapter.getSelectMode()) {

							mDownloadedVideoAdapter.toggleSelect(obj);

							return;
						}
					} else {// 已下载
						// Example with 3 in-progress and 2 finished rows: positions 5 and 6 pass
						// this check, since 5 > 3 + 1 and 6 <= 5 + 1.
						if ((position > mDownloadingVideoAdapter
								.getCount() + 1)
								&& (position <= getAllVideoNum() + 1))
							if (mDownloadedVideoAdapter.getSelectMode()) {

								mDownloadedVideoAdapter.toggleSelect(obj);

								return;
							}
					}

					final File file = new File(obj.downloadFileDir
							+ obj.fileName);

					// Before playing or opening an album, every open online player screen is told
					// to exit and the application's list of them is emptied.
					if (file.exists()) {
						List<OnlinePlayerActivity> activities = VideoApplication
								.getInstance().getOnlinePlayerActivities();
						if (activities.size() > 0) {
							for (OnlinePlayerActivity activity : activities) {
								activity.onExit();
							}
							activities.clear();
						}
						// Album rows open DownloadAlbumActivity with the album's subtitle. Single
						// rows play at once, or 250 ms later on a new Handler when this screen was
						// opened from the online player.
						if (obj.displayType
								.equals(DisplayType.TV_TYPE)) {

							Intent intent = new Intent();
							intent.setClass(mContext,
									DownloadAlbumActivity.class);
							intent.putExtra("fromOnline", mFromOnlineActivity);
							intent.putExtra("albumName", obj.subTitle);
							mContext.startActivity(intent);
						} else if (!mFromOnlineActivity) {
							PlayUtils.playOfflineVideo(mContext, obj, 1);
						} else {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									PlayUtils.playOfflineVideo(mContext, obj, 1);
								}
							}, 250);
						}
					} else {
						VideoUtils.showToast(mContext, R.string.download_filenotexist);
					}
				} else if (mDownloadingVideoAdapter.getSelectMode()) {
					// In select mode an in-progress row only toggles its mark; otherwise the click
					// starts or pauses the task.
					mDownloadingVideoAdapter.toggleSelect(obj);
				} else {
					MyLog.d(TAG, "mDownloadingVideoAdapter, status=" + obj.status);
					// 默认状态
					if ((obj.status == DownloadStatus.DEFAULT || obj.status == DownloadStatus.DOWNLOADING)
							&& NetworkUtils.isWiFiValid()) {
						SDKDownloader.getInstance().startOrPauseDownloadTask(
								obj, mContext);
						SDKDownloader.getInstance().startDownloadTask();
					} else {
						MyLog.d(TAG, "wifi valid=" + NetworkUtils.isWiFiValid() + ",mobile valid=" + NetworkUtils.isMobileValid());
						if (NetworkUtils.isWiFiValid()) {
							SDKDownloader.getInstance()
									.startOrPauseDownloadTask(obj, mContext);
						} else if(NetworkUtils.isMobileValid()){ //是否提醒当前流量
							VideoUtils.showToast(mContext,
									R.string.phone_download_notification_mobile_net_content2);
							
						} else {
							VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
						}
					}
					// Redraws the in-progress rows so a changed status shows.
					mDownloadingVideoAdapter.notifyDataSetChanged();
				}
			}
		};
		// Returns true to consume long clicks on label rows and on handled items, and false for
		// positions outside both row ranges.
		mListItemLongClickListener = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyLog.d(TAG, "onItemLongClick, position=" + position
						+ ",id=" + id + ",ing Count="
						+ mDownloadingVideoAdapter.getCount()
						+ ",Ed selectMode="
						+ (mDownloadedVideoAdapter.getSelectMode()) + ",ing="
						+ mDownloadingVideoAdapter.getSelectMode());
				if (position == 0) {
					return true;
				}

				if (mDownloadingVideoAdapter.getCount() > 0
						&& position == mDownloadingVideoAdapter.getCount() + 1) {
					return true;
				}

				MyLog.d(TAG, "ing size=" + mDownloadingList.size()
						+ ",ed size=" + mDownloadedList.size() + " ing adapter="
						+ mDownloadingVideoAdapter.getCount() + ",ed adapter"
						+ mDownloadedVideoAdapter.getCount());

				// 未同时处于选择模式时进入编辑
				if (!(mDownloadedVideoAdapter.getSelectMode())
						|| !(mDownloadingVideoAdapter.getSelectMode())) {
					// Enters mark mode unless both adapters are already in select mode, then marks
					// the pressed row.
					switchToMark(true);
				}
				// 正在下载
				if ((mDownloadingVideoAdapter.getCount() > 0)
						&& (position <= (mDownloadingVideoAdapter
								.getCount() + 1))
						&& (position > 0)) {
					// In-progress rows are indexed as position - 1, matching the first label at
					// position 0.
					mDownloadingVideoAdapter.select(mDownloadingList
							.get(position - 1));
				} else if ((mDownloadedVideoAdapter.getCount() > 0)
						&& (position > (mDownloadingVideoAdapter.getCount() > 0 ? mDownloadingVideoAdapter
								.getCount() + 1 : 0))
						&& (position <= (getAllVideoNum() + 1))) {
					// Finished rows use position - 1 when there are no in-progress rows, and
					// otherwise position - N - 2 to skip both labels and the N rows. Example: N =
					// 3, position 5 gives index 0.
					int itemPos;
					
					if (mDownloadingList.size() == 0) {
						itemPos = position - 1;
					} else {
						itemPos = position - mDownloadingList.size() - 2;
					}

					MyLog.d(TAG, "position=" + position + " itemPos=" + itemPos);

					mDownloadedVideoAdapter.select(mDownloadedList.get(itemPos));
				} else {
					return false;
				}

				return true;
			}
		};
		// Runs on data changes of either adapter and syncs the empty view, header subtitle, delete
		// button, select-all box and label rows with the current counts.
		mDataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				MyLog.d(TAG, "mDataSetObserver, onChanged, all="
						+ getAllVideoNum() + ",mark=" + getMarkedVideoNum()
						+ ",mIsSelectAll=" + mIsSelectAll);
				if (getAllVideoNum() > 0) {
					changeEmptyResultView(false);
				} else {
					changeEmptyResultView(true);
				}
				refreshOptionTitle();
				// The delete button follows the mark count only while in select mode; outside it
				// the button is left as it is.
				if (mDownloadingVideoAdapter.getSelectMode() || mDownloadedVideoAdapter.getSelectMode()) {
					// 大于0 可以删除
					changeButtonState(R.id.option_menu_delete, (getMarkedVideoNum() > 0));
				}

				// Select-all holds only when there is at least one row and every row is marked;
				// with zero rows it is false, so an empty list never shows the box checked.
				if ((getAllVideoNum() > 0)
						&& (getAllVideoNum() == getMarkedVideoNum())) {

					mIsSelectAll = true;
					mOptionMenuHeader.setChecked(true);
				} else {
					mIsSelectAll = false;
					mOptionMenuHeader.setChecked(false);
				}

				// A label row is active only while its section has rows.
				if (mDownloadingVideoAdapter.getCount() > 0) {
					mAdapter.setActive(mDownloadingLabelView, true);
				} else {
					mAdapter.setActive(mDownloadingLabelView, false);
				}
				if (mDownloadedVideoAdapter.getCount() > 0) {
					mAdapter.setActive(mDownloadedLabelView, true);
				} else {
					mAdapter.setActive(mDownloadedLabelView, false);
				}
			}
		};
	}

	private void registerListeners() {
		mDownloadingVideoAdapter.registerSelectListener(this);
		mDownloadingVideoAdapter.registerDataSetObserver(mDataSetObserver);

		mDownloadedVideoAdapter.registerSelectListener(this);
		mDownloadedVideoAdapter.registerDataSetObserver(mDataSetObserver);

		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnItemLongClickListener(mListItemLongClickListener);
		// The empty view is set once here for a screen that starts with no rows.
		if (getAllVideoNum() == 0) {
			changeEmptyResultView(true);
		}
	}

	private void initMergeAdapter() {

		// The order of addition defines the list layout (label, in-progress rows, label, finished
		// rows), which the click handlers' position arithmetic relies on.
		mAdapter = new MergeAdapter();
		mAdapter.addView(buildLabelDownloading(), true);
		mAdapter.addAdapter(mDownloadingVideoAdapter);
		mAdapter.addView(buildLabelDownloaded(), true);
		mAdapter.addAdapter(mDownloadedVideoAdapter);
		if (mDownloadingVideoAdapter.getCount() > 0) {
			mAdapter.setActive(mDownloadingLabelView, true);
		} else {
			mAdapter.setActive(mDownloadingLabelView, false);
		}
		if (mDownloadedVideoAdapter.getCount() > 0) {
			mAdapter.setActive(mDownloadedLabelView, true);
		} else {
			mAdapter.setActive(mDownloadedLabelView, false);
		}
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Both footer items use the same background, picked by the current theme.
	 */
	private void initOptionMenuItems() {
		mMenuItems = new ArrayList<View>();
		int resId;
		if (ThemeManager.getInstance()
                .getIsBlackTheme()) {
			resId = R.drawable.option_menu_item_full_bg_black;
		} else {
			resId = R.drawable.option_menu_item_full_bg;
		}
        OptionMenuItem edit = new OptionMenuItem(this, R.id.option_menu_edit,
                R.string.editor, resId);
        OptionMenuItem delete = new OptionMenuItem(this,
                R.id.option_menu_delete, R.string.delete_ok, resId);
		mMenuItems.add(edit);
		mMenuItems.add(delete);
	}

	/**
	 * mLabelTextView is shared by both builders and afterwards points at whichever label was built
	 * last.
	 */
	private View buildLabelDownloading() {
		mLabelTextView = (TextView) mDownloadingLabelView
				.findViewById(R.id.label);
		mLabelTextView.setText(R.string.download_downloading_videos);
		return mDownloadingLabelView;
	}

	private View buildLabelDownloaded() {
		mLabelTextView = (TextView) mDownloadedLabelView.findViewById(R.id.label);
		mLabelTextView.setText(R.string.download_downloaded_videos);
		return mDownloadedLabelView;
	}

	@SuppressWarnings("unused")
	private void removeLabelView(View v) {
		mAdapter.setActive(v, false);
	}

	private void changeEmptyResultView(boolean visiable) {
		MyLog.d(TAG, "changeEmptyResultView, visible=" + visiable+","+getAllVideoNum());
		if (visiable) {
			mOppoEmptyBottle.setVisibility(View.VISIBLE);
		} else {
			mOppoEmptyBottle.setVisibility(View.GONE);
		}
	}

	private void showEditButton(boolean animation) {
		mOptionMenuFooter.showMenuItem(R.id.option_menu_edit);
		mOptionMenuFooter.hideMenuItem(R.id.option_menu_delete);
		if (animation) {
			mOptionMenuFooter.hideAndShow();
		}
	}

	/**
	 * Swaps the footer to the delete item and replays its show animation.
	 */
	private void showDeleteButton() {
		mOptionMenuFooter.showMenuItem(R.id.option_menu_delete);
		mOptionMenuFooter.hideMenuItem(R.id.option_menu_edit);
		mOptionMenuFooter.hideAndShow();
	}

	private void changeButtonState(int id, boolean enabled) {
		mOptionMenuFooter.setMenuItemEnabled(id, enabled);
	}

	/**
	 * The subtitle is filled with the marked count and the total count, in that order.
	 */
	private void refreshOptionTitle() {
		mOptionMenuHeader.setTitle(getString(R.string.choose_video));
		mOptionMenuHeader.setSubTitle(getString(R.string.option_menu_sub_title,
				getMarkedVideoNum(), getAllVideoNum()));
	}

	/**
	 * Entering sets select mode on both adapters; leaving only clears the marks and leaves the
	 * mode flag to switchToMark(false).
	 */
	private void switchSelectMode(boolean isSelectMode) {
		MyLog.d(TAG, "switchSelectMode,selectMode=" + isSelectMode);
		if (isSelectMode) {
			mDownloadingVideoAdapter.setSelectMode(true);
			mDownloadedVideoAdapter.setSelectMode(true);
		} else {
			mDownloadingVideoAdapter.unselectAll();
			mDownloadedVideoAdapter.unselectAll();
			if (mDownloadedVideoAdapter.getCount() == 0) {
			}
		}
	}

	private void clearSelectMode() {
		MyLog.d(TAG, "clearSelectMode");
		mDownloadingVideoAdapter.setSelectMode(false);
		mDownloadingVideoAdapter.unselectAll();
		mDownloadedVideoAdapter.setSelectMode(false);
		mDownloadedVideoAdapter.unselectAll();
	}

	private void updateMenuItem(int id, boolean enable) {
	}

	/**
	 * total and selected come from one adapter, but the flag is recomputed from both adapters; any
	 * adapter reporting a partial selection clears it.
	 */
	@Override
	public void onSelectChanged(int total, int selected) {
		MyLog.d(TAG, "onSelectChanged, total=" + total + ",selected=" + selected
				+ ",mIsSelectAll=" + mIsSelectAll);
		if (total == selected) {
			if ((getAllVideoNum() > 0)
					&& (getAllVideoNum() == getMarkedVideoNum())) {
				mIsSelectAll = true;
			}
		} else {
			mIsSelectAll = false;
		}
	}

	/**
	 * Entering shows header and footer, enables the delete button and puts both adapters in select
	 * mode; leaving hides them and clears the mode and the marks in both adapters.
	 */
	public void switchToMark(boolean isMarkEnabled) {
		MyLog.d(TAG, "switchToMark, markEnabled=" + isMarkEnabled);
		if (isMarkEnabled) {
			mTitleBar.hideBottomLine();
			mOptionMenuHeader.show();
			mOptionMenuFooter.show();

			if (getMarkedVideoNum() > 0) {
				mOptionMenuFooter.setMenuItemEnabled(R.id.option_menu_delete,
						true);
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
	 * These sums of the two adapters' selected counts and row counts feed the header subtitle, the
	 * delete button and the select-all logic.
	 */
	public int getMarkedVideoNum() {
		return mDownloadingVideoAdapter.getSelectedCount()
				+ mDownloadedVideoAdapter.getSelectedCount();
	}

	public int getAllVideoNum() {
		return mDownloadingVideoAdapter.getCount()
				+ mDownloadedVideoAdapter.getCount();
	}

	private void toggleSelectAll(boolean selectAll) {
		MyLog.d(TAG, "toggleSelectAll, selectAll=" + selectAll);
		if (selectAll) {
			mDownloadingVideoAdapter.selectAll();
			mDownloadedVideoAdapter.selectAll();
		} else {
			mDownloadingVideoAdapter.unselectAll();
			mDownloadedVideoAdapter.unselectAll();
		}
	}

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

	@Override
	protected void onResume() {
		// After a pause the callbacks are re-installed and the lists reloaded; disk space is
		// refreshed on every resume.
		if (mFromBackGround) {
			initDownloadManger();
			notifyDataSetChanged();
		}
		updateDiskSpace();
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
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending disk space refresh and detaches the downloader callbacks and select
		// listeners, so they no longer reach this activity.
		mHandler.removeMessages(0);
		SDKDownloader.getInstance().setDownloadUIHandler(null);
		if (mDownloadingVideoAdapter != null) {
			mDownloadingVideoAdapter.unregisterSelectListener(this);
		}
		if (mDownloadedVideoAdapter != null) {
			mDownloadedVideoAdapter.unregisterSelectListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves mark mode; only outside it does the activity close.
		if (mDownloadingVideoAdapter.getSelectMode() || mDownloadedVideoAdapter.getSelectMode()) {
			switchToMark(false);
		} else {
			super.onBackPressed();
		}
	}

	public void updateDiskSpace() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isUseExternal = sp.getBoolean("DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE", false);
		
		String szInfo = null;
		String szCard = null;
		String szAll = null;
		
		// Uses the SD card figures only when the preference says downloads go to external storage
		// and a card is mounted; otherwise it uses the phone storage figures.
		if (isUseExternal && Environment.isExternalSDMounted(this)) {
			szAll = VideoSettingActivity.getSDAllStorage(this);
			szCard = VideoSettingActivity.getSDFreeStorage(this);
			szInfo = String.format(getResources().getString(R.string.sdcard_storage), szAll, szCard);
			MyLog.d(TAG, "onSharedPreferenceChanged, 1, string=" + szInfo);
		} else {
			szAll = VideoSettingActivity.getPhoneAllStorage(this);
			szCard = VideoSettingActivity.getPhoneFreeStorage(this);
			szInfo = String.format(getResources().getString(R.string.phone_storage), szAll, szCard);
		}
		
		// The bar shows 100 minus the storage percentage from VideoSettingActivity, set in a
		// runnable posted to the bar.
		mSpaceProgress.post(new Runnable() {

			@Override
			public void run() {
				mSpaceProgress.setProgress(100 - VideoSettingActivity.getStoragePrecent());
			}
		});

		// Nothing is written when the layout has no space text view.
		TextView textview = (TextView) findViewById(R.id.space_textview);
		if (textview != null) {
			textview.setText(szInfo);
		}
	}

}
