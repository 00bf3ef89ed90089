/*
 * Screen listing download tasks on two switchable pages, not-completed and completed, each a
 * ListView with its own adapter over a list held here (mDownloadList, mCompList). onCreate builds
 * six test DownloadInfo entries, which startDownload feeds to the manager one per call. It also
 * wires the views, registers listeners with the download manager and shows the not-completed page.
 * Manager callbacks arrive through listener objects that read and write the package-private fields
 * directly and call back into onRemoveSuccess and refreshUI. The delete button's text doubles as
 * the edit-mode flag, and completed items are played as a list of bundles grouped by sid.
 */
package com.valsaro.base.player.download;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.video.R;
import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IDownloadStateListener;
import com.valsaro.sdk.download.IListChangedListener;
import com.valsaro.sdk.download.SohuDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends Activity {
	private final IListChangedListener mListListener = new DownloadListChangedListener(this);
	private final IDownloadStateListener mStateListener = new DownloadUpdateListener(this);
	private Button mAddTaskButton;
	Button mDeleteTaskButton;
	ListView mDownloadListView;
	private ListView mCompletedListView;
	private Button mNotComButton;
	private Button mComButton;
	private Button mCheckAllButton;
	private Button mDeleteButton;
	private List<DownloadInfo> mTestInfoList = null;
	/**
	 * Never null after initDownloadManger; the list listener's init callback replaces it wholesale
	 * with the manager's list.
	 */
	List<DownloadInfo> mDownloadList;
	/**
	 * Loaded lazily from the manager by getAllCompletedTask on first use and then kept; later
	 * calls do not reload it.
	 */
	List<DownloadInfo> mCompList;
	/**
	 * Index of the next test entry in mTestInfoList that startDownload hands to the manager.
	 */
	private int mCurrPostion = 0;
	NotCompletedListAdapter mNotCompletedAdapter;
	CompletedListAdapter mCompletedAdapter;
	SohuDownloadManager mDownloadManager;
	TextView mSdSizeView;
	LinearLayout mOperatorLayout;
	/**
	 * Sid of the last completed item tapped for playback, set by PlayItemClickListener.
	 */
	long mCurrentPlaySid;
	View.OnClickListener mClickListener = new DownloadViewClickListener(this);

	/*
	 * 创建测试数据
	 */
	private void createTestData() {
		// Six entries, one per case below, all sharing the same app key string that
		// initDownloadManger passes to the manager; case 1 gets no save file name.
		final int totalCount = 6;
		mTestInfoList = new ArrayList<DownloadInfo>();
		for (int i = 0; i < totalCount; i++) {
			String saveFilePath = null;
			String downloadUrl = null;
			String title;
			switch (i) {
			case 0:
				downloadUrl = "http://data.vod.itc.cn/?new=/52/220/2I5ldV34OL3FWaALq1WjF7.mp4&ch=v&cateCode=106;106105;106113&plat=6";
				saveFilePath = "2I5ldV34OL3FWaALq1WjF7.mp4";
				title = "测试的电影";
				break;
			case 1:
				downloadUrl = "http://data.vod.itc.cn/?new=/187/119/tYuMhcHV8808XorVcEkFF2.mp4&ch=tv&cateCode=100;100102;100103;100106;100108&plat=6";
				title = "十二怒汉";
				break;
			case 2:
				downloadUrl = "http://data.vod.itc.cn/?new=/62/163/PNQJmoK4lQWuQQAo7RH9r4.mp4&ch=tv&cateCode=101;101104;101107;101112&plat=6";
				saveFilePath = "PNQJmoK4lQWuQQAo7RH9r4.mp4";
				title = "花非花第一集";
				break;
			case 3:
				downloadUrl = "http://data.vod.itc.cn/?new=/238/188/dksB7oauU0JLijvUJ6D0q.mp4&ch=tv&cateCode=101;101104;101107;101112&plat=6";
				saveFilePath = "dksB7oauU0JLijvUJ6D0q.mp4";
				title = "花非花第二集";
				break;
			case 4:
				downloadUrl = "http://data.vod.itc.cn/?new=/87/125/rcoCp0O6MeG7SopHZ5yNT2.mp4&ch=tv&cateCode=100;100106;100108&plat=6";
				saveFilePath = "rcoCp0O6MeG7SopHZ5yNT2.mp4";
				title = "激战，独家纪录片";
				break;
			case 5:
				downloadUrl = "http://data.vod.itc.cn/?new=/187/119/tYuMhcHV8808XorVcEkFF2.mp4&ch=tv&cateCode=100;100102;100103;100106;100108&plat=6";
				saveFilePath = "tYuMhcHV8808XorVcEkFF2.mp4";
				title = "变身超人";
				break;

			default:
				title = "";
				break;
			}

			DownloadInfo info = new DownloadInfo("test_asfdfljw;ekjr!wklvlk", downloadUrl);
			// 没有指定保存文件名的任务不设置文件名
			if (saveFilePath != null) {
				info.setSaveFileName(saveFilePath);
			}
			info.setTitle(title);
			mTestInfoList.add(info);

		}
	}

	/**
	 * Looks up every control and attaches handlers: the buttons share mClickListener, a tap on the
	 * not-completed list toggles stop/resume, and a tap on the completed list starts playback.
	 * This must run before any show method, because those dereference these fields.
	 */
	private void initView() {
		mAddTaskButton = (Button) findViewById(R.id.downicon);
		mAddTaskButton.setOnClickListener(mClickListener);

		mDeleteTaskButton = (Button) findViewById(R.id.downloadpic);
		mDeleteTaskButton.setOnClickListener(mClickListener);

		mNotComButton = (Button) findViewById(R.id.local_line);
		mComButton = (Button) findViewById(R.id.expandableListView);

		mNotComButton.setOnClickListener(mClickListener);
		mComButton.setOnClickListener(mClickListener);

		mDownloadListView = (ListView) findViewById(R.id.loading_process_view_stub);
		mDownloadListView.setOnItemClickListener(new StopOrResumeClickListener(this));
		mCompletedListView = (ListView) findViewById(R.id.video_list_view);
		mCompletedListView.setOnItemClickListener(new PlayItemClickListener(this));
		mSdSizeView = (TextView) findViewById(R.id.online_tv_list);
		mOperatorLayout = (LinearLayout) findViewById(R.id.home_img);
		mCheckAllButton = (Button) findViewById(R.id.albumUpdate);
		mDeleteButton = (Button) findViewById(R.id.albumTitle);
		mCheckAllButton.setOnClickListener(mClickListener);
		mDeleteButton.setOnClickListener(mClickListener);
	}

	private void initDownloadManger() {
		mDownloadManager = SohuDownloadManager.getInstance(this, "test_asfdfljw;ekjr!wklvlk");

		// Both listeners are registered as soon as the manager is obtained; onDestroy removes
		// these same instances.
		mDownloadManager.addDownloadListener(mStateListener);
		mDownloadManager.addListChangedListener(mListListener);

		mDownloadList = mDownloadManager.getAllNotCompletedTask();
		// A null result becomes an empty list, so setDeleteButtonVisibility and the list callbacks
		// can call size() and add() without checks.
		if (mDownloadList == null) {
			mDownloadList = new ArrayList<DownloadInfo>();
		}
	}

	/**
	 * 下载中列表
	 */
	final void showNoCompView() {
		mDownloadListView.setVisibility(View.VISIBLE);
		mCompletedListView.setVisibility(View.GONE);
		setDeleteButtonVisibility();
		mNotComButton.setTextColor(Color.RED);
		mComButton.setTextColor(Color.BLACK);
		// The adapter is created once and reused on later switches; mDownloadList is only handed
		// over at creation.
		if (mNotCompletedAdapter == null) {
			mNotCompletedAdapter = new NotCompletedListAdapter(this);
			if (mDownloadList != null) {
				mNotCompletedAdapter.setDownloadList(mDownloadList);
			}
		}
		mDownloadListView.setAdapter(mNotCompletedAdapter);
		// The text is forced to the cancel string before the simulated tap. deleteClick treats any
		// text other than the edit string as "leave edit mode", so a tap routed there clears the
		// checks and restores the storage line.
		mDeleteTaskButton.setText(getString(R.string.second_download_cancel));
		mDeleteTaskButton.performClick();
	}

	/**
	 * 已下载列表
	 */
	final void showCompView() {
		mDownloadListView.setVisibility(View.GONE);
		mCompletedListView.setVisibility(View.VISIBLE);
		// setDeleteButtonVisibility judges by the not-completed list, so the completed-list check
		// below overrides its result on this page.
		setDeleteButtonVisibility();
		mNotComButton.setTextColor(Color.BLACK);
		mComButton.setTextColor(Color.RED);

		if (mCompList == null) {
			mCompList = getAllCompletedTask();
		}
		if (mCompletedAdapter == null) {
			mCompletedAdapter = new CompletedListAdapter(this);
			mCompletedAdapter.setDownloadList(mCompList);
		}
		if (mCompList.size() > 0) {
			mDeleteTaskButton.setVisibility(View.VISIBLE);
		} else {
			mDeleteTaskButton.setVisibility(View.GONE);
		}

		mCompletedListView.setAdapter(mCompletedAdapter);
		mDeleteTaskButton.setText(getString(R.string.second_download_cancel));
		mDeleteTaskButton.performClick();
	}

	/**
	 * 添加一条测试数据
	 */
	final void startDownload() {
		// mCurrPostion advances only when a test entry exists, so after the sixth successful call
		// each further tap shows the toast and adds nothing.
		DownloadInfo info = getInfo(mCurrPostion);
		if (info == null) {
			Toast.makeText(this, "已经没有更多的测试数据", Toast.LENGTH_SHORT).show();
		} else {
			mDownloadManager.addDownloadTask(info);
			mCurrPostion++;
		}

	}

	/*
	 * 获取添加下载测试数据
	 */
	private DownloadInfo getInfo(int index) {
		// A missing list, a negative index or an index past the end all give null, which
		// startDownload treats as no more data.
		if (mTestInfoList != null && mTestInfoList.size() > index && index >= 0) {
			return mTestInfoList.get(index);
		}
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView must precede showNoCompView, and initDownloadManger must set
		// mDownloadList and mDownloadManager before showNoCompView and updateSdcardSize use them.
		setContentView(R.layout.second_download_list);
		createTestData();
		initView();
		initDownloadManger();
		showNoCompView();
		updateSdcardSize();
	}

	/**
	 * 获取已经下载完成的所有下载任务
	 */
	final List<DownloadInfo> getAllCompletedTask() {
		if (mCompList == null) {
			mCompList = mDownloadManager.getAllCompletedTask();
			if (mCompList == null) {
				mCompList = new ArrayList<DownloadInfo>();
			}
		}
		return mCompList;
	}

	/**
	 * The button's text is the edit-mode flag, and showing the edit string means not editing.
	 * Entering edit mode needs a non-empty list and swaps the storage line for the operator bar.
	 * Any other text leaves edit mode and clears the adapter's check marks. For example, with edit
	 * text and three tasks, a call enters edit mode and sets the cancel text; the next call
	 * returns to the edit text.
	 */
	final void deleteClick(List<DownloadInfo> list, BaseDownloadAdapter adapter) {
		if (mDeleteTaskButton.getText().equals(getResources().getString(R.string.second_download_edit))) {
			if (list != null && list.size() != 0) {
				adapter.setShowEdit(true);
				mDeleteTaskButton.setText(getResources().getString(R.string.second_download_cancel));
				mSdSizeView.setVisibility(View.GONE);
				mOperatorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			adapter.clearAllCheckState();
			mDeleteTaskButton.setText(getResources().getString(R.string.second_download_edit));
			mSdSizeView.setVisibility(View.VISIBLE);
			mOperatorLayout.setVisibility(View.GONE);
		}
	}

	final void refreshUI() {

		// Only the visible page's adapter is notified; the delete button and storage line are
		// refreshed only for the not-completed page.
		if (mDownloadListView.getVisibility() == View.VISIBLE) {
			mNotCompletedAdapter.notifyDataSetChanged();
			setDeleteButtonVisibility();
			updateSdcardSize();
		} else {
			mCompletedAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Linear scan by task id alone: the first match wins, and the result is null when there is no
	 * match or the list is null.
	 */
	private DownloadInfo getDownloadTaskInfoById(long taskId, List<DownloadInfo> list) {
		if (list != null) {
			for (DownloadInfo info : list) {
				if (info.getTaskId() == taskId) {
					return info;
				}
			}
		}
		return null;
	}

	private void removeAll(List<DownloadInfo> dstList, List<DownloadInfo> srcList) {
		if (dstList != null) {
			// List.removeAll matches elements by DownloadInfo.equals.
			dstList.removeAll(srcList);
		}
	}

	/**
	 * Copies state, sizes, progress and sid from a callback's DownloadInfo onto the list element
	 * with the same app key and task id, so the objects the adapter displays carry the new values.
	 * Only the first match is updated; with no match nothing changes.
	 */
	final void changeStateInfo(List<DownloadInfo> list, DownloadInfo info) {
		if (list != null && info != null) {
			for (DownloadInfo item : list) {
				if (item.getAppKey().equals(info.getAppKey()) && item.getTaskId() == info.getTaskId()) {
					item.setDownloadState(info.getDownloadState());
					item.setDownloadedSize(info.getDownloadedSize());
					item.setTotalFileSize(info.getTotalFileSize());
					item.setmProgress(info.getmProgress());
					item.setSid(info.getSid());
					break;
				}
			}
		}
	}

	final void removeTask(List<DownloadInfo> list, DownloadInfo info) {

		if (list != null && list.size() > 0 && info != null) {
			DownloadInfo item = null;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				item = list.get(i);
				if (item.getAppKey().equals(info.getAppKey()) && item.getTaskId() == info.getTaskId()) {
					break;
				}
			}
			// After the loop, item is either the matching element or, when nothing matched, the
			// last one scanned; this check decides whether it is removed.
			if (item != null && item.getTaskId() == info.getTaskId()) {
				list.remove(item);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listeners registered in initDownloadManger are removed here, so the manager stops
		// calling into this destroyed activity.
		mDownloadManager.deleteDownloadListener(mStateListener);
		mDownloadManager.deleteListChangedListener(mListListener);
	}
	
	/**
	 * 更新SD大小
	 */
	private void updateSdcardSize() {
		int sdkCardSize = mDownloadManager.readStorageSize(null);

		// The view check lets the method run before initView has set the field; the int size is
		// formatted into the storage string.
		if (mSdSizeView != null) {
			mSdSizeView.setText(getString(R.string.second_download_storage, sdkCardSize));
		}
	}

	final String getAddErrorInfo(int reason) {
		String msg = null;

		// Maps an add-failure code to its message: codes 2 to 5 have strings and any other code
		// gives null.
		switch (reason) {
		case 2:
			msg = getString(R.string.second_download_add_appkey_failed);
			break;
		case 3:
			msg = getString(R.string.second_download_add_exists);
			break;
		case 4:
			msg = getString(R.string.second_download_add_completed);
			break;
		case 5:
			msg = getString(R.string.second_download_add_url_failed);
			break;
		default:
			break;
		}
		return msg;
	}

	final String getDownloadErrorInfo(int reason) {
		String msg = null;

		// Codes 5, 6 and 8 share the bad-response message; 9 and any unlisted code give null.
		switch (reason) {
		case 1:
			msg = getString(R.string.second_download_error_url);
			break;
		case 2:
			msg = getString(R.string.second_download_error_storage);
			break;
		case 3:
			msg = getString(R.string.second_download_error_dir);
			break;
		case 4:
			msg = getString(R.string.second_download_error_network);
			break;
		case 5:
		case 6:
		case 8:
			msg = getString(R.string.second_download_error_response);
			break;
		case 7:
			msg = getString(R.string.second_download_error_mobile);
			break;
		case 10:
			msg = getString(R.string.second_download_error_unknown);
			break;
		case 11:
			msg = getString(R.string.second_download_error_appkey);
			break;
		case 12:
			msg = getString(R.string.second_download_error_not_supported);
			break;
		default:
			break;
		}
		return msg;
	}

	final void setDeleteButtonVisibility() {
		// Visibility follows the not-completed list only: one or more tasks show the button, while
		// a null or empty list hides it.
		if (mDownloadList != null && mDownloadList.size() > 0) {
			mDeleteTaskButton.setVisibility(View.VISIBLE);
		} else {
			mDeleteTaskButton.setVisibility(View.GONE);
		}
	}

	final ArrayList<Bundle> getBundleBySid(long sid) {
		// Queries the manager afresh instead of using mCompList, and makes one bundle for each
		// completed task whose sid matches, in the manager's order. For example, tasks with sids
		// 7, 9 and 7 and a sid of 7 give two bundles.
		List<DownloadInfo> downloadinfos = mDownloadManager.getAllCompletedTask();
		ArrayList<Bundle> bundles = new ArrayList<Bundle>();
		DownloadInfo info;
		Bundle bundle;
		for (int i = 0; i < downloadinfos.size(); i++) {
			info = downloadinfos.get(i);
			if (info.getSid() == sid) {
				bundle = new Bundle();
				bundle.putInt("extra_type", 3);
				bundle.putLong("extra_sid", info.getSid());
				bundle.putLong("extra_vid", info.getVid());
				bundle.putString("extra_app_key", "test_asfdfljw;ekjr!wklvlk");
				bundle.putString("extra_title", info.getTitle());
				bundle.putLong("extra_task_id", info.getTaskId());
				bundle.putString("extra_keyword", "KTEST");
				bundles.add(bundle);
			}

		}
		return bundles;
	}

	/**
	 * Returns the index of the first bundle whose extra_vid equals vid, falling back to 0 when
	 * nothing matches or the list is empty. For example, vids 11, 12 and 13 with vid 12 give 1,
	 * and vid 99 gives 0.
	 */
	final int getPosition(long vid, ArrayList<Bundle> bundles) {
		for (int i = 0; i < bundles.size(); i++) {
			if (bundles.get(i).getLong("extra_vid", 0L) == vid) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Called after the manager reports a removal. Each id is looked up in the not-completed list
	 * first, then in the completed one. The found items are stripped from both lists, and
	 * refreshUI redraws the visible page. A null id list does nothing.
	 */
	final void onRemoveSuccess(List<Long> taskIds) {
		if (taskIds != null) {
			// 将需要删除的任务从列表中移除
			final List<DownloadInfo> tempList = new ArrayList<DownloadInfo>();
			for (Long taskId : taskIds) {
				long tID = taskId.longValue();
				DownloadInfo item = getDownloadTaskInfoById(tID, mDownloadList);
				if (item == null) {
					item = getDownloadTaskInfoById(tID, mCompList);
				}
				tempList.add(item);
			}
			removeAll(mDownloadList, tempList);
			removeAll(mCompList, tempList);
			DownloadListActivity.this.refreshUI();
		}
	}
}
