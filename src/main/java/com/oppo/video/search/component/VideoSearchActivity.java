/*
 * Runs the video search screen. One suggestion list switches its adapter between hot words,
 * associate words and search results, and listState records which of these it shows. Each request
 * goes through getJsonObjectString, whose response handler branches on the state passed in when
 * the request was made; the onDraw* methods then switch which panels are visible. Typing is
 * debounced through mHandler: empty text reloads hot words and any other text queries associate
 * words. Submitting, tapping a suggestion or history entry, or a voice result starts a search;
 * this saves the keyword to a content-provider history, and the response builds category tabs plus
 * one SearchResultFragment per channel in a ViewPager. onDestroy cancels tagged requests and
 * pending messages and unregisters the receiver.
 */
package com.oppo.video.search.component;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.oppo.video.R;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.JSONParser;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.iQiyiInterface;
import com.oppo.video.constants.VideoConstant;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.search.adapter.AssociateAdapter;
import com.oppo.video.search.adapter.HotwordsAdapter;
import com.oppo.video.search.adapter.ResultFragmentPageAdapter;
import com.oppo.video.search.adapter.SearchHistoryAdapter;
import com.oppo.video.search.adapter.SearchVideoAdapter;
import com.oppo.video.search.model.AssociateWord;
import com.oppo.video.search.model.HotWord;
import com.oppo.video.search.model.SearchResult;
import com.oppo.video.search.model.SearchResultFragment;
import com.oppo.video.search.view.ColumnHorizontalScrollView;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.ScreenUtils;
import com.oppo.video.utils.StringUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.NoNetwork;
import com.oppo.video.widget.OppoListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search screen: shows hot words, associate words and search history while typing,
 * and the search results split into category tabs.
 */
public class VideoSearchActivity extends FragmentActivity implements View.OnClickListener, ThemeManager.ThemeChangeListener {

	/**
	 * Log tag. The Volley requests are tagged with the same literal text, so onDestroy's
	 * cancelAll("VideoSearchActivity") reaches every request this screen sent.
	 */
	private static final String TAG = "VideoSearchActivity";

	/**
	 * Taken from the application-wide queue on every getJsonObjectString call. It is null until
	 * the first request, which is why onDestroy checks it before cancelling.
	 */
	private RequestQueue mQueue = null;
	private ImageView mSearchBackButton;
	private EditText mSearchKeyword;

	private TextView mHotRankTitle;

	/**
	 * Last parsed search response. initTabColumn and initFragment read weightList from it, so they
	 * may only run after a search response has set it.
	 */
	private SearchResult mSearchResult;
	/**
	 * Encoded text of the last associate-word query. It is cleared after a hot word is tapped.
	 */
	private String mAssociateWordString;
	/**
	 * One fragment per result category. It is cleared before each new result render and set to
	 * null in onDestroy; initFragment checks for that null.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();

	private View mSearchHistoryHeader;
	private GridView mSearchHistoryWords;
	private SearchHistoryAdapter mSearchHistoryAdapter;
	private ArrayList<String> mSearchHistoryList;
	private View mSearchHistoryClear;
	private LinearLayout mSearchCategoryRadioGroup;
	private View mSearchCategoryLine;
	private ViewPager mSearchViewPager;
	private HotwordsAdapter mHotWordsAdapter;
	private AssociateAdapter mAssociateWordsAdapter;
	/**
	 * Set true only when a hot-word request is sent for an empty adapter, and false when an
	 * associate-word request is sent. A hot-word response is applied only while it is true, so a
	 * late hot-word reply that arrives after typing has started is dropped.
	 */
	private boolean mIsQueryHotWords = false;
	private OppoListView mSuggestListView;
	private SearchVideoAdapter mSearchResultAdapter;
	private View mSearchLayout;

	private RelativeLayout mSearchInputLayout = null;
	public ImageView mSearchImageView;
	private RelativeLayout mEmptyBottleLayout;
	private NoNetwork mNoNetworkView;
	private TextView mOppoEmptyBottle;
	private LayoutInflater mLayoutInflater;
	private View mSearchVoiceSubmit;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * Both are set in initTabColumn. mItemWidth is the screen width divided by 4.5, e.g. 1080 px
	 * gives 240 px per tab.
	 */
	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	/**
	 * Applied as the top and bottom padding, in pixels, of each category tab in initTabColumn.
	 */
	private static final int FILTER_COLUMN_PADDING_LEFT = 12;
	private static final int FILTER_COLUMN_PADDING_RIGHT = 12;
	/**
	 * Paging state for search results. initLoadingState resets the page number to 1 before each
	 * new search, and the number is passed into the search URL.
	 */
	private int list_page_number;
	/**
	 * Set when a result page holds fewer than 24 items. While it is set, onScroll stops flagging
	 * further loads.
	 */
	private boolean isLoadedAll;
	/**
	 * Set by onScroll when the list reaches its end. When it is set, the next search response is
	 * appended to the results instead of replacing them.
	 */
	private boolean isLoading;
	/**
	 * Mirrors whether mLoadingProcessView is currently attached as the list footer, so
	 * changeFooterView never adds it twice or removes it when absent.
	 */
	private boolean hasFooterView;
	private LinearLayout linearlayoutSearchResult;
	private ProgressBar loadingProgress;
	private View mLoadingProcessView;

	/**
	 * Which content the suggestion list holds. Item clicks and scroll handling branch on it.
	 * Response parsing uses the state captured per request, not this field.
	 */
	private int listState;
	private static final int LIST_IDLE_STATE = 0;
	private static final int LIST_HOT_WORDS_STATE = 1;
	private static final int LIST_ASS_WORDS_STATE = 2;
	private static final int LIST_SEARCH_STATE = 3;

	/**
	 * Only assigned in init and initLoadingState, and only logged.
	 */
	private int loadState;
	private static final int LOAD_STATE_IDLE = 0;
	private static final int LOAD_STATE_SEARCH_LIST = 2;
	/**
	 * what-codes for mHandler: a voice result, a delayed voice-button click, and a debounced text
	 * change.
	 */
	private static final int VOICE_SEARCH_ADAPTER = 8;

	private static final int VOICE_SEARCH_BUTTON_CLICK = 9;

	private static final int VOICE_SEARCH_TEXT_CHANGED = 10;

	private TextWatcher mTextWatcher;
	private InputMethodManager imm;
	private View mSearchFlush;
	private View mSearchSubmit;
	private String mKeyword;
	private BroadcastReceiver mReceiver;
	/**
	 * Maximum number of history entries shown above the hot words.
	 */
	private final int SEARCH_HISTORY_ITEM_SIZE = 4;
	/**
	 * Counts hot-word request failures. retryPareUrl retries while the incremented count is below
	 * 3, that is, on the first two failures.
	 */
	private int mReloadCount = 0;
	/**
	 * Created on the main thread with the activity, so every case below runs on the UI thread and
	 * may touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				/** voice search result received **/
				case VOICE_SEARCH_ADAPTER:
					getVoiceSearchWords(msg);
					break;
				/** voice search button pressed **/
				case VOICE_SEARCH_BUTTON_CLICK:
					if (msg.what == VOICE_SEARCH_BUTTON_CLICK) {
						// Reached 500 ms after the last tap on the voice button; onClick removes
						// any earlier pending message, so a burst of taps launches voice search
						// once.
						goToProcessVoiceSearchButtonClick();
					}
					break;

				/** input words changed **/
				case VOICE_SEARCH_TEXT_CHANGED:
					// mKeyword holds the text as it stands when the 200 ms delay ends, so only the
					// final text of a burst of typing is queried.
					if (StringUtils.isEmptyStr(mKeyword)) {
						startQueryHotWords();
					} else {
						// If encoding yields null, startQueryAssWords shows the empty-result view
						// instead of sending a request.
						startQueryAssWords(StringUtils.encodeUTF8(mKeyword));
					}
					break;
				default:
					MyLog.e(TAG, "handleMessage should not be here.");
			}
		}
	};

	/**
	 * Action for the clear button. Emptying the field also fires the text watcher, which queues
	 * one more hot-word refresh 200 ms later.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			clearKeyWords();
			startQueryHotWords();
		}
	};

	/**
	 * The order of calls matters. init creates imm and mLayoutInflater, which findView uses.
	 * findView binds the views that initSearchHistory and registerListener need. registerListener
	 * creates mReceiver before registerBroadcastReceiver registers it. Any extras bundle takes the
	 * voice path with its "voicesearch" string; if that key is missing the string is null and the
	 * empty-result view is shown. Without extras, hot words load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeManager.addListener(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_search_activity);
		MyLog.d(TAG, "VideoSearchActivity:onCreate");
		init();
		findView();
		initSearchHistory();
		registerListener();
		registerBroadcastReceiver();
		Bundle bundle = getIntent().getExtras();
		MyLog.d(TAG,"intent="+getIntent());
		if(bundle!=null) {
			mKeyword =bundle.getString("voicesearch");
			MyLog.d(TAG,"intent="+getIntent()+",bundle="+bundle+",mKeyword="+mKeyword);
			getVoiceSearchResult(mKeyword);
		} else {
			startQueryHotWords();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Sets up the initial paging and list state and the two suggestion adapters. It must run
	 * before findView because findView uses imm and mLayoutInflater.
	 */
	private void init() {
		MyLog.d(TAG, "init");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHotWordsAdapter = new HotwordsAdapter(this);
		mAssociateWordsAdapter = new AssociateAdapter(this);
		list_page_number = 1;
		listState = LIST_IDLE_STATE;
		loadState = LOAD_STATE_IDLE;
	}

	private void findView() {
		MyLog.d(TAG, "findView");
		mSearchInputLayout = (RelativeLayout) findViewById(R.id.searchInputLayout);
		mSearchBackButton = (ImageView) findViewById(R.id.searchBackButton);

		mSearchKeyword = (EditText) findViewById(R.id.searchKeyword);
		//auto focus the EditText
		mSearchKeyword.requestFocus();
		// Forces the soft keyboard open so the user can type straight away.
		imm.showSoftInput(mSearchKeyword, InputMethodManager.SHOW_FORCED);
		mHotRankTitle = (TextView) findViewById(R.id.hot_rank_title);
		mSearchFlush = findViewById(R.id.searchFlush);
		mSearchSubmit = findViewById(R.id.searchSubmit);
		mSearchVoiceSubmit = findViewById(R.id.searchVoiceSubmit);
		mSearchLayout = findViewById(R.id.searchLayout);
		mSuggestListView = (OppoListView) findViewById(R.id.suggestList);
		mSuggestListView.setOnItemClickListener(mListItemClickListener);
		mSuggestListView.setOnScrollListener(mOnScrollListener);
		mSearchHistoryHeader = findViewById(R.id.search_header_layout);
		mSearchHistoryClear = findViewById(R.id.search_history_group_clear);
		mSearchHistoryWords = (GridView) findViewById(R.id.search_history_words_grid_view);
		linearlayoutSearchResult = (LinearLayout) findViewById(R.id.searchResultLayout);
		mSearchCategoryLine = findViewById(R.id.searchfilterCategoryLine);
		mSearchViewPager = (ViewPager) findViewById(R.id.searchCategoryViewPager);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.columnHorizontalScrollView);
		mSearchCategoryRadioGroup = (LinearLayout) findViewById(R.id.searchCategoryRadioGroup);
		mOppoEmptyBottle = (TextView) findViewById(R.id.empty_result_view);
		mOppoEmptyBottle.setText(R.string.search_no_result);
		mEmptyBottleLayout = (RelativeLayout) findViewById(R.id.empty_bottle);
		mNoNetworkView = (NoNetwork) findViewById(R.id.no_network_view);
		// Retry handler for the no-network view. With an empty keyword it reloads hot words;
		// otherwise it repeats the search in category 0, still behind startSearch's connectivity
		// check.
		mNoNetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.d(TAG,"mNoNetworkView, mKeyWord="+mKeyword);
				if(TextUtils.isEmpty(mKeyword)) {
					startQueryHotWords();
				} else {
					startSearch(mKeyword, 0);
				}
			}
		});
		loadingProgress = (ProgressBar) findViewById(R.id.LoadingProcess);
		// Inflated once and reused; changeFooterView attaches it to or detaches it from the list.
		mLoadingProcessView = mLayoutInflater.inflate(R.layout.loading_progress_view_large, null);
		mSearchResultAdapter = new SearchVideoAdapter(this);
	}
	/**
	 * Called at the end of both setKeyWords and setListSearchWords, so whatever those branches
	 * set, the submit button ends visible and the voice button ends hidden.
	 */
	protected void hideVoiceSearch() {
		mSearchSubmit.setVisibility(View.VISIBLE);
		mSearchVoiceSubmit.setVisibility(View.GONE);
	}
	/**
	 * Wires the click listeners, the text watcher, the focus and editor listeners, and the
	 * broadcast receiver. It always returns false. The visibility set just below is overridden at
	 * once by hideVoiceSearch.
	 */
	public boolean registerListener() {
		MyLog.d(TAG, "registerListener");
		mSearchBackButton.setOnClickListener(this);
		mSearchInputLayout.setOnClickListener(this);
		mSearchFlush.setOnClickListener(this);
		mSearchSubmit.setOnClickListener(this);
		mSearchSubmit.setVisibility(View.GONE);
		mSearchVoiceSubmit.setOnClickListener(this);
		mSearchVoiceSubmit.setVisibility(View.VISIBLE);
		hideVoiceSearch();
		mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence c, int sta, int bef, int after) {
			}

			@Override
			public void beforeTextChanged(CharSequence c, int sta, int bef, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				MyLog.d(TAG, "afterTextChanged:s=" + s);
				mSearchKeyword.setMaxWidth(mSearchKeyword.getWidth());
				if (StringUtils.isEmptyStr(s.toString())) {
					mSearchFlush.setVisibility(View.GONE);
				} else {
					mSearchFlush.setVisibility(View.VISIBLE);
				}
				mKeyword = s.toString();
				setKeyWords(mKeyword);
				//here to start associate words show
				mHandler.removeMessages(VOICE_SEARCH_TEXT_CHANGED);
				mHandler.sendEmptyMessageDelayed(VOICE_SEARCH_TEXT_CHANGED, 200);
			}
		};
		if (mSearchKeyword != null) {
			mSearchKeyword.addTextChangedListener(mTextWatcher);
			setSearchEditorActionListener();
			mSearchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
	        // Runs on both gaining and losing focus. With empty text it shows hot words again.
	        if (TextUtils.isEmpty(mSearchKeyword.getText())
	            || "" == mSearchKeyword.getText().toString()) {
	              startQueryHotWords();
	        }
				}
			});
		}
	    mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				MyLog.d(TAG, "onReceive intent=" + intent + ", action=" + action);
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					MyLog.d(TAG, "Network Receiver:mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
					// Network state is refreshed only while the network-access switch in
					// VideoUtils is on.
					if (VideoUtils.mCTANetworkAccessSwitch) {
						NetworkUtils.updateNetworkState(VideoSearchActivity.this);
					}
				} else if (action.equals("com.oppo.voicesearch")) {
					String voiceResults = intent.getStringExtra("VoiceContent");
					MyLog.d(TAG, "VoiceSearch:voiceResults=" + voiceResults + " encodeUTF8(voiceResults)"
							+ StringUtils.encodeUTF8(voiceResults));
					// The voice text is posted to mHandler and handled by getVoiceSearchWords. A
					// missing extra arrives there as a null obj.
					Message msg = Message.obtain();
					msg.what = VOICE_SEARCH_ADAPTER;
					msg.obj = voiceResults;
					mHandler.sendMessage(msg);
					MyLog.d(TAG, "VoiceSearch:msg=" + msg);
				}
			}
		};
		mSearchHistoryClear.setOnClickListener(this);
		return false;
	}

	@Override
	public void onClick(View v) {
		MyLog.d(TAG, "onClick");
		// The voice button is handled before the switch. A pending click message is removed and a
		// new one sent 500 ms later, so repeated taps within that window collapse into one launch.
		if (v.getId() == R.id.searchVoiceSubmit) {
			MyLog.d(TAG, "searchVoiceSubmit, id=" + v.getId());
			mHandler.removeMessages(VOICE_SEARCH_BUTTON_CLICK);
			Message msg = Message.obtain();
			msg.what = VOICE_SEARCH_BUTTON_CLICK;
			msg.obj = v.getId();
			mHandler.sendMessageDelayed(msg, 500);
		} else {
			switch (v.getId()) {
				case R.id.search_history_group_clear:
					clearSearchHistory();
					break;
				case R.id.searchBackButton:
					onBack();
					break;
				case R.id.searchVoiceSubmit:
					//phone voice search
					MyLog.d(TAG, "phoneVoiceSearchSubmit");
					startVoiceSearch();
					break;

				case R.id.searchSubmit:
					MyLog.d(TAG, "searchSubmit, mKeyword=" + mKeyword);
					// Only a keyword that is not blank is searched. The pager returns to its first
					// page before the request so the new results start at the first tab.
					if (mKeyword != null && TextUtils.getTrimmedLength(mKeyword) != 0) {
						mSearchViewPager.setCurrentItem(0);
						startSearch(mKeyword, 0);
						hideSoftInput();
					}
					break;
				case R.id.searchFlush:
					// Clearing is delayed 250 ms, and an earlier pending clear is dropped first.
					mHandler.removeCallbacks(mRunnable);
					mHandler.postDelayed(mRunnable, 250);
					break;
				default:
					break;
			}
		}
	}

	private void goToProcessVoiceSearchButtonClick() {
		MyLog.d(TAG, "goToProcessVoiceSearchButtonClick");
		startVoiceSearch();
	}

	@Override
	public void onBackPressed() {
		MyLog.d(TAG, "onBackPressed listState=" + listState);
		super.onBackPressed();
	}

	/**
	 * Calls onBackPressed and then finish explicitly.
	 */
	private void onBack() {
		MyLog.d(TAG, "onBack");
		onBackPressed();
		finish();
	}

	/**
	 * Stores the keyword and sets the flush button from whether it is empty. It returns true only
	 * when both the edit field and the word are non-null. It does not touch the field's text,
	 * since it is called from the text watcher itself.
	 */
	public boolean setKeyWords(String word) {
		boolean result = false;
		mKeyword = word;
		MyLog.d(TAG, "setKeyWords:word=" + word + ",mKeyword=" + mKeyword);
		if (mSearchKeyword != null && word != null) {
			if (StringUtils.isEmptyStr(word)) {
				mSearchVoiceSubmit.setVisibility(View.VISIBLE);
				mSearchSubmit.setVisibility(View.GONE);
				mSearchFlush.setVisibility(View.GONE);
			} else {
				mSearchVoiceSubmit.setVisibility(View.GONE);
				mSearchSubmit.setVisibility(View.VISIBLE);
				mSearchFlush.setVisibility(View.VISIBLE);
			}
			hideVoiceSearch();
			result = true;
		}
		return result;
	}

	/**
	 * Puts a chosen word into the field with the watcher detached. Otherwise the change would
	 * queue an associate-word query that replaces the search started right after. The cursor is
	 * placed at the end of the word.
	 */
	public void setListSearchWords(String word) {
		mKeyword = word;
		MyLog.d(TAG, "setListSearchWords, word=" + word + ",mKeyword=" +mKeyword);
		if (mSearchKeyword != null && word != null) {
			// set the text without triggering the text watcher
			mSearchKeyword.removeTextChangedListener(mTextWatcher);
			mSearchKeyword.setText(word);
			mSearchKeyword.setSelection(word.length());
			mSearchKeyword.addTextChangedListener(mTextWatcher);
			if (StringUtils.isEmptyStr(word)) {
				mSearchVoiceSubmit.setVisibility(View.VISIBLE);
				mSearchSubmit.setVisibility(View.GONE);
				mSearchFlush.setVisibility(View.GONE);
			} else {
				mSearchVoiceSubmit.setVisibility(View.GONE);
				mSearchSubmit.setVisibility(View.VISIBLE);
				mSearchFlush.setVisibility(View.VISIBLE);
			}
			hideVoiceSearch();
		}
	}

	/**
	 * Setting the text to "" fires the text watcher, which in turn schedules a hot-word refresh.
	 */
	public void clearKeyWords() {
		MyLog.d(TAG, "clearKeyWords, text=" + mSearchKeyword.getText());
		if (mSearchKeyword != null) {
			mSearchKeyword.setText("");
			mKeyword = "";
		}
	}
	/**
	 * The one receiver is registered twice with two filters. unregisterReceiver removes every
	 * filter registered for it in a single call.
	 */
	public void registerBroadcastReceiver() {
		IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, networkFilter);
		IntentFilter voice = new IntentFilter("com.oppo.voicesearch");
		registerReceiver(mReceiver, voice);
	}
	public void unregisterBroadcastReceiver() {
		unregisterReceiver(mReceiver);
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
		UserActionStatistics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLog.d(TAG, "onPause");
		UserActionStatistics.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MyLog.d(TAG, "onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyLog.d(TAG, "onStop");
	}
	
	/**
	 * Pending handler messages are removed so no delayed query or voice launch runs after
	 * destruction. Tagged requests are cancelled. Setting fragments to null makes any later
	 * initFragment return before it builds an adapter.
	 */
	@Override
	protected void onDestroy() {
		ThemeManager.delListener(this);
		super.onDestroy();
		MyLog.d(TAG, "onDestroy");
		mHandler.removeCallbacksAndMessages(null);
		if (mQueue != null) {
			mQueue.cancelAll("VideoSearchActivity");
		}
		unregisterBroadcastReceiver();
		clearFragments();
		fragments = null;
	}
	/**
	 * Shows only the spinner inside the search layout while a request is in flight. It does not
	 * touch the history header.
	 */
	private void onDrawLoadingProgress() {
		MyLog.d(TAG, "onDrawLoadingProgress");
		mSearchLayout.setVisibility(View.VISIBLE);
		linearlayoutSearchResult.setVisibility(View.GONE);
		mHotRankTitle.setVisibility(View.GONE);
		mSuggestListView.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.GONE);
		mEmptyBottleLayout.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the empty-result message. Used for a null keyword, a response with no channels, or a
	 * null result list.
	 */
	private void onDrawEmptyResultView() {
		MyLog.d(TAG, "onDrawEmptyResultView");
		mSearchLayout.setVisibility(View.VISIBLE);
		linearlayoutSearchResult.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		mHotRankTitle.setVisibility(View.GONE);
		mSuggestListView.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.VISIBLE);
		mEmptyBottleLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
	}

	/**
	 * Shows the retry view. Used for request errors and for any exception while parsing a
	 * response.
	 */
	private void onDrawNoNetworkView() {
		MyLog.d(TAG, "onDrawNoNetworkView");
		mSearchLayout.setVisibility(View.VISIBLE);
		linearlayoutSearchResult.setVisibility(View.GONE);
		mHotRankTitle.setVisibility(View.GONE);
		mSuggestListView.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.GONE);
		mEmptyBottleLayout.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reloads the history first, so a search just recorded appears, then shows the hot-rank title
	 * and the list.
	 */
	private void onDrawHotwords() {
		MyLog.d(TAG, "onDrawHotwords:mPhoneSuggestListView=" + mSuggestListView + ",mHotWordsAdapter=" + mHotWordsAdapter);
		showSearchHistory();
		mHotRankTitle.setVisibility(View.VISIBLE);
		mSearchLayout.setVisibility(View.VISIBLE);
		mSuggestListView.setVisibility(View.VISIBLE);
		linearlayoutSearchResult.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.GONE);
		mEmptyBottleLayout.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
	}
	/**
	 * Hides the history header, since associate words take the place of hot words and history.
	 */
	private void onDrawAssociateWords() {
		MyLog.d(TAG, "onDrawAssociateWords");
		mSearchLayout.setVisibility(View.VISIBLE);
		linearlayoutSearchResult.setVisibility(View.GONE);
		mSuggestListView.setVisibility(View.VISIBLE);
		mHotRankTitle.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.GONE);
		mEmptyBottleLayout.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
		mSearchHistoryHeader.setVisibility(View.GONE);
	}
	/**
	 * Must run after mSearchResult is set. It clears old fragments and then builds tabs and pages.
	 * initTabColumn runs here and again at the end of initFragment, and removeAllViews at its
	 * start keeps the tabs from doubling.
	 */
	private void onDrawSearchResult() {
		MyLog.d(TAG, "onDrawSearchResult");
		clearFragments();
		mHotRankTitle.setVisibility(View.GONE);
		mSearchHistoryHeader.setVisibility(View.GONE);
		mSearchLayout.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.GONE);
		mEmptyBottleLayout.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		linearlayoutSearchResult.setVisibility(View.VISIBLE);
		mSearchCategoryLine.setVisibility(View.VISIBLE);
		initTabColumn();
		initFragment();
	}
	/**
	 * Hot words are cached in the adapter, so the network is used only while it is empty;
	 * otherwise they are redrawn at once. The paging footer is removed because hot words do not
	 * page.
	 */
	private void startQueryHotWords(){
		MyLog.d(TAG, "startQueryHotWords, " + URLInterfaceManager.getSearchHotWordsUrl());
		listState = LIST_HOT_WORDS_STATE;
		changeFooterView(false);
		mSuggestListView.setAdapter(mHotWordsAdapter);
		if (mHotWordsAdapter.isEmpty()) {
			MyLog.d(TAG, "mHotwordsAdapter isEmpty, so get it from url.");
			onDrawLoadingProgress();
			mIsQueryHotWords = true;
			getJsonObjectString(URLInterfaceManager.getSearchHotWordsUrl(), listState);
		} else {
			onDrawHotwords();
		}
	}
	/**
	 * Unlike hot words, associate words are always fetched again. The adapter is set before the
	 * request so the response only needs to refresh it.
	 */
	private void startQueryAssWords(String utf8String) {
		listState = LIST_ASS_WORDS_STATE;
			if(utf8String==null) {
				onDrawEmptyResultView();
			} else {
				changeFooterView(false);
				mAssociateWordString = utf8String;
				String associateWordUrl = URLInterfaceManager.getSearchAssWordsUrl(mAssociateWordString);
				MyLog.d(TAG, "startQueryAssWords, utf8String=" + utf8String + ",associateWordUrl=" + associateWordUrl);
				//do not cache associate word
				//set Adapter
				mSuggestListView.setAdapter(mAssociateWordsAdapter);
				onDrawLoadingProgress();
				mIsQueryHotWords = false;
				getJsonObjectString(associateWordUrl, listState);
			}
	}

	/**
	 * Without Wi-Fi or mobile data it only shows a toast and changes no state, so the current view
	 * stays.
	 */
	private void startSearch(String utf8String, int categoryId) {
		MyLog.d(TAG, "startSearch ");
		if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
			startQuerySearch(utf8String, categoryId);
		} else {
			MyLog.w(TAG, "no wifi and no 2G/3G, so not parse url");
			VideoUtils.showToast(VideoSearchActivity.this, R.string.message_no_3g_wifi);
		}
	}
	
	/**
	 * Resets paging, attaches the loading footer and saves the decoded keyword to history before
	 * requesting. The URL receives the encoded keyword, the category id, the value 3 and the
	 * current page number. The history-click path calls this directly, skipping startSearch's
	 * connectivity check.
	 */
	private void startQuerySearch(String utf8String, int categoryId) {
		listState = LIST_SEARCH_STATE;
		initLoadingState(LOAD_STATE_SEARCH_LIST);
			if (utf8String == null) {
				onDrawEmptyResultView();
			} else {
				changeFooterView(true);
				addSearchHistoryItem(StringUtils.decodeUTF8(utf8String));
				MyLog.d(TAG, "startQuerySearch, utf8String=" + utf8String + ",categoryId=" + categoryId);
				String searchUrl = URLInterfaceManager.getSearchUrl(StringUtils.encodeUTF8(utf8String), categoryId, 3, list_page_number);
				MyLog.d(TAG,"searchUrl="+searchUrl);
				SearchVideoAdapter sAdapter = new SearchVideoAdapter(this);
				mSuggestListView.setAdapter(sAdapter);
				onDrawLoadingProgress();
				getJsonObjectString(searchUrl, listState);
			}
	}

	/**
	 * Launches voice search by explicit component. Any exception, such as
	 * ActivityNotFoundException when that component is absent, is caught and only printed.
	 */
	private void startVoiceSearch() {
		try {
			ComponentName toActivity = new ComponentName("com.oppo.voicesearch", "com.oppo.voicesearch.VoiceSearchActivity");
			Intent intent = new Intent();
			intent.setComponent(toActivity);
			MyLog.d(TAG, "startVoiceSearchActivity: intent=" + intent);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Trace: the first failure makes the count 1, so the hot-word request is sent again and true
	 * is returned; the second makes it 2 and retries again; the third makes it 3 and returns
	 * false, so onErrorResponse shows the error view. A retry also forces listState back to hot
	 * words.
	 */
	private boolean retryPareUrl(VolleyError error) {
		boolean shouldRetry = true;
		mReloadCount++;
		MyLog.d(TAG, "retryPareUrl, error=" + error + ", mReloadCount=" + mReloadCount);
		if (mReloadCount < 3) {
			MyLog.e(TAG, "getJsonObjectString reLoad when failed at First time!!");
			listState = LIST_HOT_WORDS_STATE;
			getJsonObjectString(URLInterfaceManager.getSearchHotWordsUrl(), listState);

		} else {
			shouldRetry = false;
		}
		return shouldRetry;
	}

	/**
	 * state is captured per request, so a response is parsed by the kind of request that produced
	 * it even if listState has since changed. Every request carries the tag used by onDestroy, may
	 * be served from Volley's cache, and is sent with headers built when it is dispatched.
	 */
	public void getJsonObjectString(final String url, final int state) {
		mQueue = VideoApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					MyLog.e(TAG, "response = " + response.toString());
					MyLog.e(TAG, "onResponse, listState=" + listState + ",mIsQueryHotWords=" +mIsQueryHotWords + ", url=" + url);
					if (LIST_HOT_WORDS_STATE == state) {
						if (mIsQueryHotWords) {
							// A missing "data" object leaves the screen unchanged.
							JSONObject keyObject = response.optJSONObject("data");
							MyLog.d(TAG, "keyObject=" + keyObject);

							if (keyObject != null) {
								HotWord hotWord = new HotWord();
								hotWord.parse(keyObject);
								mHotWordsAdapter.setHotwordInfo(hotWord);
								mHotWordsAdapter.notifyDataSetChanged();
								onDrawHotwords();
							}
						}
					} else if (LIST_ASS_WORDS_STATE == state) {
							// The calls are chained, so a missing "response" or "result" throws a
							// NullPointerException. The catch below turns that into the no-network
							// view.
							JSONObject assObject = response.optJSONObject("response").optJSONObject("result").optJSONObject("suggests");
							MyLog.d(TAG, "assObject=" + assObject);
							if(assObject!=null) {
								AssociateWord associateWord = new AssociateWord();
								associateWord.parse(assObject);
								mAssociateWordsAdapter.setAssociateInfo(associateWord);
								mAssociateWordsAdapter.notifyDataSetChanged();
								onDrawAssociateWords();
							}
					} else if (LIST_SEARCH_STATE == state) {
						// getJSONObject throws if "data" is missing, which leads to the no-network
						// view. A "data" object without "channels" shows the empty-result view.
						if(!response.getJSONObject("data").has("channels")) {
							onDrawEmptyResultView();
						} else {
							JSONArray channelArray = response.getJSONObject("data").getJSONArray("channels");
							JSONArray listArray =response.getJSONObject("data").getJSONArray("list");
							if (listArray != null) {
								mSearchResult = new SearchResult();
								mSearchResult.weightList = JSONParser.parseSearchResultChannelsJsonArray(channelArray);
								mSearchResult.searchVideoList = JSONParser.parseSearchResultBriefsJsonArray(listArray);

								ArrayList<com.oppo.video.constants.VideoConstant> sInfos = mSearchResult.searchVideoList;
								MyLog.d(TAG, "weightList=" + mSearchResult.weightList + ",searchVideoList=" + mSearchResult.searchVideoList);
								if (sInfos == null) {
									MyLog.e(TAG, "sInfos == null, show Empty View.");
									onDrawEmptyResultView();
								} else {
									//display the list
									MyLog.i(TAG, "sInfos.length=" + sInfos.size());
									// A page with fewer than 24 items is the last one. For
									// example, 10 items remove the footer and set isLoadedAll,
									// while 24 items leave further loading possible.
									if (sInfos.size() < 24) {
										changeFooterView(false);
										isLoadedAll = true;
									}
									// isLoading is set by onScroll at the list end. It selects
									// appending over a fresh render and is cleared here.
									if (isLoading) {
										isLoading = false;
										/** load more in progress **/
										mSearchResultAdapter.appendSearchInfo(sInfos);
									} else {
										onDrawSearchResult();
										mSearchResultAdapter.setSearchInfo(sInfos);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception thrown while parsing, including a missing key, is shown as the
					// no-network view.
					onDrawNoNetworkView();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed hot-word request tries retryPareUrl first, and the view changes only
				// once retries run out. Other failures fall to the type checks. Volley's
				// NoConnectionError is a NetworkError, so the first branch catches it. A
				// VolleyError of any other type leaves the view unchanged.
				if (!(LIST_HOT_WORDS_STATE == state && retryPareUrl(error))) {
					if (error instanceof NetworkError) {
						MyLog.d(TAG, "NetworkError");
						onDrawNoNetworkView();
					} else if (error instanceof ServerError) {
						MyLog.d(TAG, "ServerError");
						onDrawNoNetworkView();
					} else if (error instanceof AuthFailureError) {
						MyLog.d(TAG, "AuthFailureError");
						onDrawNoNetworkView();
					} else if (error instanceof ParseError) {
						MyLog.d(TAG, "ParseError");
						onDrawNoNetworkView();
					} else if (error instanceof NoConnectionError) {
						MyLog.d(TAG, "NoConnectionError");
						onDrawNoNetworkView();
					} else if (error instanceof TimeoutError) {
						MyLog.d(TAG, "TimeoutError");
						onDrawNoNetworkView();
					}
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("t", iQiyiInterface.getEncryptTimestamp());
				headers.put("sign", iQiyiInterface.getSign());
				return headers;
			}
		};
		jsObjRequest.setTag("VideoSearchActivity");
		jsObjRequest.setShouldCache(true);
		mQueue.add(jsObjRequest);
		mQueue.start();
	}

	/**
	 * Returns null for an empty array. Otherwise it builds one VideoConstant per element and
	 * copies the element's count, category_id and category_name strings into the search-category
	 * fields.
	 */
	protected static ArrayList<VideoConstant> parseSearchWeight(JSONArray array) {
		ArrayList<VideoConstant> videos = null;
		if (array.length() < 1) {
			videos = null;
		} else {
			videos = new ArrayList<VideoConstant>();
			for (int i = 0; i < array.length(); i++) {
				VideoConstant video = new VideoConstant();
				video.parse(array.optJSONObject(i));
				JSONObject jsonObj = array.optJSONObject(i);
				video.mSearchCategoryCount = jsonObj.optString("count");
				video.mSearchCategoryId = jsonObj.optString("category_id");
				video.mSearchCategoryName = jsonObj.optString("category_name");
				MyLog.d(TAG, "parseSearchWeight," + video.mSearchCategoryName + ","
						+ video.mSearchCategoryId + "," + video.mSearchCategoryCount);
				videos.add(video);
			}
		}
		return videos;
	}

	/**
	 * A hot word or associate word is put into the field without triggering the watcher, and a
	 * search then starts in category 0. Only the hot-word branch hides history and clears
	 * mAssociateWordString. Clicks in any other state are ignored.
	 */
	AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MyLog.d(TAG, "listItemClickListener position=" + position + " id=" + id);
			MyLog.d(TAG, "listState=" + listState);
			switch (listState) {
				case LIST_HOT_WORDS_STATE:
					hideSoftInput();
					String hotWord = mHotWordsAdapter.getKeyWord(position);
					setListSearchWords(hotWord);
					hideSearchHistory();
					startSearch(hotWord, 0);
					//after click item reset this value
					mAssociateWordString = null;
					break;
				case LIST_ASS_WORDS_STATE:
					hideSoftInput();
					String associateWord = mAssociateWordsAdapter.getKeyWord(position);
					setListSearchWords(associateWord);
					startSearch(associateWord, 0);
					break;
				default:
					break;
			}
		}
	};

	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			MyLog.d(TAG, "onScrollStateChanged scrollState= " + scrollState + " listState=" + listState);
			switch (listState) {
				case LIST_SEARCH_STATE:
					SearchVideoAdapter sAdapter = getSearchVideoAdapter(view);
					if (sAdapter == null) {
						break;
					}
				default:
					hideSoftInput();
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Returns at once when the list is empty or fits on screen. Otherwise, reaching the
			// end sets isLoading, e.g. first 20, visible 5 and total 25. That happens only when
			// more pages remain and no load is already flagged.
			if (visibleItemCount == 0 || totalItemCount == 0 || visibleItemCount >= totalItemCount) {
				return;
			} else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				MyLog.d(TAG, "Grid:onScroll isLoadedAll= " + isLoadedAll + " isLoading= " + isLoading + ",loadState=" + loadState);
				if (!isLoadedAll && !isLoading) {
					isLoading = true;
					mSuggestListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
			}
		}
	};
	/**
	 * Puts the history word into the field, hides the history header and searches in category 0
	 * through startQuerySearch directly.
	 */
	AdapterView.OnItemClickListener mSearchHistoryItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String searchHistoryWord = mSearchHistoryAdapter.getSearchHistory(position);
			MyLog.d(TAG, "mSearchHistoryItemClickListener position=" + position + " id=" + id+",searchHistoryWord="+searchHistoryWord);
			hideSoftInput();
			setListSearchWords(searchHistoryWord);
			hideSearchHistory();
			startQuerySearch(searchHistoryWord, 0);
		}
	};

	/**
	 * Returns whether the input method actually hid the keyboard.
	 */
	private boolean hideSoftInput() {
		boolean bResult = imm.hideSoftInputFromWindow(mSearchInputLayout.getWindowToken(), 0);
		MyLog.d(TAG, "hideSoftInput bResult= " + bResult);
		return bResult;
	}

	/**
	 * Prepares a fresh search: page 1, not fully loaded, no load in progress.
	 */
	private void initLoadingState(int load_state) {
		MyLog.d(TAG, "init load state= " + load_state);
		list_page_number = 1;
		isLoadedAll = false;
		isLoading = false;
		loadState = load_state;
	}
	/**
	 * Adding or removing happens only on a real change, and the flag always ends equal to the
	 * request. ListView wraps its adapter in a HeaderViewListAdapter when it has a footer;
	 * getSearchVideoAdapter relies on this.
	 */
	private void changeFooterView(boolean isToAddFoot) {
		MyLog.i(TAG, "hasFooterView=" + hasFooterView + " isToAddFoot=" + isToAddFoot);
		if (isToAddFoot && !hasFooterView) {
			mSuggestListView.addFooterView(mLoadingProcessView);
		} else if (!isToAddFoot && hasFooterView) {
			mSuggestListView.removeFooterView(mLoadingProcessView);
		}
		hasFooterView = isToAddFoot;
	}

	private void setSearchEditorActionListener() {
		MyLog.d(TAG, "setSearchEditorActionListener");
		mSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				MyLog.d(TAG, "mPhoneSearchKeyword, actionid=" + actionId + " event=" + event);
				/* ime Enter pressed */
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
						MyLog.d(TAG, "ime Enter pressed, str=" + mSearchKeyword.getText() + ",mKeyword=" + mKeyword);
						if (mKeyword!=null) {
							if (TextUtils.getTrimmedLength(mKeyword) == 0) {
							// empty search keyword
							VideoUtils.showToast(VideoSearchActivity.this, R.string.please_input_keyword);
						} else {
							String utf8String = mKeyword;
							startSearch(utf8String, 0);
						}
					}
				}
				return false;
			}
		});
		mSearchKeyword.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Only logs the tap on an empty field.
        if (TextUtils.isEmpty(mSearchKeyword.getText())
            || "" == mSearchKeyword.getText().toString()) {
          MyLog.d(TAG, "mSearchKeyword.setOnClickListener, keyword=" + mSearchKeyword.getText());                
        }
      }
    });
	}
	
	/**
	 * getSearchHistory(0) loads every stored key without a limit. If the key exists, only its date
	 * is updated, so duplicates never appear; otherwise a row with key and date is inserted. The
	 * "yyyy-MM-dd HH:mm:ss" format with Locale.US sorts as plain text in time order, which makes
	 * "date DESC" list the newest first.
	 */
	private void addSearchHistoryItem(String key) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date = new Date();

		MyLog.d(TAG, "addSearchHistoryItem, key=" + key);
		ArrayList<String> history = getSearchHistory(0);
		ContentValues values = new ContentValues();
		values.put("date", dateFormat.format(date));
		boolean isUpdate = false;
		for (String s : history) {
			MyLog.d(TAG, "s=" + s);
			if (s.equals(key)) {
				getContentResolver().update(ProviderUtils.CONTENT_SEARCH_HISTORY_URI,
						values, "key = ?", new String[] { key });
				isUpdate = true;
				break;
			}
		}
		MyLog.d(TAG, "addSearchHistoryItem, isUpdate=" + isUpdate);
		if (!isUpdate) {
			values.put("key", key);
			getContentResolver().insert(ProviderUtils.CONTENT_SEARCH_HISTORY_URI, values);
		}
	}

	/**
	 * A positive size is appended to the sort order, e.g. 4 gives "date DESC  LIMIT 4"; 0 adds no
	 * limit. On any exception, including a null cursor, the keys read so far are returned. The
	 * cursor is always closed in finally.
	 */
	private ArrayList<String> getSearchHistory(int size) {
		ArrayList<String> history = new ArrayList<String>();
		Cursor cursor = null;

		String sortOrder = "date DESC ";
		if (size > 0) {
			sortOrder += " LIMIT " + size;
		}

		try {
			cursor = getContentResolver().query(ProviderUtils.CONTENT_SEARCH_HISTORY_URI,
					new String[] { "key" }, null, null, sortOrder);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				String keyword = cursor.getString(0);
				history.add(keyword);
			}
		} catch (Exception e) {
			return history;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return history;
	}

	/**
	 * Loads up to four recent keys and binds the history grid and its click listener. It must run
	 * after findView.
	 */
	private void initSearchHistory() {
		mSearchHistoryList = getSearchHistory(SEARCH_HISTORY_ITEM_SIZE);
		MyLog.d(TAG, "initSearchHistory, isEmpty=" + mSearchHistoryList.isEmpty());
		for (String s : mSearchHistoryList) {
			MyLog.d(TAG, "showSearchHistory, s=" + s);
		}
		mSearchHistoryAdapter = new SearchHistoryAdapter(VideoSearchActivity.this, mSearchHistoryList);
		mSearchHistoryWords.setAdapter(mSearchHistoryAdapter);
		mSearchHistoryWords.setOnItemClickListener(mSearchHistoryItemClickListener);
	}

	/**
	 * Pulls the hot-rank title up to the spacing used when no history is shown.
	 */
	private void resetHotRankTitleMarginTop() {
		int historyEmptyHotRankTitleMarginTop = getResources().getDimensionPixelSize(R.dimen.video_search_hot_Layout_margin_top_empty_history);
		LinearLayout.LayoutParams hotRankTitleParams = (LinearLayout.LayoutParams) mHotRankTitle.getLayoutParams();
		hotRankTitleParams.topMargin = historyEmptyHotRankTitleMarginTop;
		mHotRankTitle.setLayoutParams(hotRankTitleParams);
	}

	/**
	 * Re-queries the provider each time hot words are drawn. The header is shown only when entries
	 * exist. When there are none, only the title margin changes here; the header's visibility is
	 * left as it was.
	 */
	private void showSearchHistory() {
		mSearchHistoryList = getSearchHistory(SEARCH_HISTORY_ITEM_SIZE);
		mSearchHistoryAdapter.setSearchHistory(mSearchHistoryList);
		mSearchHistoryAdapter.notifyDataSetChanged();
		MyLog.d(TAG, "showSearchHistory, isEmpty=" + mSearchHistoryList.isEmpty());
		if (!mSearchHistoryList.isEmpty()) {
			mSearchHistoryHeader.setVisibility(View.VISIBLE);
		} else {
			resetHotRankTitleMarginTop();
		}
	}

	private void hideSearchHistory() {
		mSearchHistoryHeader.setVisibility(View.GONE);
	}

	/**
	 * Deletes every history row and hides the header. The adapter keeps its old list until
	 * showSearchHistory next reloads it.
	 */
	private void clearSearchHistory() {
		MyLog.d(TAG, "clearSearchHistory");
		getContentResolver().delete(ProviderUtils.CONTENT_SEARCH_HISTORY_URI, null, null);
		mSearchHistoryHeader.setVisibility(View.GONE);
		resetHotRankTitleMarginTop();
	}

	/**
	 * A non-null voice text fills the field and starts a search. A null text either ends paging,
	 * when a load is flagged, by removing the footer and marking all loaded, or shows the
	 * empty-result view.
	 */
	private void getVoiceSearchWords(Message msg) {
		if (msg.obj != null) {
			String voiceSearchWords = (String) msg.obj;
			MyLog.i(TAG, "VOICE_SEARCH_ADAPTER: msg.obj=" + msg.obj + " isLoading=" + isLoading);
			setListSearchWords(voiceSearchWords);
			startSearch(voiceSearchWords, 0);
		} else {
			MyLog.i(TAG, "msg.obj == null isLoading= " + isLoading);
			if (isLoading) {
				changeFooterView(false);
				isLoading = false;
				isLoadedAll = true;
			} else {
				onDrawEmptyResultView();
			}
		}
	}
	/**
	 * Same rules as getVoiceSearchWords, applied to the keyword from the launch extras.
	 */
	private void getVoiceSearchResult(String voiceSearch) {
		if (voiceSearch != null) {
			MyLog.d(TAG, "getVoiceSearchResult: voiceSearch=" + voiceSearch);
			setListSearchWords(voiceSearch);
			startSearch(voiceSearch,0);
		} else {
			MyLog.i(TAG, "msg.obj == null isLoading= "+isLoading);
			if(isLoading) {
				changeFooterView(false);
				isLoading = false;
				isLoadedAll = true;
			} else {
				onDrawEmptyResultView();
			}
		}
	}
	/**
	 * Returns the SearchVideoAdapter only when it sits inside a HeaderViewListAdapter, which is
	 * the case while a footer is attached. Otherwise it returns null.
	 */
	private SearchVideoAdapter getSearchVideoAdapter(AdapterView<?> view) {
		SearchVideoAdapter sAdapter = null;
		if (view != null) {
			Adapter adapter = view.getAdapter();
			if (adapter != null && adapter instanceof HeaderViewListAdapter) {
				ListAdapter lAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				if (lAdapter instanceof SearchVideoAdapter) {
					sAdapter = (SearchVideoAdapter) lAdapter;
				}
			}
		}
		return sAdapter;
	}

	/**
	 * Builds one tab per weight entry with ids 0 to n-1, each mItemWidth wide, so about 4.5 tabs
	 * fit across the screen. The strip is scrolled back to its start and the first tab is
	 * selected.
	 */
	private void initTabColumn() {
		mSearchCategoryRadioGroup.removeAllViews();
		int weightListSize = mSearchResult.weightList.size();
		mScreenWidth = ScreenUtils.getWidth(this);
		mItemWidth = (int) (mScreenWidth / 4.5);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mSearchCategoryRadioGroup);
		mColumnHorizontalScrollView.scrollTo(0, 0);
		mColumnHorizontalScrollView.pageScroll(View.FOCUS_LEFT);
		MyLog.d(TAG, "initTabColumn, weightListSize=" + weightListSize + ", mScreenWidth=" + mScreenWidth + ", mItemWidth=" + mItemWidth);
		for (int i = 0; i < weightListSize; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.radio_button_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setId(i);
			String categoryName = mSearchResult.weightList.get(i).mSearchCategoryName;
			MyLog.e(TAG, "initTabColumn, i=" + i + ", categoryName=" + categoryName);
			columnTextView.setText(categoryName);
			// Text colours follow the theme that is current when the tabs are built.
			int textColorRes = ThemeManager.getInstance().getIsBlackTheme() ? R.color.top_category_scroll_text_color_day_black : R.color.top_category_scroll_text_color_day;
			columnTextView.setTextColor(getResources().getColorStateList(textColorRes));
			columnTextView.setPadding(0, FILTER_COLUMN_PADDING_LEFT, 0, FILTER_COLUMN_PADDING_RIGHT);
			if (i == 0) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Children are added at index i in order, so a child's index equals its page
					// index in the pager.
					for (int i = 0; i < mSearchCategoryRadioGroup.getChildCount(); i++) {
						View columnView = mSearchCategoryRadioGroup.getChildAt(i);
						if (columnView != v) {
							columnView.setSelected(false);
						} else {
							columnView.setSelected(true);
							mSearchViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// The first tab is preselected above, matching the pager's first page.
			mSearchCategoryRadioGroup.addView(columnTextView, i, params);
		}
	}

	/**
	 * Passes each fragment its channel title, the current keyword and a channel id, using 0 when
	 * the id string does not convert. If fragments is null, meaning the activity was destroyed, it
	 * returns before creating the pager adapter. A new ResultFragmentPageAdapter replaces the
	 * previous one on each render.
	 */
	private void initFragment() {
		int count = mSearchResult.weightList.size();
		MyLog.d(TAG, "initFragment, count=" + count);
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			int channelId = StringUtils.toInt(mSearchResult.weightList.get(i).mSearchCategoryId, 0);
			data.putString("channelTitle", mSearchResult.weightList.get(i).mSearchCategoryName);
			data.putString("keyword", mKeyword);
			data.putInt("channelId", channelId);
			SearchResultFragment newFragment = new SearchResultFragment();
			newFragment.setArguments(data);
			MyLog.d(TAG, "bundle=" + data + ",id=" + channelId + ",keyword=" + mKeyword);
			if (fragments == null) return;
			fragments.add(newFragment);
		}
		ResultFragmentPageAdapter mAdapter = new ResultFragmentPageAdapter(getSupportFragmentManager(), fragments);
		mSearchViewPager.setVisibility(View.VISIBLE);
		mSearchViewPager.setAdapter(mAdapter);
		mSearchViewPager.setOnPageChangeListener(pageListener);
		initTabColumn();
	}

	/**
	 * Empties the list in place rather than replacing it, so the pager adapter that was given this
	 * list sees it empty.
	 */
	public void clearFragments() {
		MyLog.d(TAG, "clearFragments");
		if (fragments != null) {
  	  MyLog.d(TAG, "clearFragments, fragments=" + fragments);
  	  fragments.clear();
		}
	}

	/**
	 * When the user swipes pages, the tab strip follows and the keyboard is hidden.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pos) {
			MyLog.d(TAG, "onPageSelected, pos=" + pos);
			mSearchViewPager.setCurrentItem(pos);
			//the another method to move tab
			selectTab(pos);
			hideSoftInput();
		}

		@Override
		public void onPageScrolled(int pos, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/**
	 * Centres the selected tab using scrollX = width/2 + left - screenWidth/2. For example, width
	 * 240, left 720 and screen 1080 give 120 + 720 - 540 = 300. The second loop then marks only
	 * that tab as selected.
	 */
	private void selectTab(int tabPostion) {
		MyLog.d(TAG, "selectTab, tab_postion=" + tabPostion);
		/** scroll the selected column to the center **/

		for (int i = 0; i < mSearchCategoryRadioGroup.getChildCount(); i++) {
			View checkView = mSearchCategoryRadioGroup.getChildAt(tabPostion);
			int viewWidth = checkView.getMeasuredWidth();
			int viewMarginLeft = checkView.getLeft();
			int scrollX = viewWidth / 2 + viewMarginLeft - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		for (int j = 0; j < mSearchCategoryRadioGroup.getChildCount(); j++) {
			View checkView = mSearchCategoryRadioGroup.getChildAt(j);
			boolean isCheck;
			if (j == tabPostion) {
				isCheck = true;
			} else {
				isCheck = false;
			}
			checkView.setSelected(isCheck);
		}
	}

	/**
	 * Does nothing on a theme change; tab colours are read from the theme only when initTabColumn
	 * builds them.
	 */
	@Override
	public void onThemeChange() {
	}
	@Override
	public boolean isDialogStyle() {
		return false;
	}
}
