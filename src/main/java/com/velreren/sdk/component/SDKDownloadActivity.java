/*
 * Activity that shows two lists of offline videos, finished and in progress, in a ViewFlipper
 * whose child 0 is the finished list, child 1 the in-progress list and child 2 an empty-result
 * view. On each resume a background thread loads both lists from the download database, plus MP4
 * files scanned from a local folder when SDKConstants.IS_OFFlINE_91_VIDEO is set, and passes the
 * new adapters to mHandler, which attaches them on the main thread. While registered as
 * DownloadController's static listener, status callbacks become handler messages that refresh one
 * or both lists. Tab clicks and horizontal flings switch lists, and the delete button toggles an
 * edit mode with a sliding menu that removes the selected items or clears a whole list after
 * confirmation.
 */
package com.velreren.sdk.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.iresearch.mapptracker.IRMonitor;

import com.velreren.sdk.SingleBackgroundTask;
import com.velreren.sdk.adapter.DownloadAdapter;
import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.ui.OppoEmptyBottle;
import com.velreren.sdk.util.SDKConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.DownloadController;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;
import org.velreren.android.video.controllerlayer.offlinedownload.IDownloadListener;

/**
 * Implements IDownloadListener to receive status codes, OnClickListener for the views registered
 * in initViews, and OnGestureListener so detector can report flings; mHandler and the adapters are
 * shared between the main thread and the thread started in onResume.
 */
public class SDKDownloadActivity extends Activity implements
		IDownloadListener, Handler.Callback, View.OnClickListener,
		GestureDetector.OnGestureListener {
	private ImageView back_btn;
	private TextView titleText;
	private LinearLayout downloadedLayout, downloadingLayout;
	private TextView downloadedText, downloadingText;
	private ImageView downloadedUnderline, downloadingUnderline;
	private ListView downloaded_listview;
	public ListView downloading_listview;
	private Button selectDelete;
	private ViewFlipper downloadListLayout;

	private LinearLayout	meunLayout;
	private TextView menuRemove, menuCancel;
	/**
	 * Starts true; the edit-mode and delete paths flip or set it through setReFreshList.
	 */
	private boolean isReFreshList = true;

	private boolean	isInit	=	false;

	/**
	 * Each draw method builds a new adapter instance and assigns it here; both stay null until the
	 * first draw has run.
	 */
	private DownloadAdapter mDownloadedAdatper = null, mDownloadingAdatper = null;
	/**
	 * Holds the finished database records plus any scanned MP4 entries; setFinishDownloadList
	 * replaces it and the finished adapter takes it as its list.
	 */
	private ArrayList<DownloadObject> _finishDownloadList = null;

	/**
	 * Message codes for mHandler, each naming the refresh handleMessage performs; the values only
	 * need to differ from one another.
	 */
	private static final int DRAW_DOWNLOADED = 1;
	private static final int DRAW_DOWNLOADING = 2;
	private static final int DRAW_DOWNLOADING_DOWNLOADED = 3;
	private static final int DRAW_DOWNLOADING_SDFULL = 34;
	private static final int SET_DOWNLOAD_LISTLAYOUT = 4;
	private static final int HIDE_MENU = 5;
	private static final int NOTIFY_DOWNLOADED_ADAPTER = 6;
	private static final int NOTIFY_DOWNLOADING_ADAPTER = 7;
	private static final int SET_DOWNLOADED_ADAPTER = 8;
	private static final int SET_DOWNLOADING_ADAPTER = 9;
	
	private OppoEmptyBottle oppoEmptyBottle;
	private View includeView;

	/**
	 * Created by the no-argument Handler constructor while the activity is constructed, so it is
	 * bound to the main thread's looper; background code posts here whenever views or adapters
	 * must be touched.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int size = 0;
			switch (msg.what) {

			case DRAW_DOWNLOADED:
				downloadedChanged();
				break;
			case DRAW_DOWNLOADING:
				downloadingChanged();
				break;
			// After both lists refresh, each tab label is formatted with its new count, e.g. 3
			// finished items format phone_download_finish with "3".
			case DRAW_DOWNLOADING_DOWNLOADED:
				downloadingChanged();
				downloadedChanged();
				size = mDownloadedAdatper != null ? mDownloadedAdatper.getCount() : 0;
				// Switches to the empty view only when the finished list is the one on screen; an
				// empty list on the hidden tab leaves the flipper alone.
				if (size ==0&&downloadListLayout.getDisplayedChild()==0) {
					setDownloadListLayout(2);
				}
				setText(ResourcesTool.getResourceIdForID("phoneDownloadFinish"), ResourcesTool.getResourceIdForString("phone_download_finish"), (String.valueOf(size)));
				size = mDownloadingAdatper != null ? mDownloadingAdatper.getCount() : 0;
				if (size==0&&downloadListLayout.getDisplayedChild()==1) {
					setDownloadListLayout(2);
				}
				setText(ResourcesTool.getResourceIdForID("phoneDownloadUnFinish"), ResourcesTool.getResourceIdForString("phone_download_unfinish"), (String.valueOf(size)));
				break;
			case SET_DOWNLOAD_LISTLAYOUT:

				// msg.obj is "downloaded" only when drawDownloaded sent it; the delete button is
				// then enabled only if the finished list has items. Without obj the enabled state
				// is kept and only its color is refreshed.
				if (msg.obj != null) {
					if("downloaded".equals(msg.obj)) {
						selectDelete.setEnabled((mDownloadedAdatper==null||mDownloadedAdatper.getCount()<=0)?false:true);
					}
				}
				if (!selectDelete.isEnabled()) {

					selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("player_port_delete_disable")));
				}
				else {

					selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("color_port_bottom_menu")));
				}
				// Whichever tab sent it, this message always ends on the empty view.
				setDownloadListLayout(2);
				break;
			case HIDE_MENU:
				if (isMenuOnShowing()) {

					menuluancher(false);
				}
				break;
			case NOTIFY_DOWNLOADED_ADAPTER:
				// These notify cases use the adapters without a null check, so they are sent only
				// after the matching draw method has assigned the adapter.
				mDownloadedAdatper.notifyDataSetChanged();
				break;
			case NOTIFY_DOWNLOADING_ADAPTER:
				mDownloadingAdatper.notifyDataSetChanged();
				break;
			case SET_DOWNLOADED_ADAPTER:
				// Adapters built on the background thread are attached here so that
				// ListView.setAdapter runs on the main thread.
				downloaded_listview.setAdapter((DownloadAdapter)msg.obj);
				break;
			case SET_DOWNLOADING_ADAPTER:
				downloading_listview.setAdapter((DownloadAdapter)msg.obj);
				break;
			case DRAW_DOWNLOADING_SDFULL:
				// Refreshes only the in-progress list, then shows the
				// phone_download_scard_space_no toast.
				downloadingChanged();
				UITools.showToast(SDKDownloadActivity.this,ResourcesTool.getResourceIdForString("phone_download_scard_space_no"));
				break;
			default:
				break;
			}
		}
	};


	/**
	 * The title feature must be requested before setContentView. findViews must run before
	 * initViews, which attaches listeners to the views it found; the lists themselves are loaded
	 * in onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		includeView = UIUtils.inflateView(this, ResourcesTool
				.getResourceIdForLayout("phone_inc_download"), null);

		setContentView(includeView);
		findViews();
		initViews();
		// Starts the IRMonitor tracker, passing the device MAC address from Utility; the onPause
		// and onResume calls on the same instance pair with it.
		IRMonitor.getInstance(this).Init("YOUR_IRMONITOR_APP_KEY", Utility.getMacAddress(this), false);
	}

	@Override
	protected void onPause() {
		IRMonitor.getInstance(this).onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Reloads both lists off the main thread on every resume. drawDownloaded runs first because in
	 * this class only it calls DataBaseFactory.getInstance().init, and drawDownloading then reads
	 * DataBaseFactory.mDownloadOp.
	 */
	@Override
	protected void onResume() {

		Thread td = new Thread(){
			@Override
			public void run() {

				drawDownloaded();
				drawDownloading();
			}
		};
		td.setName("初始化线程");
		td.start();

		// DownloadController holds one static listener, so assigning it here and in onStart makes
		// this activity the receiver of notifyDownloadStatusChange until onDestroy clears it.
		DownloadController.downloadListener = this;
		IRMonitor.getInstance(this).onResume();
		super.onResume();
	}

	/**
	 * Resolves every view by name through ResourcesTool; the two menu items are searched inside
	 * meunLayout. initViews assumes each of these lookups found its view.
	 */
	private void findViews() {
		back_btn = (ImageView) findViewById(ResourcesTool.getResourceIdForID("back"));
		titleText = (TextView) findViewById(ResourcesTool.getResourceIdForID("titleText"));
		downloadedLayout = (LinearLayout) findViewById(ResourcesTool.getResourceIdForID("downloadedLayout"));
		downloadingLayout = (LinearLayout) findViewById(ResourcesTool.getResourceIdForID("downloadingLayout"));
		downloadedText = (TextView) findViewById(ResourcesTool.getResourceIdForID("downloadedText"));
		downloadingText = (TextView) findViewById(ResourcesTool.getResourceIdForID("downloadingText"));
		downloadedUnderline = (ImageView) findViewById(ResourcesTool.getResourceIdForID("downloadedUnderline"));
		downloadingUnderline = (ImageView) findViewById(ResourcesTool.getResourceIdForID("downloadingUnderline"));
		selectDelete = (Button) findViewById(ResourcesTool.getResourceIdForID("selectDelete"));
		downloaded_listview = (ListView) findViewById(ResourcesTool.getResourceIdForID("phoneDownloadFinishList"));
		downloading_listview = (ListView) findViewById(ResourcesTool.getResourceIdForID("phoneDownloadUnFinishList"));
		downloadListLayout = (ViewFlipper) findViewById(ResourcesTool.getResourceIdForID("phoneDownloadListLayout"));

		meunLayout = (LinearLayout) findViewById(ResourcesTool.getResourceIdForID("phoneMenuLayout"));
		menuRemove = (TextView)meunLayout.findViewById(ResourcesTool.getResourceIdForID("phoneRemoveMenu"));
		menuCancel = (TextView)meunLayout.findViewById(ResourcesTool.getResourceIdForID("phoneCancelMenu"));
		
		oppoEmptyBottle = (OppoEmptyBottle) findViewById(ResourcesTool.getResourceIdForID("empty_result_view"));
	}

	private void initViews() {
		// The detector uses this activity as its listener; dispatchTouchEvent feeds it, so it must
		// exist before any touch arrives.
		detector = new GestureDetector(this);
		back_btn.setOnClickListener(this);
		titleText.setOnClickListener(this);
		downloadedLayout.setOnClickListener(this);
		downloadingLayout.setOnClickListener(this);
		selectDelete.setOnClickListener(this);
		menuRemove.setOnClickListener(this);
		menuCancel.setOnClickListener(this);
	}

	/**
	 * Synchronized with drawDownloading and the two changed methods, so only one of them rebuilds
	 * adapters or swaps lists at a time. Loads finished records, builds a new finished adapter and
	 * posts it for attaching, then decides whether to show the empty view and stores the count.
	 */
	private synchronized void drawDownloaded() {
		if (mHandler != null && downloaded_listview != null) {

			DataBaseFactory.getInstance().init(this);
			ArrayList<DownloadObject> downloadRecordByFinish = DataBaseFactory.mDownloadOp
					.getDownloadRecordByFinish(false);
			// setFinishDownloadList stores the records and also appends the scanned MP4 files, so
			// the adapter below sees both.
			this.setFinishDownloadList(downloadRecordByFinish);

			mDownloadedAdatper = new DownloadAdapter(this, _finishDownloadList, true);
			Message msg = mHandler.obtainMessage(SET_DOWNLOADED_ADAPTER);
			msg.obj = mDownloadedAdatper;
			mHandler.sendMessage(msg);

			downloaded_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				//播放完成视频

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Each row view's tag holds the DownloadObject for that row; taps on rows
					// without a tag are ignored.
					DownloadObject _dObj = (DownloadObject) view.getTag();
					if (_dObj != null) {
						//如果是91视频 那么执行调用播放器播放
						if(SDKConstants.IS_OFFlINE_91_VIDEO&&_dObj.downloadSource==DownloadObject.DownloadSource.DOWNLOAD_91) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri uri = Uri.parse("file://"+_dObj.fDownloadRequestUrl);
								intent.setDataAndType(uri, "video/*");
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								Toast.makeText(SDKDownloadActivity.this,
										ResourcesTool.getResourceIdForString("phone_download_play_video_no_find_activity"), Toast.LENGTH_SHORT).show();
							}
						}else {
							// Other entries are looked up again by albumId and tvId; a null result
							// means no finished record matches, and only a found record is passed
							// to the player with SDKPlayerActivity as the target.
							_dObj = DataBaseFactory.mDownloadOp.isFinishDownloadByAlbumIdAndTvId(_dObj.albumId, _dObj.tvId);
							if (_dObj == null) {
								UIUtils.toast(SDKDownloadActivity.this, ResourcesTool.getResourceIdForString("phone_download_finish_play_error"));
							}else {
								// Four statistics slots: the first two are set here and the last
								// two stay null.
								Object[] mForStatistics = new Object[4];
								mForStatistics[0] = 12;
								mForStatistics[1] = "";
								ControllerManager.getPlayerController().play(SDKDownloadActivity.this, _dObj, mForStatistics, SDKPlayerActivity.class);
							}
						}

					}
				}
			});
			int size = mDownloadedAdatper.getCount();
			// With no finished items the empty view is requested unless the in-progress list
			// (child 1) is on screen; the "downloaded" tag makes the handler disable the delete
			// button as well.
			if (size == 0&&getDownloadListLayout()!=1) {
				//下载完成列表为空
				mHandler.obtainMessage(SET_DOWNLOAD_LISTLAYOUT, "downloaded").sendToTarget();
			}
			// drawDownloading writes the same preference right after this in both onResume and the
			// delete path, so after a full load the stored value is the in-progress count.
			SharedPreferencesFactory.setDownloadCount(this, String.valueOf(size));
			// Sent through mHandler after SET_DOWNLOADED_ADAPTER, and messages sent from one
			// thread to one Handler run in send order, so the notify reaches the attached adapter.
			mHandler.sendEmptyMessage(NOTIFY_DOWNLOADED_ADAPTER);
		}
	}

	/**
	 * 是否显示菜单
	 * @return
	 */
	private boolean isMenuOnShowing() {
		// Also false once onDestroy has nulled the layout.
		return meunLayout!=null&&meunLayout.getVisibility()==View.VISIBLE;
	}
	/**
	 * Finds a TextView under includeView and sets either the first argument as is (valueResId 0)
	 * or the string resource formatted with all arguments, trimmed. Returns without change when no
	 * arguments are given, includeView is null or the view is not found; a first argument that
	 * StringUtils.isEmpty reports empty is replaced by "" first.
	 */
	private void setText(int viewResId, int valueResId, Object... _txt) {
        if (StringUtils.isEmptyArray(_txt) || includeView == null) return;
        TextView mTextView = (TextView)includeView.findViewById(viewResId);
        if (mTextView != null) {
            if (StringUtils.isEmpty(String.valueOf(_txt[0]))) _txt[0] = "";
            mTextView.setText(valueResId == 0 ? String.valueOf(_txt[0]).trim() : getString(valueResId, _txt).trim());
        }
	}

	/**
	 * 设置下载界面选择
	 * @param whichChild
	 */
	private void setDownloadListLayout(int whichChild) {
		// Index convention used across the class: 0 finished list, 1 in-progress list, 2 empty
		// view; choosing 2 also restyles the empty view and sets its no_video message. Nothing
		// happens once onDestroy has nulled the flipper.
		if (downloadListLayout != null) {

			downloadListLayout.setDisplayedChild(whichChild);
			if (whichChild==2) {
				oppoEmptyBottle.useDeepColorStyle(true);
				oppoEmptyBottle.setMessage(ResourcesTool.getResourceIdForString("no_video"));
			}
		}
	}
	/**
	 * Stores the given list and, when IS_OFFlINE_91_VIDEO is set, appends one DOWNLOAD_91 entry
	 * per file ending in .mp4 (any case) directly inside a fixed folder under external storage;
	 * subfolders are skipped. A missing folder or a null listing leaves the list as given. The
	 * parameter shadows the field, so a null input gets a new list assigned to both before adding.
	 * Callers pass a freshly queried list each time, so files are not appended twice.
	 */
	public void setFinishDownloadList(ArrayList<DownloadObject> _finishDownloadList) {
		this._finishDownloadList = _finishDownloadList;
		//添加扫描到的视频
		if(SDKConstants.IS_OFFlINE_91_VIDEO) {
			File path = Environment.getExternalStorageDirectory();
			File file = new File(path+"/QiYiVideo_Local/QiYiVideo_91");
			if (!file.exists()) {
				return;
			}
			File[]  files = file.listFiles();
			if (files == null) {
				return;
			}
			for (File currentFile : files) {
				if (!currentFile.isDirectory()) {
					if(isMp4File(currentFile.getName())) {
						DownloadObject tempObject = new DownloadObject();
						tempObject.fileName = currentFile.getName();
						tempObject.fileSize = currentFile.length();
						tempObject.text = getMp4FileNameText(currentFile.getName());
						tempObject.fDownloadRequestUrl = currentFile.getAbsolutePath();
						tempObject.downloadSource =  DownloadObject.DownloadSource.DOWNLOAD_91;
						if (_finishDownloadList==null) {

							_finishDownloadList =new ArrayList<DownloadObject>();
							this._finishDownloadList = _finishDownloadList;
						}
						_finishDownloadList.add(tempObject);
					}
				}
			}
		}
	}
	/**
	 * 是否是mp4视频
	 * @param fileName
	 * @return
	 */
	private boolean isMp4File(String fileName) {
		// Case-insensitive, so "a.MP4" and "a.mp4" both match; null gives false.
		return fileName != null ? fileName.toUpperCase().endsWith(".MP4") : false;
	}
	/**
	 * 得到 视频的名字
	 * @param fileName
	 * @return
	 */
	private String getMp4FileNameText(String fileName) {
		// Keeps the text after the last underscore and drops the last four characters:
		// "show_ep_Title.mp4" splits into [show, ep, Title.mp4] and yields "Title", while
		// "clip.mp4" has no underscore and becomes "clip". Only names that passed isMp4File arrive
		// here, so the four characters dropped are the extension.
		if (fileName != null&&!fileName.equals("")) {
			String[] split = fileName.split("_");
			fileName = split[split.length-1];
			fileName = fileName.substring(0, fileName.length()-4);
		}
		return fileName;
	}

	/** 正在下载列表变化的回调 */
	private synchronized void downloadingChanged() {
		// Called on the main thread from mHandler; points the existing adapter at the task's
		// current running list instead of building a new one, so the ListView keeps its adapter.
		// Skipped until drawDownloading has created the adapter.
		if (mDownloadingAdatper != null) {
			mDownloadingAdatper.ifFinish = false;
			mDownloadingAdatper.mObjectList = SDKController.getInstance().singleTask
					.getRunningList();
			mDownloadingAdatper.notifyDataSetChanged();
		}
	}

	/** 下载完成列表变化的回调 */
	private synchronized void downloadedChanged() {
		// Re-queries finished records and rescans MP4 files on the main thread, then swaps the
		// combined list into the existing adapter.
		if (mDownloadedAdatper != null) {
			mDownloadedAdatper.ifFinish = true;
			ArrayList<DownloadObject> downloadRecordByFinish = DataBaseFactory.mDownloadOp
					.getDownloadRecordByFinish(false);
			this.setFinishDownloadList(downloadRecordByFinish);
			mDownloadedAdatper.mObjectList = _finishDownloadList;
			mDownloadedAdatper.notifyDataSetChanged();
		}
	}

	/**
	 * The second query flag is true only when StorageCheckor.checkSdcard fails. Entry 0 of the
	 * returned map is used as the in-progress list, and each item there that is not in
	 * SingleBackgroundTask's running list is added or updated in it. With a null or empty map the
	 * adapter is built on a null list.
	 */
	private synchronized void drawDownloading() {
		if (downloading_listview != null && mHandler != null) {
			ArrayList<DownloadObject> downloadingList = null;
			Map<Integer, List<DownloadObject>> map = null;
			if (!StorageCheckor.checkSdcard(this)) {
				map = DataBaseFactory.mDownloadOp.getDownloadRecordByAll(false,true);
			}
			else
				map = DataBaseFactory.mDownloadOp.getDownloadRecordByAll(false,false);
			if (map != null && map.size() > 0) {

				downloadingList = (ArrayList<DownloadObject>) map.get(0);
				ArrayList<DownloadObject> runningList = SingleBackgroundTask.getInstance().getRunningList();
				for (DownloadObject downloadObject : downloadingList) {
					// contains compares with DownloadObject.equals, so an item equal to a running
					// one is not handed to the task again.
					if (!runningList.contains(downloadObject))
						SingleBackgroundTask.getInstance().addOrUpdateDownloadObject(downloadObject);
				}
			}

			// The third argument is false for the in-progress adapter and true for the finished
			// one.
			mDownloadingAdatper = new DownloadAdapter(this, downloadingList, false);
			Message msg = mHandler.obtainMessage(SET_DOWNLOADING_ADAPTER);
			msg.obj = mDownloadingAdatper;
			mHandler.sendMessage(msg);
			downloading_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {


				}
			});
			int unfinishsize = mDownloadingAdatper.getCount();
			// The untagged message keeps the delete button's enabled state and only shows the
			// empty view; it is skipped while the finished list (child 0) is on screen.
			if (unfinishsize==0&&getDownloadListLayout()!=0&&mHandler!=null) {

				mHandler.sendEmptyMessage(SET_DOWNLOAD_LISTLAYOUT);
			}
			SharedPreferencesFactory.setDownloadCount(this, String.valueOf(mDownloadingAdatper.getCount()));
			mHandler.sendEmptyMessage(NOTIFY_DOWNLOADING_ADAPTER);
			// Closes an open edit menu after every reload.
			mHandler.sendEmptyMessage(HIDE_MENU);
		}
	}
	/**
	 *获得下载即列表界面
	 */
	private int getDownloadListLayout() {
		// -1 means onDestroy has already cleared the flipper; callers compare the result with 0, 1
		// and 2.
		return downloadListLayout!=null?downloadListLayout.getDisplayedChild():-1;
	}


	//	=================== 菜单滑动部分 =========================
	private boolean menuluancher(boolean ifLuanch) {
		// true slides the menu up from 100 pixels below into place and hides the delete button;
		// false slides it down by 100 pixels and shows the button. Visibility is set right after
		// the animation starts. Always returns false.
		if (meunLayout!=null) {
			AnimationSet mAnimationSet = new AnimationSet(true);

			TranslateAnimation mTranslateAnimation =null;
			if (ifLuanch) {

				mTranslateAnimation = new TranslateAnimation(0, 0,
						100, 0);
				selectDelete.setVisibility(View.INVISIBLE);
			}
			else {

				mTranslateAnimation = new TranslateAnimation(0, 0,
						0, 100);
				selectDelete.setVisibility(View.VISIBLE);
			}
			mTranslateAnimation.setFillBefore(true);
			// The same 500 ms duration applies in both directions.
			mTranslateAnimation.setDuration(500);
			mAnimationSet.addAnimation(mTranslateAnimation);
			meunLayout.startAnimation(mAnimationSet);
			meunLayout.setVisibility(ifLuanch?View.VISIBLE:View.GONE);
		}
		return false;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);


	}
	/**
	 * Back is intercepted only while the edit menu is visible: the menu is closed, then edit mode
	 * is toggled for the list on screen as the delete button does, and the key is reported
	 * handled. Other keys, or back with the menu hidden, go to the default handling, which for
	 * back finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&&meunLayout.getVisibility()==View.VISIBLE) {

			menuluancher(false);

			// Any child other than 0, including the empty view, toggles the in-progress adapter
			// here.
			int mDisplayedChild = getDownloadListLayout();
			if (mDisplayedChild == 0)
			{
				mDownloadedAdatper.mOnCancel =!mDownloadedAdatper.mOnCancel;
				menuluancher(mDownloadedAdatper.mOnCancel);
				setReFreshList(!isReFreshList);
				if (!mDownloadedAdatper.mOnCancel)
				{
					// Leaving edit mode drops any pending selection.
					mDownloadedAdatper.mRemoveDObjList.clear();
				}
				mDownloadedAdatper.notifyDataSetChanged();
			}
			else
			{
				mDownloadingAdatper.mOnCancel =!mDownloadingAdatper.mOnCancel;
				menuluancher(mDownloadingAdatper.mOnCancel);
				mDownloadingAdatper.notifyDataSetChanged();
				setReFreshList(!mDownloadingAdatper.mOnCancel);
				if (!mDownloadingAdatper.mOnCancel)
				{
					mDownloadingAdatper.mRemoveDObjList.clear();
				}
				mDownloadingAdatper.notifyDataSetChanged();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	// 根据下载状态刷新列表
	@Override
	public void notifyDownloadStatusChange(int state) {
		// Only posts messages, so list work happens on mHandler's main thread whatever thread
		// reports the change. Codes 1, 2, 3, 4 and 8 refresh the in-progress list, 6 refreshes
		// both lists and their counts, 7 refreshes the in-progress list and shows the storage
		// toast; 5 and every other code are ignored.
		switch (state) {
		case 1:
			mHandler.sendEmptyMessage(DRAW_DOWNLOADING);
			break;
		case 2:
			mHandler.sendEmptyMessage(DRAW_DOWNLOADING);
			break;
		case 3:

			mHandler.sendEmptyMessage(DRAW_DOWNLOADING);
			break;
		case 4:

			mHandler.sendEmptyMessage(DRAW_DOWNLOADING);
			break;
		case 6:

			mHandler.sendEmptyMessage(DRAW_DOWNLOADING_DOWNLOADED);
			break;
		case 7:
			mHandler.sendEmptyMessage(DRAW_DOWNLOADING_SDFULL);

			break;
		case 8:

			mHandler.sendEmptyMessage(DRAW_DOWNLOADING);
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the clicked view's id with ids resolved by name on each click; the first matching
	 * branch wins.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()==ResourcesTool.getResourceIdForID("phoneDownloadFinish"))
		{
			// Once the view is selected, later clicks on it skip this branch.
			if (!v.isSelected())
			{
				v.setSelected(true);
				if (mDownloadedAdatper != null) {

					mDownloadedAdatper.mOnCancel = false;
					mDownloadedAdatper.ifFinish =true;
					// Shows the finished list, or the empty view when it has no items.
					setDownloadListLayout(mDownloadedAdatper.getCount()!=0?0:2);
				}

				if (isMenuOnShowing()) {

					menuluancher(false);
				}
				mDownloadedAdatper.notifyDataSetChanged();
			}
		}
		else if (v.getId()==ResourcesTool.getResourceIdForID("phoneDownloadUnFinish"))
		{
			if (!v.isSelected())
			{
				v.setSelected(true);
				if (mDownloadingAdatper != null) {

					mDownloadingAdatper.mOnCancel = false;
					mDownloadingAdatper.ifFinish =false;
					mDownloadingAdatper.notifyDataSetChanged();
					setDownloadListLayout(mDownloadingAdatper.getCount()!=0?1:2);
				}
				if (isMenuOnShowing()) {

					menuluancher(false);
				}
			}
		}
		else if(v.getId() == ResourcesTool.getResourceIdForID("phoneDownloadFuncBtn"))
		{
			int mDisplayedChild = getDownloadListLayout();
			//显示空列表时不予处理
			if (mDisplayedChild != 2) {

				// mOnCancel on the adapter marks edit mode; the slide menu follows its new value,
				// and turning it off clears the selection. Nothing happens while the empty view
				// (child 2) is shown.
				if (mDisplayedChild == 0)
				{
					mDownloadedAdatper.mOnCancel =!mDownloadedAdatper.mOnCancel;
					menuluancher(mDownloadedAdatper.mOnCancel);
					setReFreshList(!isReFreshList);
					if (!mDownloadedAdatper.mOnCancel)
					{
						mDownloadedAdatper.mRemoveDObjList.clear();
					}
					mDownloadedAdatper.notifyDataSetChanged();
				}
				else
				{
					mDownloadingAdatper.mOnCancel =!mDownloadingAdatper.mOnCancel;
					menuluancher(mDownloadingAdatper.mOnCancel);
					mDownloadingAdatper.notifyDataSetChanged();
					setReFreshList(!mDownloadingAdatper.mOnCancel);
					if (!mDownloadingAdatper.mOnCancel)
					{
						mDownloadingAdatper.mRemoveDObjList.clear();
					}
					mDownloadingAdatper.notifyDataSetChanged();
				}
			}
		}

		else if(v.getId() == ResourcesTool.getResourceIdForID("phoneRemoveMenu"))
		{
			// Deletes only the selected items of the list on screen, then rebuilds; an empty
			// selection shows a toast instead.
			if (getDownloadListLayout()==0)
			{
				if (mDownloadedAdatper != null) {
					if (!StringUtils.isEmptyList(mDownloadedAdatper.mRemoveDObjList)){
                        //清除91视频
                        removeFinishObjList();
						mDownloadedAdatper.notifyDataSetChanged();
						// removeFinishObjList has already taken the scanned MP4 entries out of
						// mRemoveDObjList, so only database records remain; the task's finished
						// list is replaced by the query result only when some of them are left.
						if (mDownloadedAdatper.mRemoveDObjList!=null && mDownloadedAdatper.mRemoveDObjList.size()>=1){
							SDKController.getInstance().singleTask
							.setFinishDownloadList(DataBaseFactory.mDownloadOp
									.getDownloadRecordByFinish(false, mDownloadedAdatper.mRemoveDObjList));
						}
						// Both redraws run synchronously on the main thread here, each posting its
						// new adapter through mHandler.
						drawDownloaded();
						drawDownloading();
						setReFreshList(true);
					}
					else {
						UITools.showToast(this, ResourcesTool.getResourceIdForString("phone_download_no_choose_data"));
					}
				}
				// The delete button is enabled only while the list on screen still has items, and
				// its color follows the enabled state.
				selectDelete.setEnabled((mDownloadedAdatper==null||mDownloadedAdatper.getCount()<=0)?false:true);
				if (!selectDelete.isEnabled()) {

					selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("player_port_delete_disable")));
				}
				else {

					selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("color_port_bottom_menu")));
				}
			}
			else
			{
				if (mDownloadingAdatper != null) {
					if (!StringUtils.isEmptyList(mDownloadingAdatper.mRemoveDObjList)){
						// Selected items are removed from the adapter's own list before their
						// tasks are cancelled, and that trimmed list seeds a fresh adapter with
						// edit mode off.
						for (DownloadObject downloadObject : mDownloadingAdatper.mRemoveDObjList) {

							mDownloadingAdatper.mObjectList.remove(downloadObject);
						}
						ControllerManager.getDownloadController().removeDownloadTask(mDownloadingAdatper.mRemoveDObjList);
						mDownloadingAdatper.notifyDataSetChanged();
						// The new adapter is attached by SET_DOWNLOADING_ADAPTER and the menu
						// closed by HIDE_MENU on later handler turns.
						mDownloadingAdatper = new DownloadAdapter(this, mDownloadingAdatper.mObjectList, false);
						mDownloadingAdatper.mOnCancel = false;
						Message msg = mHandler.obtainMessage(SET_DOWNLOADING_ADAPTER);
						msg.obj = mDownloadingAdatper;
						mHandler.sendMessage(msg);
						mHandler.sendEmptyMessage(NOTIFY_DOWNLOADING_ADAPTER);
						mHandler.sendEmptyMessage(HIDE_MENU);
						setReFreshList(true);
						// Cancels the download status notification once the tasks are removed.
						ControllerManager.getDownloadController().getDownloadStatusNotification().notificationCancel();
					}
					else {
						UITools.showToast(this, ResourcesTool.getResourceIdForString("phone_download_no_choose_data"));
					}
				}
				selectDelete.setEnabled((mDownloadingAdatper==null||mDownloadingAdatper.getCount()<=0)?false:true);
				if (!selectDelete.isEnabled()) {

					selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("player_port_delete_disable")));
				}
				else {

					selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("color_port_bottom_menu")));
				}
			}
		}
		else if(v.getId() == ResourcesTool.getResourceIdForID("phoneCancelMenu"))
		{
			// The confirmation text follows the tab visible at click time; the tab is read again
			// when the listener runs.
			int msgId = ResourcesTool.getResourceIdForString("dialog_clear_local_download");
			if (downloadListLayout!=null) {

				if (downloadListLayout.getDisplayedChild()==0) {
					msgId = ResourcesTool.getResourceIdForString("dialog_clear_local_download");
				}
				else {
					msgId = ResourcesTool.getResourceIdForString("dialog_clear_local_download_no_finish");
				}
			}
			// Clears every item of the list on screen. For the finished list the scanned MP4 files
			// are deleted first, the rest go to removeDownloadTask and both lists are redrawn; for
			// the in-progress list all tasks are removed and only that list is redrawn.
			DialogInterface.OnClickListener eqs = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (getDownloadListLayout()==0) {
						if (mDownloadedAdatper != null) {
							if (!StringUtils.isEmptyList(mDownloadedAdatper.mObjectList)) {

								removeAllFinishObjList();
								mDownloadedAdatper.notifyDataSetChanged();
								SDKController.getInstance().singleTask
								.setFinishDownloadList(DataBaseFactory.mDownloadOp
										.getDownloadRecordByFinish(false, mDownloadedAdatper.mRemoveDObjList));
								drawDownloaded();
								drawDownloading();
								setReFreshList(true);
							}

							selectDelete.setEnabled((mDownloadedAdatper==null||mDownloadedAdatper.getCount()<=0)?false:true);
							if (!selectDelete.isEnabled()) {

								selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("player_port_delete_disable")));
							}
							else {

								selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("color_port_bottom_menu")));
							}
						}
					}
					else
					{
						if (mDownloadingAdatper != null) {
							if (!StringUtils.isEmptyList(mDownloadingAdatper.mObjectList)){
								ControllerManager.getDownloadController()
								.removeDownloadTask(mDownloadingAdatper.mObjectList);
								mDownloadingAdatper.notifyDataSetChanged();
								drawDownloading();
								ControllerManager.getDownloadController().getDownloadStatusNotification().notificationCancel();
							}
							selectDelete.setEnabled((mDownloadingAdatper==null||mDownloadingAdatper.getCount()<=0)?false:true);
							if (!selectDelete.isEnabled()) {

								selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("player_port_delete_disable")));
							}
							else {

								selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("color_port_bottom_menu")));
							}
						}
					}
				}
			};
			// QyBuilder.call gets the title, confirm label, cancel label and message strings, with
			// eqs as the listener for the confirming choice and null for the other.
			QyBuilder.call(this, getString(ResourcesTool.getResourceIdForString("menu_phone_download_clear")),
					getString(ResourcesTool.getResourceIdForString("btn_clear_ok")),
					getString(ResourcesTool.getResourceIdForString("btn_clear_cancle")),
					getString(msgId),
					eqs, null);
		}
		else if(v.getId() == back_btn.getId()||v.getId() == ResourcesTool.getResourceIdForID("back")||v.getId() == ResourcesTool.getResourceIdForID("titleText"))
		{
			// back_btn, the view with id back and titleText all close the activity.
			finish();
		}
		else if(v.getId() == ResourcesTool.getResourceIdForID("downloadedLayout"))
		{
			// Clicking the tab that is already current, whose underline is visible, does nothing.
			if (downloadedUnderline != null &&downloadedUnderline.getVisibility() == View.VISIBLE) return;

			changeTab(v.getId());

			if (mDownloadedAdatper != null) {

				mDownloadedAdatper.mOnCancel = false;
				mDownloadedAdatper.ifFinish =true;
				setDownloadListLayout(mDownloadedAdatper.getCount()!=0?0:2);
			}

			if (isMenuOnShowing()) {

				menuluancher(false);
			}
			if (mDownloadedAdatper != null) {
				mDownloadedAdatper.notifyDataSetChanged();
			}
		}
		else if(v.getId() == ResourcesTool.getResourceIdForID("downloadingLayout"))
		{
			// Same early return for the in-progress tab.
			if (downloadingUnderline != null && downloadingUnderline.getVisibility() == View.VISIBLE) return;

			changeTab(v.getId());
			if (mDownloadingAdatper != null) {

				mDownloadingAdatper.mOnCancel = false;
				mDownloadingAdatper.ifFinish =false;
				mDownloadingAdatper.notifyDataSetChanged();
				setDownloadListLayout(mDownloadingAdatper.getCount()!=0?1:2);
			}
			if (isMenuOnShowing()) {

				menuluancher(false);
			}
		}
		else if(v.getId() == ResourcesTool.getResourceIdForID("selectDelete"))
		{
			int mDisplayedChild = getDownloadListLayout();
			//显示空列表时不予处理
			if (mDisplayedChild != 2) {

				if (mDisplayedChild == 0) 
				{
					mDownloadedAdatper.mOnCancel =!mDownloadedAdatper.mOnCancel;
					menuluancher(mDownloadedAdatper.mOnCancel);
					setReFreshList(!isReFreshList);
					if (!mDownloadedAdatper.mOnCancel)
					{
						mDownloadedAdatper.mRemoveDObjList.clear();
					}
					mDownloadedAdatper.notifyDataSetChanged();
				}
				else
				{
					mDownloadingAdatper.mOnCancel =!mDownloadingAdatper.mOnCancel;
					menuluancher(mDownloadingAdatper.mOnCancel);
					mDownloadingAdatper.notifyDataSetChanged();
					setReFreshList(!mDownloadingAdatper.mOnCancel);
					if (!mDownloadingAdatper.mOnCancel)
					{
						mDownloadingAdatper.mRemoveDObjList.clear();
					}
					mDownloadingAdatper.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Highlights the chosen tab's label and underline and recomputes the delete button from that
	 * tab's item count; any other id changes nothing.
	 */
	private void changeTab(int viewId) {
		if (viewId==ResourcesTool.getResourceIdForID("downloadedLayout")) {

			downloadedText.setTextColor(this.getResources().getColor(ResourcesTool.getResourceIdForColor("oppo_font_green")));
			downloadingText.setTextColor(this.getResources().getColor(ResourcesTool.getResourceIdForColor("oppo_font_white")));
			downloadedUnderline.setVisibility(View.VISIBLE);
			downloadingUnderline.setVisibility(View.INVISIBLE);

			selectDelete.setEnabled((mDownloadedAdatper==null||mDownloadedAdatper.getCount()<=0)?false:true);
			if (!selectDelete.isEnabled()) {

				selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("player_port_delete_disable")));
			}
			else {

				selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("color_port_bottom_menu")));
			}
		}
		else if(viewId == ResourcesTool.getResourceIdForID("downloadingLayout")){

			downloadedText.setTextColor(this.getResources().getColor(ResourcesTool.getResourceIdForColor("oppo_font_white")));
			downloadingText.setTextColor(this.getResources().getColor(ResourcesTool.getResourceIdForColor("oppo_font_green")));
			downloadedUnderline.setVisibility(View.INVISIBLE);
			downloadingUnderline.setVisibility(View.VISIBLE);

			selectDelete.setEnabled((mDownloadingAdatper==null||mDownloadingAdatper.getCount()<=0)?false:true);
			if (selectDelete.isEnabled()) {

				selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("color_port_bottom_menu")));
			}
			else {

				selectDelete.setTextColor(getResources().getColor(ResourcesTool.getResourceIdForColor("player_port_delete_disable")));
			}
		}
	}

	//删除选中的已下载视频
	private void removeFinishObjList(){
        //清除91视频
        removeDownload91File(mDownloadedAdatper.mRemoveDObjList,true);
		// removeDownload91File removes the scanned MP4 entries from mRemoveDObjList and from the
		// task's finished list, so only database downloads reach removeDownloadTask.
		ControllerManager.getDownloadController().removeDownloadTask(mDownloadedAdatper.mRemoveDObjList);
	}

	/**
	 * 清空完成下载的全部文件
	 */
	private void removeAllFinishObjList(){
        //清除91视频
        removeDownload91File(mDownloadedAdatper.mObjectList,false);
		// Same split for the whole finished list; the scanned entries are taken out of mObjectList
		// but not removed from the task's finished list.
		ControllerManager.getDownloadController().removeDownloadTask(mDownloadedAdatper.mObjectList);
	}

    /**
     *
     * 删除列表中的91视频文件, deleteFinishListData 为 true 时同时从下载完成列表中删除
     * @param mObjectList
     */
    private void removeDownload91File(List<DownloadObject> mObjectList,boolean deleteFinishListData){
        // Does nothing unless IS_OFFlINE_91_VIDEO is set. The index advances only when an item is
        // kept, because remove shifts the next item into slot i: for [A91, B, C91] it removes A (i
        // stays 0), keeps B (i becomes 1), removes C and ends with [B]. The caller's list is
        // changed in place.
        if(SDKConstants.IS_OFFlINE_91_VIDEO) {
            for (int i=0;i<mObjectList.size();) {
                DownloadObject currObj = mObjectList.get(i);
                if (currObj.downloadSource==DownloadObject.DownloadSource.DOWNLOAD_91) {
                    mObjectList.remove(currObj);
                    File file = new File(currObj.fDownloadRequestUrl);
                    file.delete();
                    //下载完成列表删除
					if (deleteFinishListData)
						SDKController.getInstance().singleTask.removeFinishDownloadObject(currObj);
				} else {
					i++;
				}
			}
		}
	}


	private void setReFreshList(boolean isReFreshList) {
		this.isReFreshList = isReFreshList;
	}

	/**
	 * Registers again so an activity that went through onStop and onStart still receives status
	 * changes.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		DownloadController.downloadListener = this;
	}
	/**
	 * Writes every in-progress record back with updateDownloadRecord, then detaches the list
	 * listeners, drops view references and clears the static listener so DownloadController no
	 * longer calls this activity. Removing mHandler's pending messages keeps queued refreshes from
	 * running against the nulled views.
	 */
	@Override
	protected synchronized void onDestroy() {
		if (mDownloadingAdatper != null) {


			for (DownloadObject d: mDownloadingAdatper.mObjectList) {
				DataBaseFactory.mDownloadOp.updateDownloadRecord(d);
			}
		}
		if (downloaded_listview!=null) {

			downloaded_listview.setOnItemClickListener(null);
			downloaded_listview = null;
		}
		if (downloading_listview!=null) {

			downloading_listview.setOnItemClickListener(null);
			downloading_listview = null;
		}
		oppoEmptyBottle.destroyDrawingCache();
		oppoEmptyBottle.removeAllViews();
		oppoEmptyBottle = null;
		detector = null;
		includeView.destroyDrawingCache();
		includeView = null;
		downloadListLayout = null;
		meunLayout = null;
		menuRemove = null;
		if (_finishDownloadList!=null) {

			_finishDownloadList.clear();
			_finishDownloadList = null;
		}
		if (mHandler!=null)
			mHandler.removeCallbacksAndMessages(null);
		DownloadController.downloadListener = null;
		super.onDestroy();
		System.gc();
	}
	// ============= 手势 =================================START

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Every gesture callback other than onFling reports nothing handled.
		return false;
	}
	/**
	 * A horizontal move of over 120 pixels switches tabs by clicking the tab view, reusing
	 * onClick: from x=400 to x=250 gives 150 and opens the in-progress tab, from 250 to 400 gives
	 * -150 and opens the finished tab. Vertical distance and velocity are ignored, and the fling
	 * is always reported handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (downloadedLayout != null) {
			if (e1.getX() - e2.getX() > 120) {  
				//向左滑动, 切换到正在下载
				downloadingLayout.performClick();
			} 
			else if (e1.getX() - e2.getX() < -120) {  
				downloadedLayout.performClick();
			} 
		}
		return true;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {

	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {

	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	/**
	 * Handler.Callback method; returning false lets a Handler using this activity as its callback
	 * fall through to its own handleMessage. mHandler is built without a callback and handles its
	 * messages itself.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * 手势类
	 */
	GestureDetector detector;
	/**
	 * Every touch goes to detector before normal dispatch, so flings are seen even when a child
	 * such as a ListView consumes the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Touches that no child consumed also go to detector, and its result is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
	// ============= 手势 =================================END

	private class SDKUncaughExceptionHandler implements Thread.UncaughtExceptionHandler
	{
		/**
		 * Logs the exception's message, localized message and cause, then prepares a Looper on the
		 * failing thread so a Toast can be shown from it, finishes the activity and enters
		 * Looper.loop, which keeps that thread processing its message queue.
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable ex)
		{
			Log.e("SDKUncaughExceptionHandler--Message ", ex.getMessage());
			Log.e("SDKUncaughExceptionHandler--LocalizedMessage ", ex.getLocalizedMessage());
			Log.e("SDKUncaughExceptionHandler--Cause ", ex.getCause().toString());
			Looper.prepare();
			Toast.makeText(SDKDownloadActivity.this, ResourcesTool.getResourceIdForString("toast_error"), Toast.LENGTH_SHORT).show();
			SDKDownloadActivity.this.finish();
			Looper.loop();
		}
	};
}
