/*
 * Shows a list of live TV channels fetched as JSON over HTTP, topped by a grid of channels already
 * played, which is read from a content provider ordered by play count. Each onResume requeries the
 * provider, rebuilds the list headers, then calls notifyPageSelected, which hides the list behind
 * a progress bar and queues a Volley GET. The response is parsed by parseTVJSONArray and bound to
 * OnlineTVAdapter. Tapping a channel in either the grid or the list starts playback through
 * VideoUtils.startPlayTV and raises that channel's stored play count on MyThreadPool. mLastCursor
 * backs the grid, and mPosition carries the scroll position across reloads.
 */
package com.oppo.video.tv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.constants.VideoConstant;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.StringUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVLiveActivity extends BaseActivity {

    private static final String TAG = "TVLiveActivity";
    private View mTvLastPlayHeader;
    private OppoListView mListView;
    private OnlineTVAdapter mOnlineTVAdapter;
    private VideoApplication mApplication;
    private Context mContext;
    /**
     * Cursor over played channels that backs the grid adapter; this activity owns it, closing it
     * before each requery in onResume and again in onDestroy.
     */
    private Cursor mLastCursor;
    private LastPlayedTVAdapter mLastPlayedTVAdapter;
    private View mTvlistLine;
    private View mLastPlayLine;
    private ProgressBar loadingProgress;
    /**
     * notifyPageSelected sends a request only while this stays false.
     */
    private boolean mUrlUpdateSuccess = false;
    /**
     * First visible list position, saved when scrolling stops and restored with setSelection after
     * new channel data is bound.
     */
    private int mPosition = 0;
    /**
     * Shared application queue, kept so that onDestroy can cancel requests tagged with TAG.
     */
    private RequestQueue mQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "onCreate");
        setContentView(R.layout.fragment_onlinetv_page);
        mContext = this;

        mListView = (OppoListView) findViewById(R.id.online_tv_list);
        mOnlineTVAdapter = new OnlineTVAdapter(mContext);
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);

        mApplication = (VideoApplication)mContext.getApplicationContext();
        // List title header, inflated once here; onResume removes and re-adds it on every resume
        // so that it always sits below the played-channel headers.
        mTvlistLine = LayoutInflater.from(mContext).inflate(R.layout.tv_list_header, null);
        mTvlistLine.setOnClickListener(null);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_process);
    }

    @Override
    protected void onStart() {
        MyLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        MyLog.d(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        MyLog.d(TAG, "onResume");
        super.onResume();

        // Releases the cursor from the previous resume before it is replaced.
        VideoUtils.closeCursor(mLastCursor);
        mLastCursor = mApplication.getContentResolver().query(
                ProviderUtils.CONTENT_SOUHU_TV_URI, ProviderUtils.SOUHU_TV_PROJECT,
                null, null, "played_times desc");
        // With no played channels, no grid header is added. The list title header is removed so
        // that the addHeaderView below does not add it twice.
        if (mLastCursor == null || mLastCursor.getCount() == 0) {
            mListView.setAdapter(null);
            mListView.removeHeaderView(mTvlistLine);
        } else {
            // The adapter is cleared and all three headers are removed before new ones are added,
            // because older ListView versions accept header changes only while no adapter is set.
            // The channel adapter is set again when the network response arrives. Removing before
            // adding also keeps repeated resumes from stacking duplicate headers.
            mListView.setAdapter(null);
            mListView.removeHeaderView(mTvlistLine);
            mListView.removeHeaderView(mLastPlayLine);
            mListView.removeHeaderView(mTvLastPlayHeader);
            mLastCursor.moveToFirst();
            // Fresh header views are inflated on each resume so that the grid is bound to the new
            // cursor.
            mLastPlayLine = LayoutInflater.from(mContext).inflate(R.layout.tv_played_header,
                    null);
            mLastPlayLine.setOnClickListener(null);
            mTvLastPlayHeader = LayoutInflater.from(mContext).inflate(R.layout.tv_played_layout, null);
            GridView mTvGridView = (GridView)mTvLastPlayHeader.findViewById(R.id.tv_played_view);
            mLastPlayedTVAdapter = new LastPlayedTVAdapter(mContext, R.layout.tv_played_item,
                    mLastCursor);
            mTvGridView.setAdapter(mLastPlayedTVAdapter);
            mTvGridView.setOnItemClickListener(mGridClickListener);

            // Header order is played title, played grid, then list title. That gives three headers
            // in this branch and one otherwise, and mItemClickListener subtracts this count.
            mListView.addHeaderView(mLastPlayLine);
            mListView.addHeaderView(mTvLastPlayHeader);
        }
        mListView.addHeaderView(mTvlistLine);
        mListView.setHeaderDividersEnabled(false);
        // The headers are in place before the request starts. parseUrl hides the whole list,
        // headers included, until a response or an error arrives.
        notifyPageSelected();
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
    }

    @Override
    protected void onDestroy() {
        MyLog.d(TAG, "onDestroy");
        if (mQueue != null) {
            // Drops any pending channel request so that its callbacks are not delivered to a
            // destroyed activity.
            mQueue.cancelAll(TAG);
        }

        if (mLastCursor != null) {
            mLastCursor.close();
            mLastCursor = null;
        }
        super.onDestroy();
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the idle state is recorded, so the saved position is where the user stopped
            // scrolling, not a position passed through mid-fling.
            if (scrollState == SCROLL_STATE_IDLE) {
                mPosition = mListView.getFirstVisiblePosition();
            }
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    private AdapterView.OnItemClickListener mGridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Without Wi-Fi or mobile data, nothing is played and the play count is left
            // unchanged; only a toast is shown.
            if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                // Grid positions map one-to-one onto cursor rows, because the grid adapter is
                // built over this same cursor ordered by played_times descending. Column 1 is read
                // as the channel id and column 2 as its name.
                mLastCursor.moveToPosition(position);
                final int souhu_tvid = mLastCursor.getInt(1);
                final String souhu_tv_name = mLastCursor.getString(2);
                String souhu_id = "222";
                String keyword = "oppo";
                if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                    VideoUtils.startPlayTV(mContext, souhu_id, souhu_tvid, keyword, souhu_tv_name);
                }else {
                    VideoUtils.showToast(mContext,R.string.message_no_3g_wifi);
                }

                // Bump the play count of this channel in the background
                MyThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        Cursor cursor = null;
                        try {
                            // Queries the row again on the worker thread. Column 4 of the
                            // projection holds the play count, which is written back raised by
                            // one, so 3 becomes 4.
                            cursor = mApplication.getContentResolver().query(
                                    ProviderUtils.CONTENT_SOUHU_TV_URI,
                                    ProviderUtils.SOUHU_TV_PROJECT,
                                    "tv_id = " + souhu_tvid,
                                    null, null);
                            cursor.moveToFirst();
                            ContentValues cv = new ContentValues();
                            cv.put("tv_id", souhu_tvid);
                            cv.put("tv_name", souhu_tv_name);
                            cv.put("played_times", cursor.getInt(4) + 1);
                            mApplication.getContentResolver().update(ProviderUtils.CONTENT_SOUHU_TV_URI,
                                    cv, "tv_id = " + souhu_tvid, null);
                        } catch (Exception ex) {
                            VideoUtils.showErrorMessage(ex);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                });
            }else {
                VideoUtils.showToast(mContext,R.string.message_no_3g_wifi);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void notifyPageSelected() {
        MyLog.d(TAG, "notifyPageSelected mUrlUpdateSuccess=" + mUrlUpdateSuccess);
        if (!mUrlUpdateSuccess) {
            // With no connection, the list is left as it is and no request is sent; the next
            // resume tries again.
            if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                parseUrl();
            } else {
                MyLog.w(TAG, "no wifi and no 2G/3G, so not parse url");
                VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
            }
        }
    }

    private void parseUrl() {
        MyLog.i(TAG, "begin parse url");
        // The list stays hidden and the progress bar visible until a response or an error
        // arrives.
        showLoadingProgress();
        // The endpoint comes from URLInterfaceManager. The request is asynchronous, so this
        // returns before any data arrives.
        String TVUrl = URLInterfaceManager.getSouhuTvUrl();
        getJsonObjectString(TVUrl);
    }

    public void getJsonObjectString(String Url) {
        // Stored in mQueue so that onDestroy can cancel by tag.
        mQueue = VideoApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, Url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        MyLog.e(TAG,"response = "+response.toString());
                        JSONArray jsonArray = null;
                        try {
                            // Expected shape is data.data.list; any other shape leaves jsonArray
                            // null and no list data is set.
                            jsonArray = response.getJSONObject("data").getJSONObject("data").getJSONArray("list");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // On a parsed list, the adapter is attached, the scroll position from
                        // mPosition is restored and the new data is bound. On a malformed
                        // response, the list is still made visible, just without channel rows.
                        if (jsonArray != null) {
                            ArrayList<VideoConstant> mTVList = new ArrayList<VideoConstant>();
                            mTVList = parseTVJSONArray(jsonArray);
                            mListView.setAdapter(mOnlineTVAdapter);
                            if (mLastPlayedTVAdapter != null) {
                                mLastPlayedTVAdapter.notifyDataSetChanged();
                            }
                            mListView.setSelection(mPosition);
                            mOnlineTVAdapter.setOnlineTVInfo(mTVList);
                            showOppoList();
                            mOnlineTVAdapter.notifyDataSetChanged();
                        } else {
                            showOppoList();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLog.e(TAG,"error = "+error);
                        showOppoList();
                    }
                });
        // Marks the response as storable in Volley's cache.
        jsObjRequest.setShouldCache(true);
        // The tag links this request to cancelAll(TAG) in onDestroy.
        jsObjRequest.setTag(TAG);
        mQueue.add(jsObjRequest);
        mQueue.start();
    }

    /**
     * Binds an already extracted channel array into the list, using the same steps as the success
     * path of getJsonObjectString.
     */
    public void TVListView(JSONArray jsonArray) {
        ArrayList<VideoConstant> mTVList = new ArrayList<VideoConstant>();
        mTVList = parseTVJSONArray(jsonArray);
        mListView.setAdapter(mOnlineTVAdapter);
        if (mLastPlayedTVAdapter != null) {
            mLastPlayedTVAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(mPosition);
        mOnlineTVAdapter.setOnlineTVInfo(mTVList);
        showOppoList();
        mOnlineTVAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for an empty array rather than an empty list. Each element's fields are copied
     * with optString, so a missing key becomes an empty string. Only entries whose soonTime is
     * non-empty are kept; for example, three entries of which one lacks soonTime yield a
     * two-element list.
     */
    public static ArrayList<VideoConstant> parseTVJSONArray(JSONArray array){
        ArrayList<VideoConstant> videos = null;
        if(array.length()<1) return null;
        videos = new ArrayList<VideoConstant>();
        for(int i= 0 ;i<array.length();i++){
            final VideoConstant video = new VideoConstant();
            JSONObject jsonObj = array.optJSONObject(i);
            video.mTvid = jsonObj.optString("tvId");
            video.mIconBigPic = jsonObj.optString("icoBigPic");
            video.mNow = jsonObj.optString("now");
            video.mNowTime = jsonObj.optString("nowTime");
            video.mSoon = jsonObj.optString("soon");
            video.mSoonTime = jsonObj.optString("soonTime");
            video.mName = jsonObj.optString("name");
            video.mStartDate = jsonObj.optString("startDate");
            MyLog.d(TAG, "mTvid="+video.mTvid+",soonTime="+video.mSoonTime);
            if(!StringUtils.isEmpty(video.mSoonTime)){
                videos.add(video);
            }
        }
        return videos;

    }

    /**
     * Shows the list and hides the progress bar; showLoadingProgress below does the reverse, and
     * the two are called in pairs around each request.
     */
    private void showOppoList() {
        MyLog.d(TAG,"showOppoList");
        mListView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    private void showLoadingProgress() {
        MyLog.d(TAG,"showLoadingProgress");
        mListView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> viewGroup, View view,
                int position, long rowID) {
            if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                // Subtracts the header count to turn a list position into an adapter index. With
                // the three headers of a resume that found played channels, position 3 is item 0;
                // with only the list title header, position 1 is item 0.
                final VideoConstant info = (VideoConstant) mOnlineTVAdapter.getItem(position - mListView.getHeaderViewsCount());
                String souhu_id = "222";
                // mTvid must hold a decimal integer, because Integer.valueOf parses it here and
                // again in the background query.
                int souhu_tvid = Integer.valueOf(info.mTvid);
                String keyword = "oppo";
                String souhu_tv_name = info.mName;
                if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                    VideoUtils.startPlayTV(mContext, souhu_id, souhu_tvid, keyword, souhu_tv_name);
                }else {
                    VideoUtils.showToast(mContext,R.string.message_no_3g_wifi);
                }

                // Insert the channel or bump its play count in the background
                MyThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        Cursor cursor = null;
                        try {
                            ContentValues cv = new ContentValues();
                            cv.put("tv_id", info.mTvid);
                            cv.put("tv_name", info.mName);
                            cv.put("img_url", info.mIconBigPic);

                            cursor = mApplication.getContentResolver().query(
                                    ProviderUtils.CONTENT_SOUHU_TV_URI,
                                    ProviderUtils.SOUHU_TV_PROJECT,
                                    "tv_id = " + Integer.valueOf(info.mTvid),
                                    null, null);

                            // A channel not yet stored is inserted with a count of 1 together with
                            // its image URL. An existing one has its count from column 4 raised by
                            // one, and that update also rewrites its name and image URL.
                            if(cursor == null || cursor.getCount() == 0){
                                cv.put("played_times", 1);
                                mApplication.getContentResolver().insert(ProviderUtils.CONTENT_SOUHU_TV_URI, cv);
                            }else{
                                cursor.moveToFirst();
                                cv.put("played_times", cursor.getInt(4) + 1);
                                mApplication.getContentResolver().update(ProviderUtils.CONTENT_SOUHU_TV_URI,
                                        cv, "tv_id = " + Integer.valueOf(info.mTvid), null);
                            }
                        } catch (Exception ex) {
                            VideoUtils.showErrorMessage(ex);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                });
            }else{
                VideoUtils.showToast(mContext,R.string.message_no_3g_wifi);
            }
        }
    };

}
