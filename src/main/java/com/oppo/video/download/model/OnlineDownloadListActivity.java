/*
 * Shows the episodes of one album as a downloadable grid or list, fetched page by page from a JSON
 * endpoint, with a footer menu and a picker for the download definition. onCreate builds the views
 * and the scroll listener, then requests page 1. Volley delivers the response, a pool thread
 * parses it into a VideoDetail, and mHandler on the main thread either builds the adapter for the
 * album's show type or appends a later page to the view held in mRefreshPageView. Scrolling to the
 * last item requests the next page, guarded by mIsLoadingPage and bounded by mMaxPage. On resume,
 * download states from SDKDownloader are copied into DownloadStateManager so the adapters can mark
 * each episode, and the footer button shows the unfinished count.
 */
package com.oppo.video.download.model;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.VideoData;
import com.oppo.video.basic.model.VideoDetail;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.basic.view.OptionMenuItem;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.download.utils.DownloadUtils;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.DownloadStateManager;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.PopupListViewWrapper;
import com.oppo.video.onlineplayer.view.EpisodeAdapter;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.widget.HeaderFooterGridView;
import com.oppo.video.widget.NoNetwork;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.velreren.android.corejar.model.DownloadObject;

public class OnlineDownloadListActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Used as the logging tag and as the tag on every Volley request this activity queues.
   */
  static final String            TAG                    = OnlineDownloadListActivity.class.getSimpleName();

  /**
   * Default album id, replaced in onCreate by the intent's "aid" extra; getStringExtra yields null
   * when that extra is absent.
   */
  String                         mAid                   = "ad8c5f191533c4c33e4cc191cca6ba08";
  String                         mTitleString           = "what";

  private AbsListView            mEpisodeListView;

  /**
   * Message code for the first page, whose handling builds the adapter for the show type.
   */
  final static int               MSG_USE_DOWNLOAD_DATA  = 0x200;

  /**
   * Message code for a later page, whose episodes are appended to the data already shown.
   */
  final static int               MSG_REFRESH_EPISODE_PAGE_DATA  = 0x201;

  /**
   * Taken from each parsed VideoDetail: 1 selects the grid adapter, 0 the normal list adapter and
   * 2 the variety list adapter.
   */
  private int                    mShowType;

  private HeaderFooterGridView   mDownloadGridView;

  private ListView               mDownloadListView;

  private View                   mEpisodeDownloadHeaderView;

  private TextView               mDefinitionButton;

  private EpisodeGridAdapter     mDownloadGridAdapter;

  private EpisodeListAdapter     mDownloadListAdapter;
  private EpisodeListAdapter     mDownloadVarietyAdapter;

  private RelativeLayout         mDownloadDialogView;

  private NoNetwork              mNoNetworkView;

  /**
   * Episodes shown so far; setupEpisodeInfos returns a LinkedList, which refreshEpisodePageData
   * relies on when it casts this field back.
   */
  private List<EpisodeInfo>      mDownloadEpisodeData;

  private OptionMenuFooter       mDownloadDialogMenuBar;

  private int                    mPageSize;

  /**
   * Page count rounded up from the pager total and page size; onScroll stops requesting once the
   * next page would exceed it.
   */
  private int                    mMaxPage;

  /**
   * List or grid that receives appended pages; showDownloadListGridView stores its adapter under
   * tag R.id.tag1.
   */
  protected AbsListView          mRefreshPageView;

  /**
   * One-based number of the last page requested; incremented before a page request and decremented
   * if that request fails.
   */
  protected int                  mCurrentDownloadPage   = 1;

  /**
   * Set by onScroll and getJsonObjectString, cleared by getJsonValue or onPageRequestFailed.
   */
  protected boolean              mIsLoadingPage         = false;
  private AbsListView.OnScrollListener mPageOnScrollListener;

  private DefinitionPopupList                     mDefinitionList;

  /**
   * Definitions offered in the portrait popup, built once by initDefinitionList.
   */
  private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos_port;

  /**
   * Definition chosen for downloads; stays null until initDefinitionList runs, and getDownloadCode
   * converts its code.
   */
  private DefinitionPopupList.DefinitionInfo      mDownloadDefinition;

  /**
   * Popup showing mDefinitionList; recreated on each show and nulled when dismissed.
   */
  private PopupWindow                             mDefinitionWindow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.online_download_list);
    if (getIntent() != null) {
      mAid = getIntent().getStringExtra("aid");
      mTitleString = getIntent().getStringExtra("title");
    }
    MyLog.e(TAG, " onCreate aid " + mAid);
    // The views must exist before the request because the handler fills them, and initListener
    // must run before the first response because showDownloadListGridView attaches
    // mPageOnScrollListener.
    initDownloadDialogView();
    initListener();
    // Page 1 is requested here; later pages come from onScroll, and a retry of page 1 from the
    // no-network view.
    String url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, 1, 1, 1);
    getJsonObjectString(url, MSG_USE_DOWNLOAD_DATA);
  }

  /**
   * Builds the two footer items, close and view downloads, with left and right background
   * drawables chosen for the black or normal theme.
   */
  private List<View> initDownloadMenuItems() {
    List<View> menuItems = new ArrayList<View>();

    int leftBG, rightBG;

    if (ThemeManager.getInstance().getIsBlackTheme()) {
      leftBG = R.drawable.option_menu_item_left_bg_black;
    } else {
      leftBG = R.drawable.option_menu_item_left_bg;
    }
    if (ThemeManager.getInstance().getIsBlackTheme()) {
      rightBG = R.drawable.option_menu_item_right_bg_black;
    } else {
      rightBG = R.drawable.option_menu_item_right_bg;
    }

    // menu items - close window, view downloads
    OptionMenuItem item = new OptionMenuItem(this, R.id.option_menu_close_window, R.string.download_grid_view_menu_close_window, leftBG);
    OptionMenuItem item2 = new OptionMenuItem(this, R.id.option_menu_view_downloads, R.string.download_grid_view_menu_view_downloads, rightBG);
    menuItems.add(item);
    menuItems.add(item2);
    return menuItems;
  }

  /**
   * Finds the dialog views, inflates the header holding the definition button, pins the footer
   * menu to the bottom of the dialog, and sets up the retry view and the definition list.
   */
  private void initDownloadDialogView() {

    TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
    mTitleBar.setTitle(mTitleString);
    mDownloadDialogView = (RelativeLayout) findViewById(R.id.rl_download_dialog);
    mDownloadGridView = (HeaderFooterGridView) mDownloadDialogView.findViewById(R.id.gv_download);
    mDownloadListView = (ListView) mDownloadDialogView.findViewById(R.id.lv_download);
    // The header is inflated without a parent; it is added to the grid or list only once the show
    // type is known.
    mEpisodeDownloadHeaderView = getLayoutInflater().inflate(R.layout.online_play_download_grid_header, null);

    mDefinitionButton = (TextView) mEpisodeDownloadHeaderView.findViewById(R.id.tv_definition);
    mDefinitionButton.setOnClickListener(this);
    List<View> bottomMenuItems = initDownloadMenuItems();
    mDownloadDialogMenuBar = new OptionMenuFooter(this);
    int bg = R.color.my_video_fragment_window_background;
    if (ThemeManager.getInstance().getIsBlackTheme())
      bg = R.color.my_video_fragment_window_background_black;

    mDownloadDialogMenuBar.setBackground(getResources().getDrawable(bg));
    mDownloadDialogMenuBar.setLeftRightPadding(R.dimen.option_menu_bottom_left_right_padding);
    mDownloadDialogMenuBar.addMenuItems(bottomMenuItems);
    // Both items finish this activity; view downloads then opens DownloadActivity with the
    // fromOnline extra, clearing activities above it.
    mDownloadDialogMenuBar.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.option_menu_close_window: {
            OnlineDownloadListActivity.this.finish();
            break;
          }
          case R.id.option_menu_view_downloads: {
            OnlineDownloadListActivity.this.finish();
            Intent downloadActivity = new Intent(OnlineDownloadListActivity.this, DownloadActivity.class);
            downloadActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            downloadActivity.putExtra("fromOnline", true);
            startActivity(downloadActivity);
            break;
          }
          default:
            break;
        }
      }
    });
    // The footer panel is pinned to the bottom of the dialog at the option-menu height; the lists
    // are later laid out above R.id.option_menu_bottom.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelSize(R.dimen.option_menu_bottom_height));
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    View bottomView = mDownloadDialogMenuBar.getPannel();
    bottomView.setLayoutParams(params);
    mDownloadDialogView.addView(bottomView);
    mNoNetworkView = (NoNetwork) findViewById(R.id.no_network_view);
    // Tapping the no-network view repeats the page 1 request that failed.
    mNoNetworkView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MyLog.d(TAG, "mNoNetworkView, onClick");
        String url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, 1, 1, 1);
        getJsonObjectString(url, MSG_USE_DOWNLOAD_DATA);
      }
    });
    // Needs mDefinitionButton, assigned above, because it sets the button text.
    initDefinitionList();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.tv_definition:
        showDefinitionPopup();
        break;
    }
  }

  /**
   * Appends a parsed later page to mDownloadEpisodeData and hands the combined list to the adapter
   * stored on mRefreshPageView, restoring the overscroll that onScroll turned off while loading.
   */
  private void refreshEpisodePageData(VideoDetail videoDetail) {
    LinkedList<EpisodeInfo> pageData = setupEpisodeInfos(videoDetail);
    LinkedList<EpisodeInfo> mainData = (LinkedList<EpisodeInfo>) mDownloadEpisodeData;
    if (mainData != null) {
      OnlinePlayUtils.appendEpisodeData(mainData, pageData);
    }
    mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    EpisodeAdapter mDetailAdapter = (EpisodeAdapter) mRefreshPageView.getTag(R.id.tag1);
    mDetailAdapter.setEpisodeData(mainData);
  }

  /**
   * Created on the main thread, so messages and runnables sent from the pool thread and from
   * Volley run on the UI thread.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_USE_DOWNLOAD_DATA:
          MyLog.e(TAG, "MSG_USE_DOWNLOAD_DATA  ");
          // Parsing also sets mShowType, so the adapter chosen below follows the newest response.
          mDownloadEpisodeData = setupEpisodeInfos((VideoDetail) msg.obj);
          // When the dialog is already visible, the adapter for the current show type gets the new
          // data before the views are set up again.
          if (mDownloadDialogView.getVisibility() == View.VISIBLE) {
            EpisodeAdapter adapter;
            if (mShowType == 1) {
              adapter = mDownloadGridAdapter;
            } else if (mShowType == 2) {
              adapter = mDownloadVarietyAdapter;
            } else {
              adapter = mDownloadListAdapter;
            }
            adapter.setEpisodeData(mDownloadEpisodeData);
          }
          showDownloadListGridView();
          break;
        case MSG_REFRESH_EPISODE_PAGE_DATA:
          refreshEpisodePageData((VideoDetail) msg.obj);
          break;
      }
    };
  };

  private void initListener() {

    // Loads the next page when the last item becomes visible.
    mPageOnScrollListener = new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last item is visible when the first visible position plus the visible count reaches
        // the total, e.g. 10 + 8 == 18.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
          int nextPage = 0;
          if (view == mDownloadListView || view == mDownloadGridView) {
            nextPage = mCurrentDownloadPage + 1;
          }
          MyLog.d(TAG, "onScroll, nextPage =" + nextPage + ", mIsLoadingPage=" + mIsLoadingPage);
          // Example: with mMaxPage 3 and mCurrentDownloadPage 3, nextPage is 4 and the method
          // returns here.
          if (nextPage > mMaxPage || mIsLoadingPage)
            return;
          // Set before the request goes out, so the repeated onScroll calls during the same fling
          // do not queue the same page twice. It is cleared when the response arrives or the
          // request fails.
          mIsLoadingPage = true;
          mRefreshPageView = view;
          mCurrentDownloadPage++;
          String url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, mCurrentDownloadPage, 1, 1);
          // Overscroll stays off while the page loads and is restored by refreshEpisodePageData or
          // onPageRequestFailed.
          view.setOverScrollMode(View.OVER_SCROLL_NEVER);
          getJsonObjectString(url, MSG_REFRESH_EPISODE_PAGE_DATA);
        }

      }
    };
  }

  /**
   * Attaches the header and scroll listener to the grid for show type 1 or to the list otherwise,
   * lays it out above the footer, creates the adapter for the show type and makes the dialog
   * visible.
   */
  private void showDownloadListGridView() {

    // show type 1: grid
    if (mShowType == 1) {
      mDownloadGridView.addHeaderView(mEpisodeDownloadHeaderView, null, false);
      mDownloadGridView.setOnScrollListener(mPageOnScrollListener);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDownloadGridView.getLayoutParams();
      layoutParams.addRule(RelativeLayout.ABOVE, R.id.option_menu_bottom);
      mDownloadGridView.setLayoutParams(layoutParams);
    } else {
      mDownloadListView.addHeaderView(mEpisodeDownloadHeaderView, null, false);
      mDownloadListView.setOnScrollListener(mPageOnScrollListener);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDownloadListView.getLayoutParams();
      layoutParams.addRule(RelativeLayout.ABOVE, R.id.option_menu_bottom);
      mDownloadListView.setLayoutParams(layoutParams);
    }

    // Each adapter is stored under R.id.tag1 so refreshEpisodePageData can find it from
    // mRefreshPageView alone.
    switch (mShowType) {
      case 1:
        mDownloadGridAdapter = new EpisodeGridAdapter(this, mDownloadEpisodeData);
        mDownloadGridAdapter.setGridMode(OnlinePlayConstants.EpisodeGridMode.PORT_DOWNLOAD);
        mDownloadGridView.setVisibility(View.VISIBLE);
        mDownloadGridView.setAdapter(mDownloadGridAdapter);
        mDownloadGridView.setTag(R.id.tag1, mDownloadGridAdapter);
        mRefreshPageView = mDownloadGridView;
        break;
      case 0:
        mDownloadListAdapter = new EpisodeListAdapter(this, mDownloadEpisodeData);
        mDownloadListAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_DOWNLOAD_NORMAL);
        mDownloadListView.setVisibility(View.VISIBLE);
        mDownloadListView.setAdapter(mDownloadListAdapter);
        mDownloadListView.setTag(R.id.tag1, mDownloadListAdapter);
        mRefreshPageView = mDownloadListView;
        break;
      case 2:
        mDownloadVarietyAdapter = new EpisodeListAdapter(this, mDownloadEpisodeData);
        mDownloadVarietyAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_DOWNLOAD_VARIETY);
        mDownloadListView.setVisibility(View.VISIBLE);
        mDownloadListView.setAdapter(mDownloadVarietyAdapter);
        mDownloadListView.setTag(R.id.tag1, mDownloadVarietyAdapter);
        mRefreshPageView = mDownloadListView;
        break;
    }

    mDownloadDialogView.setVisibility(View.VISIBLE);
  }

  /**
   * Turns one parsed page into EpisodeInfo objects and, as a side effect, stores the show type,
   * page size and page count it carries.
   */
  private LinkedList<EpisodeInfo> setupEpisodeInfos(VideoDetail videoDetail) {
    MyLog.i(TAG, "setupEpisodeInfos, videoDetail.episodes.size()=" + videoDetail.episodes.size());
    LinkedList<EpisodeInfo> episodeInfos = new LinkedList<EpisodeInfo>();
    mShowType = videoDetail.showType;
    mPageSize = videoDetail.pager.pageSize;
    int total = videoDetail.pager.total;
    // Ceiling division: total 45 with page size 20 gives 2, and the remainder 5 raises it to 3.
    // The page size must not be zero, since it is the divisor.
    mMaxPage = total / mPageSize;
    mMaxPage = (total % mPageSize == 0) ? mMaxPage : mMaxPage + 1;
    // Show type 1 uses the EpisodeInfo constructor with a leading false, 0 and 2 use the shorter
    // one; any other show type yields an empty list.
    switch (mShowType) {
      case 1:
        for (int i = 0; i < videoDetail.episodes.size(); i++) {
          VideoData vd = videoDetail.episodes.get(i);
          EpisodeInfo epi = new EpisodeInfo(false, vd, videoDetail.categoryId, vd.getAlbumTvId(vd.source));
          epi.setAlbumTitle(videoDetail.albumTitle);
          episodeInfos.add(epi);
        }
        break;
      case 0:
      case 2:
        for (int i = 0; i < videoDetail.episodes.size(); i++) {
          VideoData vd = videoDetail.episodes.get(i);
          EpisodeInfo epi = new EpisodeInfo(vd, videoDetail.categoryId, vd.getAlbumTvId(vd.source));
          epi.setAlbumTitle(videoDetail.albumTitle);
          episodeInfos.add(epi);
        }
        break;
    }

    return episodeInfos;
  }

  /**
   * Runs on a pool thread. It parses the "data" object into a VideoDetail there and sends it to
   * mHandler under the code msg, which picks first-page or append handling. A missing "data"
   * object counts as a failed request.
   */
  private void getJsonValue(JSONObject jObj, final int msg) {
    if (jObj != null) {
      // Views may only be changed on the UI thread, so hiding the no-network view is posted to
      // mHandler.
      mHandler.post(new Runnable() {
        public void run() {
          if (mNoNetworkView.getVisibility() == View.VISIBLE) {
            mNoNetworkView.setVisibility(View.GONE);
          }
        }
      });
      mIsLoadingPage = false;
      final VideoDetail videoDetail = new VideoDetail();
      videoDetail.parse(jObj);
      mHandler.obtainMessage(msg, videoDetail).sendToTarget();
    } else {
      mHandler.post(new Runnable() {
        public void run() {
          onPageRequestFailed(msg);
        }
      });
    }
  }

  /**
   * Runs on the main thread, either from Volley's error listener or posted by getJsonValue. For a
   * later page it also restores the overscroll that onScroll disabled; e.g. a failed page 3 sets
   * the counter back to 2.
   */
  private void onPageRequestFailed(int msg) {
    mIsLoadingPage = false;
    if (msg == MSG_USE_DOWNLOAD_DATA) {
      mNoNetworkView.setVisibility(View.VISIBLE);
    } else if (msg == MSG_REFRESH_EPISODE_PAGE_DATA) {
      mCurrentDownloadPage--;
      mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
  }

  /**
   * Issues a cached GET on the application's shared Volley queue. Volley calls the response
   * listener on the main thread, which moves parsing to MyThreadPool; errors are handled on the
   * main thread directly.
   */
  private void getJsonObjectString(final String url, final int msg) {
    MyLog.d(TAG, "getJsonObjectString, url=" + url);
    mIsLoadingPage = true;
    RequestQueue mQueue = VideoApplication.getInstance().getRequestQueue();
    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(final JSONObject response) {
        MyLog.d(TAG, "getJsonObjectString Thread");
        MyThreadPool.submit(new Thread(new Runnable() {
          public void run() {
            // A response without a "data" object passes null, which getJsonValue treats as a
            // failure.
            getJsonValue(response.optJSONObject("data"), msg);
          }
        }));
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        MyLog.e(TAG, "error = " + error);
        // Only a failed first-page request shows the no-network view. A failed later page steps
        // the page counter back so it can be requested again.
        onPageRequestFailed(msg);
      }
    });
    jsObjRequest.setShouldCache(true);
    jsObjRequest.setTag(TAG);
    mQueue.add(jsObjRequest);
    mQueue.start();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs the refresh directly rather than posting it, so download marks and the button count are
    // current as soon as the activity resumes.
    mUpdateDownLoadViewsRunnable.run();
  }

  public String getAID() {
    return mAid;
  }

  /**
   * Returns -1 while no definition is chosen; otherwise the chosen definition code as converted by
   * OnlinePlayUtils.
   */
  public int getDownloadCode() {
    return mDownloadDefinition != null ? OnlinePlayUtils.getIQiyiRateFromDefinition(mDownloadDefinition.code) : -1;
  }

  /**
   * Formats the view downloads label with the given count; does nothing if the footer has no such
   * item.
   */
  private void refreshViewDownloadsButtonText(int allDownloadCount) {
    OptionMenuItem viewDownloadsButton = mDownloadDialogMenuBar.findMenuItemById(R.id.option_menu_view_downloads);
    if (viewDownloadsButton != null) {

      String text = getString(R.string.download_grid_view_menu_view_downloads, allDownloadCount);
      viewDownloadsButton.setText(text);
    }
  }

  /**
   * Rebuilds DownloadStateManager from scratch: it is cleared first, then finished downloads are
   * added as DOWNLOADED and unfinished ones as DOWNLOADING.
   */
  private Runnable mUpdateDownLoadViewsRunnable = new Runnable() {
                                                  @Override
                                                  public void run() {
                                                    List<DownloadObject> downloadingList = SDKDownloader
                                                        .getInstance().getUnFinishedDownloadList();
                                                    List<DownloadObject> downloadedList = SDKDownloader.getInstance()
                                                        .getFinishedDownloadList();
                                                    MyLog.d(TAG, "updateDownLoadViews -downloadedList.size="
                                                        + downloadedList.size() + ", downloadingList.size="
                                                        + downloadingList.size());
                                                    DownloadStateManager.getInstance().clear();
                                                    for (DownloadObject downloadedInfo : downloadedList) {
                                                      DownloadStateManager.getInstance().add(downloadedInfo.getTVId(),
                                                          OnlinePlayConstants.DownloadState.DOWNLOADED);
                                                    }
                                                    int downloadingSize = 0;
                                                    // downloadingSize counts only unfinished downloads,
                                                    // and that count, not the finished one, goes on the
                                                    // footer button.
                                                    for (DownloadObject downloadingInfo : downloadingList) {
                                                      downloadingSize++;
                                                      DownloadStateManager.getInstance().add(downloadingInfo.getTVId(),
                                                          OnlinePlayConstants.DownloadState.DOWNLOADING);
                                                    }
                                                    // Only the first non-null adapter, checked in the
                                                    // order list, variety, grid, is notified.
                                                    if (mDownloadListAdapter != null) {
                                                      mDownloadListAdapter.notifyDataSetChanged();
                                                    } else if (mDownloadVarietyAdapter != null) {
                                                      mDownloadVarietyAdapter.notifyDataSetChanged();
                                                    } else if (mDownloadGridAdapter != null) {
                                                      mDownloadGridAdapter.notifyDataSetChanged();
                                                    }
                                                    refreshViewDownloadsButtonText(downloadingSize);

                                                  }
                                                };

  /**
   * Debounces refreshes: removing the pending runnable before posting means several calls within
   * delay milliseconds lead to one run, delay after the last call.
   */
  public void updateDownLoadViews(int delay, boolean newTask) {
    mHandler.removeCallbacks(mUpdateDownLoadViewsRunnable);
    mHandler.postDelayed(mUpdateDownLoadViewsRunnable, delay);
  }

  /**
   * Builds a new popup each time, sized to hold every definition item, and shows it below the
   * definition button.
   */
  private void showDefinitionPopup() {
    if (mDefinitionList == null) {
      initDefinitionList();
    }
    int width = getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width);
    // Height is item height times item count, e.g. 48 px and 4 definitions give 192 px.
    int height = getResources().getDimensionPixelSize(R.dimen.definition_popup_list_item_height) * mDefinitionInfos_port.size();
    mDefinitionWindow = new PopupWindow(width, height);
    mDefinitionWindow.setFocusable(true);
    mDefinitionWindow.setTouchable(true);
    mDefinitionWindow.setOutsideTouchable(true);
    int bgColor = R.color.video_source_popup_bg_color;
    if (ThemeManager.getInstance().getIsBlackTheme()) {
      bgColor = R.color.video_source_popup_bg_color_black;
    }
    mDefinitionWindow.setBackgroundDrawable(this.getResources().getDrawable(bgColor));
    mDefinitionWindow.setContentView(mDefinitionList.getView());
    // The negative x offset aligns the popup's right edge with the button's: a width of 300 and a
    // button of 100 shift it 200 px left.
    mDefinitionWindow.showAsDropDown(mDefinitionButton, -(width - mDefinitionButton.getWidth()), 0);
  }

  /**
   * Builds the definition choices and the initial selection only once, from saved settings read
   * through DownloadUtils and OnlinePlayUtils. On every call it builds a new DefinitionPopupList
   * and marks the current choice in it.
   */
  private void initDefinitionList() {
    if (mDefinitionInfos_port == null) {
      int downloadSaveDefinition = DownloadUtils.getDefinition(this, 4);
      List<Integer> downloadDefinitionExists = OnlinePlayUtils.getDefinitionList(downloadSaveDefinition);
      mDefinitionInfos_port = OnlinePlayUtils.matchDefinition(this, Configuration.ORIENTATION_PORTRAIT,
          downloadDefinitionExists);
      int downloadDefinitionLastSave = DownloadUtils.getDefinitionLast(this, 2);
      // The last saved definition is adjusted against the definitions that exist before it becomes
      // the selection.
      downloadDefinitionLastSave = OnlinePlayUtils.getAdjustDefinition(downloadDefinitionExists, downloadDefinitionLastSave);
      String definitionName = OnlinePlayUtils.getDefinitonName(this, Configuration.ORIENTATION_PORTRAIT,
          downloadDefinitionLastSave);
      mDownloadDefinition = new DefinitionPopupList.DefinitionInfo(downloadDefinitionLastSave, definitionName);
      mDefinitionButton.setText(mDownloadDefinition.name);
      MyLog.e(TAG, "initDefinitionList " + mDownloadDefinition + " definitionName " + definitionName);
    }

    mDefinitionList = new DefinitionPopupList(this, mDefinitionInfos_port, OnlinePlayConstants.Orientation.PORT);
    mDefinitionList.addOnPopupListItemSelectedListener(new PopupListViewWrapper.OnPopupListItemSelectedListener() {
      @Override
      public void onItemSelected(Object data) {
        dismissDefinitionPopup();
        DefinitionPopupList.DefinitionInfo def = (DefinitionPopupList.DefinitionInfo) data;

        // Picking the definition already chosen only closes the popup; a different one is shown on
        // the button, saved through DownloadUtils and marked in the list.
        if (mDownloadDefinition == null || mDownloadDefinition.code != def.code) {
          mDownloadDefinition = def;
          mDefinitionButton.setText(mDownloadDefinition.name);
          DownloadUtils.saveDefinitionSetting(getApplicationContext(), def.code);
          refreshDefinitionListSelected();
        }
      }
    });

    mDefinitionList.setItemSelected(mDownloadDefinition);
  }

  /**
   * Marks mDownloadDefinition in the popup list if the list exists.
   */
  private void refreshDefinitionListSelected() {
    if (mDefinitionList != null) {
      mDefinitionList.setItemSelected(mDownloadDefinition);
    }
  }

  /**
   * dismiss definition popup list
   */
  private boolean dismissDefinitionPopup() {
    // Returns true only if a showing popup was closed; the field is nulled so the next show builds
    // a fresh window.
    if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
      mDefinitionWindow.dismiss();
      mDefinitionWindow = null;
      return true;
    }
    return false;
  }
}
