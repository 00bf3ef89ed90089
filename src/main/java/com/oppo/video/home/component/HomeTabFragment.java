/*
 * Shows the home tab: a module list cached in SharedPreferences is parsed first, then a signed
 * Volley GET refreshes it, and each parsed list reaches the view thread through mHandler. There,
 * modules with style "slider" feed the topic fragment and the rest feed the list adapter.
 * mUrlUpdating and mUrlUpdateSuccess gate parseUrl so only one fetch is in flight and a fetch that
 * succeeded is not repeated. mSucceedReadLocalJson and mOldJSON are set on a worker thread and
 * decide when the loading view may hide and whether the no-network view may replace the list. A
 * changed interface version wipes the cache before anything is read.
 */
package com.oppo.video.home.component;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.oppo.video.R;
import com.oppo.video.basic.component.OppoFragment;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.iQiyiInterface;
import com.oppo.video.home.model.Module;
import com.oppo.video.home.view.ListViewAdapter;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.HomeLinearLayout;
import com.oppo.video.widget.NoNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabFragment extends OppoFragment {

	private static final String TAG = "HomeTabFragment";

	private Context mContext = null;

	/**
	 * Message codes handled by mHandler; NO_NETWORK_SHOW_TIME is the delay in milliseconds that
	 * showNoNetwork uses to re-post itself while the cache check is still running.
	 */
	private final int USE_JASON_VALUE_MSG = 1;
	private final int PROGRESS_LOADING_HIDE_MSG = 2;
	private final int NO_NETWORK_SHOW_MSG = 3;
	private final int NO_NETWORK_SHOW_TIME = 1000;

	private HomeLinearLayout mExpandableListView;

	/**
	 * Set true by a parsed network response with a "data" array and false again by a request
	 * error; while true, parseUrl, onResume and notifyPageSelected start no new fetch.
	 */
	private boolean mUrlUpdateSuccess = false;
	/**
	 * True from the moment a request is queued until its response is parsed, it fails, or onStop
	 * cancels it.
	 */
	private boolean mUrlUpdating = false;

	/**
	 * Mirrors the last setUserVisibleHint value; notifyPageSelected fetches only while it is true.
	 */
	private boolean mVisibleToUser = false;

	private ListViewAdapter mListViewAdapter;
	private ViewStub mLoadingProcessViewStub;
	private View mLoadingProcessLayout;
	private View mView;
	private NoNetwork mNoNetworkView;
	/**
	 * Becomes true once the worker has checked the cache by either path. Until then
	 * changeLoadingProgress(false) keeps the loading view, and showNoNetwork defers itself.
	 */
	private boolean mSucceedReadLocalJson = false;
	/**
	 * Cached JSON text; null or empty means there is nothing to show offline, which is the only
	 * case where the no-network view may cover the list.
	 */
	private String mOldJSON = null;

	@Override
	public void onAttach(Activity activity) {
		MyLog.d(TAG, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle icicle) {
		MyLog.v(TAG, "onCreate");
		mContext = getActivity();
		super.onCreate(icicle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle icicle) {
		MyLog.d(TAG, "onCreateView mView=" + mView + " getActivity: "
				+ mContext);
		MyLog.w(TAG, "time: onCreateView");
		initViews(inflater, container);
		// The loading view is shown before the cache read starts, so the page is never blank while
		// the worker runs.
		changeLoadingProgress(true);
		registerListeners();
		MyLog.d(TAG, "mNetworkState=" + NetworkUtils.mNetworkState);
		// The cache check runs off the main thread; any parsed result comes back through mHandler.
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = mContext.getSharedPreferences(
						"CHECK_VERSION", Context.MODE_PRIVATE);
				int version = sp.getInt("urlInterface_version", 0);
				MyLog.d(TAG, "version=" + version + " URLInterfaceManager.VERSION="
						+ URLInterfaceManager.VERSION);
				// A stored version that differs from URLInterfaceManager.VERSION deletes the cache
				// file and counts as a finished read with no content. On a first run the stored
				// value defaults to 0, so the wipe happens unless VERSION is also 0.
				if (version != URLInterfaceManager.VERSION) {
					deleteOldJSONFiles();
					sp.edit().putInt("urlInterface_version", URLInterfaceManager.VERSION)
							.commit();
					mSucceedReadLocalJson = true;
					mOldJSON = null;
				} else {
					initLocalJSON();
				}
			}
		});
		// setUserVisibleHint may arrive before mView exists and then skips the fetch; this replays
		// it now that the view is built.
		if (mVisibleToUser) {
			notifyPageSelected();
		}
		MyLog.w(TAG, "time: onCreateView 2");
		return mView;
	}

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		initHeader();
		int topDelegateSize = getResources().getDimensionPixelSize(
				R.dimen.voice_search_touch_delegate_top_size);
		int rightDelegateSize = getResources().getDimensionPixelSize(
				R.dimen.voice_search_touch_delegate_right_size);
		// Enlarges the voice-search touch area: 0 on the left, the top size at top and bottom, and
		// the right size on the right.
		mSearchWidget.enlargeVoiceSearchTouchArea(0, topDelegateSize,
				rightDelegateSize, topDelegateSize);
		mView = inflater.inflate(R.layout.fragment_home_page, container,
				false);
		mLoadingProcessViewStub = (ViewStub) mView
				.findViewById(R.id.loading_process_view_stub);
		mExpandableListView = (HomeLinearLayout) mView
				.findViewById(R.id.expandableListView);
		// The search bar becomes the first header; addViews then adds the topic layout below it.
		mExpandableListView.addHeaderView(mSearchBar);
		addViews();

		mNoNetworkView = (NoNetwork) mView.findViewById(R.id.no_network_view);
		mNoNetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.d(TAG, "mNoNetworkView, onClick");
				// A retry only goes ahead when mNetworkState is not -1, the value this class
				// treats as "no network".
				if (NetworkUtils.mNetworkState != -1) {
					parseUrl();
				}
			}
		});
		MyLog.d(TAG, "mGridItemClickListener=" + mGridItemClickListener);
		// The adapter is built here but attached to the list only in useJsonValue.
		mListViewAdapter = new ListViewAdapter(mContext, mGridItemClickListener);
	}

	@Override
	public void setOnGridItemClickListener(OppoFragment.onGridItemClickListener listener) {
		MyLog.d(TAG, "listener=" + listener + " mGridItemClickListener="
				+ mGridItemClickListener);
		super.setOnGridItemClickListener(listener);
		MyLog.d(TAG, "mGridItemClickListener=" + mGridItemClickListener);
		// The listener may be set before or after initViews. If the adapter exists it is updated
		// here; otherwise the adapter later reads mGridItemClickListener, which the super call has
		// stored.
		if (mListViewAdapter != null) {
			mListViewAdapter.updateOnGridItemClickListener(listener);
		}
	}

	private void initLoadingProcessView() {
		// A ViewStub can inflate only once, so the inflated layout is kept and reused on later
		// calls.
		if (mLoadingProcessLayout == null) {
			mLoadingProcessLayout = mLoadingProcessViewStub.inflate();
		}
	}

	private void registerListeners() {
		mSearchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!NetworkUtils.isWiFiValid()
						&& !NetworkUtils.isMobileValid()) {
					VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
				} else {
					itemClick();
				}
			}
		});
	}

	private void initLocalJSON() {
		MyLog.d(TAG, "initLocalJSON");
		// The cache is a SharedPreferences file and key both named after TAG; a missing entry
		// reads as "".
		mOldJSON = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(TAG, "");
		mSucceedReadLocalJson = true;
		if (TextUtils.isEmpty(mOldJSON)) {
			MyLog.w(TAG, "old JSON is empty");
			if (NetworkUtils.mNetworkState == -1) {
				// With an empty cache and no network, the no-network view is scheduled after 2000
				// ms.
				mHandler.sendEmptyMessageDelayed(NO_NETWORK_SHOW_MSG, 2000);
			}
		} else {
			MyLog.d(TAG, "old JSON is not empty, so load from local first!");
			try {
				JSONObject jObject = new JSONObject(mOldJSON);
				// Passing true keeps the cached copy from being rewritten and leaves the fetch
				// flags untouched.
				getJsonValue(jObject, true);
			} catch (JSONException e) {
				// Unparseable cached text only hides the loading view; mOldJSON stays non-empty,
				// so the no-network view will not cover the list.
				mHandler.sendEmptyMessage(PROGRESS_LOADING_HIDE_MSG);
				e.printStackTrace();
			}
		}
	}

	private void addViews() {
		OnlineRecommendTopicFragment online = (OnlineRecommendTopicFragment) getFragmentManager()
				.findFragmentByTag("OnlineRecommendList");
		MyLog.d(TAG, "1 addViews----topicFragment=" + online);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.online_recommend_topic_fragment, null);
		mExpandableListView.addHeaderView(view);
		OnlineRecommendTopicFragment online2 = (OnlineRecommendTopicFragment) getFragmentManager()
				.findFragmentByTag("OnlineRecommendList");
		MyLog.d(TAG, "2 addViews----topicFragment=" + online2);
		// Passes the current visibility to the topic fragment if the fragment manager already has
		// it.
		if (online2 != null) {
			online2.setUserVisible(mVisibleToUser);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyLog.v(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		MyLog.v(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		MyLog.v(TAG, "onResume, mUrlUpdateSuccess=" + mUrlUpdateSuccess
				+ ", mUrlUpdating=" + mUrlUpdating);
		// Every resume refetches until one fetch has succeeded or while none is in flight.
		if (!mUrlUpdateSuccess && !mUrlUpdating) {
			parseUrl();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		MyLog.v(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		MyLog.v(TAG, "onStop");

		// Cancels every queued request tagged with TAG. Clearing mUrlUpdating lets the next
		// onResume fetch again.
		VideoApplication.getInstance().cancelPendingRequests(TAG);
		mUrlUpdating = false;
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		MyLog.d(TAG, "onDestroyView");
		// Drops pending list updates and delayed no-network messages so they cannot touch views
		// that are being destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		MyLog.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		MyLog.v(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void showHeader() {
		MyLog.d(TAG, "home showHeader");
		mSearchBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyPageSelected() {
		MyLog.d(TAG, "notifyPageSelected mUrlUpdateSuccess="
				+ mUrlUpdateSuccess + ", mUrlUpdating=" + mUrlUpdating
				+ ", mVisibleToUser=" + mVisibleToUser);
		// 有网络连接,当前页面可见时才进行更新
		if (!mVisibleToUser || mUrlUpdateSuccess || mUrlUpdating) {
			return;
		}
		if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
			// On mobile data a tips toast is shown before fetching.
			if (NetworkUtils.isMobileValid()) {
				VideoUtils.showToast(mContext, R.string.tips);
			}
			parseUrl();
		} else {
			VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
		}
	}

	public void getJsonObjectString(String url) {
		MyLog.w(TAG, "time: getJsonObjectString " + url);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						// Volley delivers this on the main thread; parsing is moved to the pool,
						// and the result comes back through mHandler.
						MyLog.e(TAG, "length: response = " + response.length());
						MyThreadPool.submit(new Runnable() {
							@Override
							public void run() {
								getJsonValue(response, false);
							}
						});
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.e(TAG, "error = " + error);
						// Only these error types show the no-network view; any other VolleyError
						// skips it but still resets the flags below.
						if (error instanceof NetworkError) {
							MyLog.d(TAG, "NetworkError " + error.getMessage());
							showNoNetwork();
						} else if (error instanceof ServerError) {
							MyLog.d(TAG, "ServerError");
							showNoNetwork();
						} else if (error instanceof AuthFailureError) {
							MyLog.d(TAG, "AuthFailureError");
							showNoNetwork();
						} else if (error instanceof ParseError) {
							MyLog.d(TAG, "ParseError");
							showNoNetwork();
						} else if (error instanceof NoConnectionError) {
							MyLog.d(TAG, "NoConnectionError");
							showNoNetwork();
						} else if (error instanceof TimeoutError) {
							MyLog.d(TAG, "TimeoutError");
							showNoNetwork();
						}
						// Clearing both flags lets the next parseUrl, resume or retry tap start a
						// new request.
						mUrlUpdateSuccess = false;
						mUrlUpdating = false;
						changeLoadingProgress(false);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("t", iQiyiInterface.getEncryptTimestamp());
				headers.put("sign", iQiyiInterface.getSign());
				MyLog.d(TAG, "getHeaders, Timestamp="
						+ iQiyiInterface.getEncryptTimestamp());
				return headers;
			}
		};
		// Set before the request is queued so that a parseUrl called in the meantime starts no
		// duplicate.
		mUrlUpdating = true;

		RequestQueue mQueue = VideoApplication.getInstance()
				.getRequestQueue();
		jsObjRequest.setShouldCache(true);
		// The TAG tag is what onStop uses to cancel the request.
		jsObjRequest.setTag(TAG);
		
		mQueue.add(jsObjRequest);
		mQueue.start();
	}

	/**
	 * Runs on a pool thread for both the cached and the network source, so view work is only
	 * posted, never done here.
	 */
	private void getJsonValue(JSONObject jsonObject, boolean isFromLocal) {
		MyLog.d(TAG, "getJsonValue ", new Throwable());
		if (jsonObject != null) {
			JSONArray moduleArray = jsonObject.optJSONArray("data");
			List<Module> moduleList = new ArrayList<Module>();
			if (moduleArray != null) {
				MyLog.d(TAG, "getJsonValue, moduleArray len="
						+ moduleArray.length());
				for (int i = 0; i < moduleArray.length(); ++i) {
					Module item = new Module();
					item.parse(moduleArray.optJSONObject(i));
					moduleList.add(item);
				}
				// Only network data with a "data" array marks success and stores the raw response
				// as the new cache.
				if (!isFromLocal) {
					mUrlUpdateSuccess = true;
					mUrlUpdating = false;
					SharedPreferences sharedPreferences = mContext
							.getSharedPreferences(TAG, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(TAG, jsonObject.toString());
					editor.commit();
				}
			}
			MyLog.d(TAG, "moduleList=" + moduleList.size());
			// An empty list from the cache clears mOldJSON so the no-network view becomes allowed.
			// An empty network result ends the fetch and posts the no-network message.
			if (moduleList.size() > 0) {
				Message message = Message.obtain(mHandler, USE_JASON_VALUE_MSG);
				message.obj = moduleList;
				message.sendToTarget();
			} else {
				if (isFromLocal) {
					mOldJSON = null; // may be json has error
				} else {
					mUrlUpdating = false;
					mHandler.sendEmptyMessage(NO_NETWORK_SHOW_MSG);
				}
			}
		}
	}

	/**
	 * Runs on mHandler's thread, once for cached data and again for fresh data; each run replaces
	 * the adapter content.
	 */
	private void useJsonValue(List<Module> moduleList) {
		changeLoadingProgress(false);
		MyLog.d(TAG, "useJsonValue size: moduleList=" + moduleList.size());
		List<Module> focusList = new ArrayList<Module>();
		List<Module> preList = new ArrayList<Module>();
		// Any exception while splitting or binding, such as a module with a null style, is only
		// logged, and the list is still shown.
		try {
			for (Module item : moduleList) {
				if (item.style.equalsIgnoreCase("slider")) {
					focusList.add(item);
				} else {
					preList.add(item);
				}
			}
			MyLog.d(TAG, "useJsonValue size: focusList=" + focusList.size()
					+ ", preList=" + preList.size());
			OnlineRecommendTopicFragment topic = (OnlineRecommendTopicFragment) getFragmentManager()
					.findFragmentByTag("OnlineRecommendList");
			// Only the first slider module feeds the topic fragment; any other slider modules are
			// dropped.
			if (topic != null && !focusList.isEmpty()) {
				topic.setFocusVideoInfo(focusList.get(0).videoList);
				topic.setID(focusList.get(0).id);
				topic.update();
			}
			mListViewAdapter.setPrefectureInfo(preList);
			mExpandableListView.setAdapter(mListViewAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showListView();
	}

	private void parseUrl() {
		MyLog.i(TAG, "parseUrl, begin parse url");
		// Loading is shown only when the finished cache check found nothing, so cached content
		// stays visible during a refresh.
		if (mSucceedReadLocalJson && TextUtils.isEmpty(mOldJSON)) {
			MyLog.d(TAG, "mOldJSON is empty");
			changeLoadingProgress(true);
			mNoNetworkView.setVisibility(View.GONE);
		}
		if (!mUrlUpdateSuccess && !mUrlUpdating) {
			getJsonObjectString(URLInterfaceManager.getHomePageUrl(getActivity()));
		}

	}

	private void itemClick() {
		MyLog.i(TAG, "searchButton itemClick() mButtonClickListener="
				+ mButtonClickListener);
		// The search action needs a button listener from the host; without one the tap is only
		// logged.
		if (mButtonClickListener != null) {
			mButtonClickListener.onSearchButtonClick();
		} else {
			MyLog.d(TAG, "mButtonClickListener is null, so can not open search");
		}
	}

	/**
	 * Worker threads post parsed lists and view changes here, so all view updates happen on this
	 * handler's thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USE_JASON_VALUE_MSG:
				useJsonValue((List<Module>) msg.obj);
				break;
			case PROGRESS_LOADING_HIDE_MSG:
				changeLoadingProgress(false);
				break;
			case NO_NETWORK_SHOW_MSG:
				showNoNetwork();
				break;
			default:
				break;
			}
		}
	};

	private void changeLoadingProgress(boolean visible) {
		MyLog.d(TAG, "change loading progress, visible= " + visible);
		if (visible) {
			initLoadingProcessView();
			if (mLoadingProcessLayout.getVisibility() != View.VISIBLE) {
				mLoadingProcessLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Hiding is skipped until the cache check is done; a fast network error before that
			// leaves the loading view up.
			if (mLoadingProcessLayout != null && mSucceedReadLocalJson) {
				mLoadingProcessLayout.setVisibility(View.GONE);
			}
		}
	}

	private void showNoNetwork() {
		MyLog.d(TAG, "showNoNetwork: mSucceedReadLocalJson="
				+ mSucceedReadLocalJson + ", NetworkUtils.mNetworkState="
				+ NetworkUtils.mNetworkState);
		// Removing pending copies first makes repeated calls collapse into one scheduled message.
		mHandler.removeMessages(NO_NETWORK_SHOW_MSG);
		// Re-posts itself every NO_NETWORK_SHOW_TIME ms until mSucceedReadLocalJson is true. For
		// example, a timeout 300 ms after start waits for the worker and shows the view at 1000
		// ms, or later if the check is still running.
		if (!mSucceedReadLocalJson) { // show loading page first
			mHandler.sendEmptyMessageDelayed(NO_NETWORK_SHOW_MSG,
					NO_NETWORK_SHOW_TIME);
		} else {
			if (mLoadingProcessLayout != null) {
				mLoadingProcessLayout.setVisibility(View.GONE);
			}
			// With cached content the list stays visible and only the loading view is hidden.
			if (TextUtils.isEmpty(mOldJSON)) {
				mExpandableListView.setVisibility(View.GONE);
				mNoNetworkView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showListView() {
		MyLog.d(TAG, "showListView");
		if (mLoadingProcessLayout != null) {
			mLoadingProcessLayout.setVisibility(View.GONE);
		}
		mNoNetworkView.setVisibility(View.GONE);
		mExpandableListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MyLog.d(TAG, "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
		mVisibleToUser = isVisibleToUser;
		// Before the view exists only the flag is stored, and onCreateView replays the fetch.
		if (mView != null && mVisibleToUser) {
			notifyPageSelected();
		}
		OnlineRecommendTopicFragment online = (OnlineRecommendTopicFragment) getFragmentManager()
				.findFragmentByTag("OnlineRecommendList");
		MyLog.d(TAG, "setUserVisible---topicFragment=" + online);
		if (online != null) {
			online.setUserVisible(mVisibleToUser);
		}
	}

	// removes the shared preferences file that caches the home page JSON
	private void deleteOldJSONFiles() {
		// Builds dataDir/shared_prefs/HomeTabFragment.xml, the file that getSharedPreferences(TAG)
		// writes; the result stays false when no file exists.
		File file = new File(this.getActivity().getApplicationInfo().dataDir
				+ "/shared_prefs", TAG + ".xml");
		MyLog.d(TAG, "deleteOldJSONFiles, file absoulte path="
				+ file.getAbsolutePath());
		boolean result = false;
		if (file.exists()) {
			result = file.delete();
		}
		MyLog.d(TAG, "deleteOldJSONFiles, result=" + result);
	}

	private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			return true;
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyLog.i(TAG, "onItemClick position=" + position);
			if (position == 0) {
				if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
					itemClick();
				} else {
					VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
				}
			}
		}
	};
}
