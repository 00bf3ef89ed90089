/*
 * Runs a search screen in which an empty keyword box shows hot words, typed text shows suggested
 * words, and a submitted word runs a paged video search whose categories become tabs over a
 * ViewPager. Each request goes through the shared XmlParserManager with a parser and a listener.
 * The listeners turn each ResultInfo into a list or a SearchResult and post it to mHandler under a
 * message code, so every list and view update runs on the handler's looper. listState decides what
 * a list tap or scroll means. loadState, list_page_number, isLoading and isLoadedAll drive loading
 * of further result pages when the list reaches its end, with a loading footer added or removed by
 * changeFooterView.
 */
package com.oppo.video.search;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.oppo.video.R;
import com.oppo.video.parser.XmlParser;
import com.oppo.video.parser.XmlParserListener;
import com.oppo.video.parser.impl.AssXmlParser;
import com.oppo.video.parser.impl.HotwordXmlParser;
import com.oppo.video.parser.impl.SearchXmlParser;
import com.oppo.video.parser.impl.XmlParserManager;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.StringUtils;
import com.oppo.video.utils.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.widget.OppoEditText;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoProgressBar;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that the back button, the input layout, the submit button and the
 * voice button all share onClick.
 */
public class VideoSearchActivity extends FragmentActivity implements OnClickListener {

    private static final String TAG = "VideoSearchActivity";

    /**
     * loadState values: under LOAD_STATE_IDLE updateMoreList fetches nothing and only clears
     * isLoading, while LOAD_STATE_SEARCH_LIST makes it request the next search page.
     */
    private static final int LOAD_STATE_IDLE = 0;
    private static final int LOAD_STATE_SEARCH_LIST = 2;
    /**
     * listState values, set by the startQuery methods. mListItemClickListener and
     * mOnScrollListener switch on them because one list shows hot words, suggestions or search
     * results.
     */
    private static final int LIST_IDLE_STATE = 0;
    private static final int LIST_HOT_WORDS_STATE = 1;
    private static final int LIST_ASS_WORDS_STATE = 2;
    private static final int LIST_SEARCH_STATE = 3;

    /**
     * Singleton set in init. Every request calls parserUrl on it with one of the three parsers and
     * listeners below.
     */
    private XmlParserManager instance;

    private InputMethodManager imm;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mSearchInputLayout = null;
    private OppoEditText mSearchKeyword;
    private View mSearchSubmit;
    private View mSearchVoiceSubmit;
    private View mSearchCategoryLine;
    private ImageView mSearchBackButton;

    private OppoListView mSuggestListView;
    private HotwordsAdapter mHotWordsAdapter;
    private AssociateAdapter mAssociateWordsAdapter;
    private SearchVideoAdapter mSearchResultAdapter;

    /**
     * One parser per request kind, each created once in init and reused for every request of that
     * kind.
     */
    private XmlParser mHotWordsParser;
    private XmlParser mAssWordsParser;
    private XmlParser mSearchWordsParser;

    /**
     * Last keyword sent for suggestions. Tapping a hot word resets it to null.
     */
    private String mAssociateWordString;
    /**
     * Usually the UTF-8-encoded keyword, as setKeyWords and setListSearchWords store it. It is
     * reused as the search keyword for later pages and is given to each result fragment.
     */
    private String mKeyword;
    private int listState;
    private int loadState;
    /**
     * Paging flags, reset by initLoadingState. isLoading blocks a second page request while one is
     * in flight, and isLoadedAll stops paging after a short page.
     */
    private boolean isLoadedAll;
    private boolean isLoading;
    /**
     * Search page number. It starts at 1 for a new search and is incremented before each further
     * page request.
     */
    private int list_page_number;
    private View mSearchLayout;
    private LinearLayout linearlayoutSearchResult;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mSearchCategoryRadioGroup;
    private ViewPager mSearchViewPager;
    /**
     * Set in initTabColumn. The tab width is a fifth of the screen width, e.g. 1080 px gives 216
     * px tabs.
     */
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private OppoEmptyBottle mEmptyResultView;
    private OppoProgressBar loadingProgress;
    /**
     * Footer shown under search results while more pages may come. It is inflated once in findView
     * and attached or detached only through changeFooterView.
     */
    private View mLoadingProcessView;
    public ImageView mShadeLeft;
    public ImageView mShadeRight;
    private TextWatcher mTextWatcher;
    /**
     * Written by mSearchListener and replaced in getSearchResult. initTabColumn and initFragment
     * read its weightList, so they must only run after a result with a non-null weightList.
     */
    private SearchResult mSearchResult;
    /**
     * Handler codes for the voice broadcast result and for the delayed voice-button tap. The
     * parser results use the literal codes 2, 3 and 4.
     */
    private static final int VOICE_SEARCH_ADAPTER = 8;
    private static final int VOICE_SEARCH_BUTTON_CLICK = 9;

    /**
     * Tracks whether mLoadingProcessView is attached, so that changeFooterView never adds the
     * footer twice or removes a footer that is absent.
     */
    private boolean hasFooterView;
    /**
     * Used as the top and bottom padding, in pixels, of each category tab in initTabColumn.
     */
    private static final int FILTER_COLUMN_PADDING_LEFT = 12;
    private static final int FILTER_COLUMN_PADDING_RIGHT = 12;

    /**
     * Created without an explicit looper, so it binds to the thread that constructs the activity.
     * Parser callbacks post here, so adapters and views are only touched on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 4 comes from mHotWordsListener, code 2 from mAssWordsListener and code 3
                // from mSearchListener.
                case 4:
                    getHotWords(msg);
                    break;
                case 2:
                    getAssociateWords(msg);
                    break;
                case 3:
                    getSearchResult(msg);
                    break;
                case VOICE_SEARCH_ADAPTER:
                    getVoiceSearchWords(msg);
                    break;
                case VOICE_SEARCH_BUTTON_CLICK:
                    if (msg.what == VOICE_SEARCH_BUTTON_CLICK) {
                        goToProcessVoiceSearchButtonClick();
                    }
                    break;
                default:
                    MyLog.e(TAG, "handleMessage should not be here.");
                    break;
            }
        }
    };

    /**
     * Converts a hot-word result with VideoUtils.getHotwordInfo and posts it as code 4.
     * getHotWords treats a null list as "no result".
     */
    XmlParserListener mHotWordsListener = new XmlParserListener() {

        @Override
        public void onSuccess(ResultInfo info) {
            // Message.obtain takes a message from the shared pool rather than allocating one per
            // callback.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = VideoUtils.getHotwordInfo(info);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(int error) {
            MyLog.e(TAG, "hotListener error=" + error);
            mHandler.sendEmptyMessage(6);
        }

        @Override
        public boolean onSaveXml(String keyword) {
            return true;
        }
    };

    /**
     * Converts a suggestion result with VideoUtils.getAssociateInfo and posts it as code 2 for
     * getAssociateWords.
     */
    XmlParserListener mAssWordsListener = new XmlParserListener() {

        @Override
        public void onSuccess(ResultInfo info) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = VideoUtils.getAssociateInfo(info);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(int error) {
            MyLog.e(TAG, "assListener error=" + error);
            mHandler.sendEmptyMessage(6);
        }

        @Override
        public boolean onSaveXml(String keyword) {
            return true;
        }
    };

    /**
     * Fills one shared SearchResult object for every page and posts it as code 3. A null info sets
     * both lists to null, which getSearchResult then shows as the empty view.
     */
    XmlParserListener mSearchListener = new XmlParserListener() {

        @Override
        public void onSuccess(ResultInfo info) {
            MyLog.i(TAG, "onSuccess Url info=" + info);
            if (mSearchResult == null) {
                mSearchResult = new SearchResult();
            }
            if (info != null) {
                // weightList holds the categories used for tabs and pages, and searchVideoList
                // holds the rows of the current page.
                mSearchResult.weightList = VideoUtils.getSearchFilterWeightInfo(info);
                mSearchResult.searchVideoList = VideoUtils.getSearchVideoInfo(info);
            } else {
                mSearchResult.weightList = null;
                mSearchResult.searchVideoList = null;
            }
            MyLog.d(TAG, "weightList=" + mSearchResult.weightList + ",searchVideoList=" + mSearchResult.searchVideoList);
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = mSearchResult;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(int error) {
            MyLog.e(TAG, "searchListener error=" + error);
            mHandler.sendEmptyMessage(6);
        }

        @Override
        public boolean onSaveXml(String keyword) {
            return true;
        }
    };

    /**
     * A tap means different things by listState: a hot word or suggestion becomes the new search,
     * and a search row starts playback or opens a web page.
     */
    OnItemClickListener mListItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyLog.d(TAG, "listItemClickListener position=" + position + " id=" + id);
            MyLog.d(TAG, "listState=" + listState);

            switch (listState) {
                case LIST_HOT_WORDS_STATE:
                    // The tapped word is put in the box without firing the text watcher, then
                    // searched in encoded form as a fresh query (category 0, page 1).
                    hideSoftInput();
                    String hotWord = mHotWordsAdapter.getKeyWord(position);
                    setListSearchWords(hotWord);
                    startQuerySearch(VideoUtils.encodeUTF8(hotWord), 0);
                    mAssociateWordString = null;
                    break;
                case LIST_ASS_WORDS_STATE:
                    hideSoftInput();
                    String mAssociateWord = mAssociateWordsAdapter.getKeyWord(position);
                    setListSearchWords(mAssociateWord);
                    startQuerySearch(VideoUtils.encodeUTF8(mAssociateWord), 0);
                    break;
                case LIST_SEARCH_STATE:
                    MyLog.d(TAG, "LIST_SEARCH_STATE, onItemClick");
                    // The position is resolved in mSearchResultAdapter, which getSearchResult
                    // replaces on every result message. Before the first result arrives it is null
                    // and the tap is ignored.
                    if (mSearchResultAdapter == null) {
                        MyLog.e(TAG, "mSearchResultAdapter = null");
                        return;
                    }

                    SearchVideoInfo videoInfo = mSearchResultAdapter.getSearchVideoInfo(position);
                    if (videoInfo == null) {
                        MyLog.e(TAG, "can not get SearchVideoInfos from position= " + position);
                        break;
                    }

                    final String album_id = videoInfo.getAlbum_id();
                    final String channel_id = videoInfo.getChannel_id();
                    final String tv_id = videoInfo.getTv_id();
                    final String sort = videoInfo.getOrder();
                    final String video_url = videoInfo.getVideo_url();
                    final String duration = videoInfo.getDuration();
                    final String continueType = videoInfo.getContinueType();

                    MyLog.d(TAG, "album_id= " + album_id + " channel_id= " + channel_id + " tv_id= " + tv_id + " sort= "
                            + sort + " continueType= " + continueType);

                    // An album_id of "0" is handled as a direct video_url rather than an album.
                    // Every other id goes to startPlay with the row's ids, order, duration and
                    // continueType.
                    if (album_id.equalsIgnoreCase("0")) {
                        MyLog.d(TAG, "video_url = " + video_url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(video_url);
                        String scheme = content_url.getScheme();
                        // Only http and https URLs are handed to a viewer. Any other scheme,
                        // including a null one from a relative URL, is logged and the tap does
                        // nothing.
                        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            MyLog.e(TAG, "unsupported video_url scheme: " + scheme);
                            break;
                        }
                        // CATEGORY_BROWSABLE limits the ACTION_VIEW intent to activities that
                        // accept links opened from a browser.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(content_url);
                        startActivity(intent);
                        break;
                    }
                    startPlay(album_id, channel_id, tv_id, sort, duration, continueType);
                    break;
                default:
                    break;
            }
        }
    };

    OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            MyLog.d(TAG, "onScrollStateChanged scrollState= " + scrollState + " listState=" + listState);
            // In search state the keyboard is hidden only when the list's adapter unwraps to a
            // SearchVideoAdapter; the case then falls through to default. If the list's adapter is
            // not wrapped with a footer, nothing is done.
            switch (listState) {
                case LIST_HOT_WORDS_STATE:
                case LIST_ASS_WORDS_STATE:
                    hideSoftInput();
                    break;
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Skips empty lists and lists that fit on screen, e.g. 10 visible of 10 total, so a
            // short list never triggers paging.
            if (visibleItemCount == 0 || totalItemCount == 0 || visibleItemCount >= totalItemCount) {
                return;
            }
            // The last row is visible, e.g. first 14 plus 10 visible equals 24 total (the footer
            // counts as a row). A page is then requested unless all were loaded or one is already
            // loading.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                MyLog.d(TAG, "Grid:onScroll isLoadedAll= " + isLoadedAll + " isLoading= " + isLoading + ",loadState=" + loadState);
                if (!isLoadedAll && !isLoading) {
                    // isLoading is set before the request, so repeated onScroll calls at the list
                    // end do not send duplicate requests. It is cleared again in getSearchResult.
                    isLoading = true;
                    updateMoreList(loadState);
                    // Over-scroll is turned off while a page loads. getHotWords and
                    // getAssociateWords turn it back on.
                    mSuggestListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy. It posts the broadcast's VoiceContent
     * text, unencoded, as code 8 so that the search runs through the handler.
     */
    private BroadcastReceiver mVoiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.d(TAG, "VoiceSearch: mVoiceReceiver: intent=" + intent);
            if (intent.getAction().equals("com.oppo.voicesearch")) {
                String voiceResults = intent.getStringExtra("VoiceContent");
                MyLog.d(TAG, "VoiceSearch:voiceResults=" + voiceResults + " encodeUTF8(voiceResults)"
                        + VideoUtils.encodeUTF8(voiceResults));
                Message msg = Message.obtain();
                msg.what = VOICE_SEARCH_ADAPTER;
                msg.obj = voiceResults;
                mHandler.sendMessage(msg);
                MyLog.d(TAG, "VoiceSearch:msg=" + msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_search_activity);

        MyLog.d(TAG, "VideoSearchActivity:onCreate");

        // init must run before findView, since findView inflates the footer with mLayoutInflater.
        // registerListener needs the views that findView looks up.
        init();
        findView();
        registerBroadcastReceiver();
        registerListener();

        // Any extras bundle is treated as a voice search. If it lacks the "voicesearch" string,
        // mKeyword is null and getVoiceSearchResult shows the empty view, because no page is
        // loading at startup.
        Bundle bundle = getIntent().getExtras();
        MyLog.d(TAG, "intent=" + getIntent());
        if (bundle != null) {
            mKeyword = bundle.getString("voicesearch");
            MyLog.d(TAG, "intent=" + getIntent() + ",bundle=" + bundle + ",mKeyword=" + mKeyword);
            getVoiceSearchResult(mKeyword);
        } else {
            startQueryHotWords();
        }
    }

    private void init() {
        MyLog.d(TAG, "init");

        // System services used by hideSoftInput and by findView's footer inflation.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        instance = XmlParserManager.getInstance();

        mHotWordsParser = new HotwordXmlParser();
        mAssWordsParser = new AssXmlParser();
        mSearchWordsParser = new SearchXmlParser();
        mHotWordsAdapter = new HotwordsAdapter(this);
        mAssociateWordsAdapter = new AssociateAdapter(this);

        // Neither list mode nor paging is active until the first query sets them.
        listState = LIST_IDLE_STATE;
        loadState = LOAD_STATE_IDLE;
    }

    private void findView() {
        MyLog.d(TAG, "findView");
        mSearchInputLayout = (RelativeLayout) findViewById(R.id.searchInputLayout);
        mSearchBackButton = (ImageView) findViewById(R.id.searchBackButton);
        mSearchKeyword = (OppoEditText) findViewById(R.id.searchKeyword);
        mSearchSubmit = findViewById(R.id.searchSubmit);
        mSearchVoiceSubmit = findViewById(R.id.searchVoiceSubmit);

        mSearchLayout = findViewById(R.id.searchLayout);

        // This one list shows hot words, suggestions and search results in turn. The startQuery
        // methods swap its adapter and the footer.
        mSuggestListView = (OppoListView) findViewById(R.id.suggestList);
        mSuggestListView.setOnItemClickListener(mListItemClickListener);
        mSuggestListView.setOnScrollListener(mOnScrollListener);

        linearlayoutSearchResult = (LinearLayout) findViewById(R.id.searchResultLayout);
        mSearchCategoryLine = findViewById(R.id.searchfilterCategoryLine);
        mSearchViewPager = (ViewPager) findViewById(R.id.searchCategoryViewPager);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mSearchCategoryRadioGroup = (LinearLayout) findViewById(R.id.searchCategoryRadioGroup);
        mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.EmptyResultView);
        mEmptyResultView.setMessage(R.string.search_no_result);
        loadingProgress = (OppoProgressBar) findViewById(R.id.LoadingProcess);

        // Inflated with no parent, so the list supplies its layout params when the view is added
        // as a footer.
        mLoadingProcessView = mLayoutInflater.inflate(R.layout.loading_process_view, null);

        mShadeLeft = (ImageView) findViewById(R.id.shade_left);
        mShadeRight = (ImageView) findViewById(R.id.shade_right);
    }

    /**
     * Wires the buttons and the keyword box and always returns false. At first the submit button
     * is hidden and the voice button shown; setKeyWords and setListSearchWords swap them as text
     * appears or clears.
     */
    public boolean registerListener() {
        MyLog.d(TAG, "registerListener");
        mSearchBackButton.setOnClickListener(this);
        mSearchInputLayout.setOnClickListener(this);
        mSearchSubmit.setOnClickListener(this);
        mSearchSubmit.setVisibility(View.GONE);
        mSearchVoiceSubmit.setOnClickListener(this);
        mSearchVoiceSubmit.setVisibility(View.VISIBLE);

        this.mTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyLog.d(TAG, "afterTextChanged:s=" + s);
                // Caps the box at its current width, so that long text cannot widen it.
                mSearchKeyword.setMaxWidth(mSearchKeyword.getWidth());
                mKeyword = s.toString();
                // setKeyWords replaces the raw text just stored with its encoded form. An empty
                // box then reloads hot words, and any other text starts a suggestion request with
                // the encoded keyword.
                setKeyWords(mKeyword);
                if (StringUtils.isEmptyStr(s.toString())) {
                    startQueryHotWords();
                } else {
                    startQueryAssWords(mKeyword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        if (mSearchKeyword != null) {
            mSearchKeyword.addTextChangedListener(this.mTextWatcher);
            setSearchEditorActionListener();
            // On any focus change, gained or lost, an empty box shows the hot words again.
            mSearchKeyword.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (TextUtils.isEmpty(mSearchKeyword.getText()) || ""==mSearchKeyword.getText().toString()) {
                        startQueryHotWords();
                    }
                }
            });
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        MyLog.d(TAG, "onClick");
        // The voice button is handled here, before the switch. removeMessages drops a pending tap,
        // so taps 200 ms apart launch voice search once, 500 ms after the last tap.
        if (v.getId() == R.id.searchVoiceSubmit) {
            MyLog.d(TAG, "searchVoiceSubmit, id=" + v.getId());
            mHandler.removeMessages(VOICE_SEARCH_BUTTON_CLICK);
            Message msg = Message.obtain();
            msg.what = VOICE_SEARCH_BUTTON_CLICK;
            msg.obj = v.getId();
            mHandler.sendMessageDelayed(msg, 500);
        } else {

            switch (v.getId()) {
                case R.id.searchBackButton:
                    onBack();
                    break;
                case R.id.searchVoiceSubmit:
                    MyLog.d(TAG, "phoneVoiceSearchSubmit");
                    startVoiceSearch();
                    break;
                case R.id.searchSubmit:
                    MyLog.d(TAG, "searchSubmit, mKeyword=" + mKeyword);
                    // mKeyword is already encoded here, because setKeyWords stored it when the
                    // text changed.
                    if (mKeyword != null) {
                        startQuerySearch(mKeyword, 0);
                        hideSoftInput();
                    }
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

    /**
     * Only logs listState and then performs the default back handling.
     */
    @Override
    public void onBackPressed() {
        MyLog.d(TAG, "onBackPressed listState=" + listState);
        super.onBackPressed();

    }

    /**
     * Runs the default back handling and then finishes the activity explicitly.
     */
    private void onBack() {
        MyLog.d(TAG, "onBack");
        onBackPressed();
        finish();
    }

    /**
     * Stores the encoded word and sets which button shows: voice for empty text, submit otherwise.
     * Returns true only when both the box and the word are non-null.
     */
    public boolean setKeyWords(String word) {
        boolean bResult = false;
        mKeyword = VideoUtils.encodeUTF8(word);
        MyLog.d(TAG, "setKeyWords:word=" + word + ",mKeyword=" + mKeyword);
        if (null != mSearchKeyword && null != word) {
            if (StringUtils.isEmptyStr(word)) {
                mSearchVoiceSubmit.setVisibility(View.VISIBLE);
                mSearchSubmit.setVisibility(View.GONE);
            } else {
                mSearchVoiceSubmit.setVisibility(View.GONE);
                mSearchSubmit.setVisibility(View.VISIBLE);
            }
            bResult = true;
        }
        return bResult;
    }

    /**
     * Puts a word into the box from code rather than typing. The watcher is detached during
     * setText so that this does not start a suggestion request, and the caret goes to the end.
     */
    public void setListSearchWords(String word) {
        mKeyword = VideoUtils.encodeUTF8(word);
        MyLog.d(TAG, "setListSearchWords, word=" + word + ",mKeyword=" + mKeyword);
        if (null != mSearchKeyword && null != word) {
            mSearchKeyword.removeTextChangedListener(this.mTextWatcher);
            mSearchKeyword.setText(word);
            mSearchKeyword.setSelection(word.length());
            mSearchKeyword.addTextChangedListener(this.mTextWatcher);
            if (StringUtils.isEmptyStr(word)) {
                mSearchVoiceSubmit.setVisibility(View.VISIBLE);
                mSearchSubmit.setVisibility(View.GONE);
            } else {
                mSearchVoiceSubmit.setVisibility(View.GONE);
                mSearchSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * setText("") fires the text watcher while it is attached, so clearing also switches the list
     * back to hot words.
     */
    public void clearKeyWords() {
        MyLog.d(TAG, "clearKeyWords, text=" + mSearchKeyword.getText());
        if (null != mSearchKeyword) {
            mSearchKeyword.setText("");
            mKeyword = "";
        }
    }

    /**
     * The filter matches only the voice action. mVoiceReceiver checks the same action again before
     * using the extra.
     */
    public void registerBroadcastReceiver() {
        IntentFilter voice = new IntentFilter("com.oppo.voicesearch");
        registerReceiver(mVoiceReceiver, voice);
    }

    public void unregisterBroadcastReceiver() {
        unregisterReceiver(mVoiceReceiver);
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.d(TAG, "onPause");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG, "onDestroy");
        // Pairs with registerBroadcastReceiver in onCreate, so the receiver lives exactly as long
        // as the activity.
        unregisterBroadcastReceiver();
    }

    /**
     * The draw methods below set the same five views. mSearchLayout holds the list, the empty view
     * and the progress bar, and linearlayoutSearchResult holds the tabs and pager.
     */
    private void onDrawLoadingProgress() {
        MyLog.d(TAG, "onDrawLoadingProgress");
        mSearchLayout.setVisibility(View.VISIBLE);
        linearlayoutSearchResult.setVisibility(View.GONE);
        mSuggestListView.setVisibility(View.GONE);
        mEmptyResultView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Used for a null response or a null keyword. The empty view plays its animation each time it
     * is shown.
     */
    private void onDrawEmptyResultView() {
        MyLog.d(TAG, "onDrawEmptyResultView");
        mSearchLayout.setVisibility(View.VISIBLE);
        linearlayoutSearchResult.setVisibility(View.GONE);
        mSuggestListView.setVisibility(View.GONE);
        mEmptyResultView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        mEmptyResultView.startAnim();
    }

    private void onDrawHotwords() {
        MyLog.d(TAG, "onDrawHotwords:mPhoneSuggestListView=" + mSuggestListView + ",mHotWordsAdapter=" + mHotWordsAdapter);
        mSearchLayout.setVisibility(View.VISIBLE);
        linearlayoutSearchResult.setVisibility(View.GONE);
        mSuggestListView.setVisibility(View.VISIBLE);
        mEmptyResultView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    private void onDrawAssociateWords() {
        MyLog.d(TAG, "onDrawAssociateWords");
        mSearchLayout.setVisibility(View.VISIBLE);
        linearlayoutSearchResult.setVisibility(View.GONE);
        mSuggestListView.setVisibility(View.VISIBLE);
        mEmptyResultView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * An empty or null mKeyword leaves the screen unchanged. Otherwise the result area replaces
     * the suggestion area, and the tabs and pages are built from mSearchResult.
     */
    private void onDrawSearchResult() {
        MyLog.d(TAG, "onDrawSearchResult, mKeyword=" + mKeyword);
        if (TextUtils.isEmpty(mKeyword)) {
            MyLog.d(TAG, "onDrawSearchResult, return ");
            return;
        } else {
            mSearchLayout.setVisibility(View.GONE);
            mEmptyResultView.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            linearlayoutSearchResult.setVisibility(View.VISIBLE);
            mSearchCategoryLine.setVisibility(View.VISIBLE);
            initTabColumn();
            initFragment();
        }
    }

    /**
     * Hot words are fetched over the network only while the adapter is empty. Afterwards the
     * cached list is just redrawn, and the paging footer is removed.
     */
    private void startQueryHotWords(){
        MyLog.d(TAG, "startQueryHotWords");
        listState = LIST_HOT_WORDS_STATE;
        changeFooterView(false);
        mSuggestListView.setAdapter(mHotWordsAdapter);
        if (mHotWordsAdapter.isEmpty()) {
            MyLog.d(TAG, "mHotwordsAdapter isEmpty, so get it from url.");
            onDrawLoadingProgress();
            instance.parserUrl("http://iface.iqiyi.com/api/iface11?key=YOUR_API_KEY&version=1.0", mHotWordsParser, mHotWordsListener);
        } else {
            onDrawHotwords();
        }
    }

    /**
     * The keyword is appended to the URL as given, so callers pass encoded text. A null keyword
     * shows the empty view without a request.
     */
    private void startQueryAssWords(String utf8String) {
        listState = LIST_ASS_WORDS_STATE;
        if (null == utf8String) {
            onDrawEmptyResultView();
        } else {
            changeFooterView(false);
            MyLog.d(TAG, "startQueryAss, utf8String=" + utf8String);
            mAssociateWordString = utf8String;
            String newAssociateUrl = "http://iface.iqiyi.com/api/suggestIface?key=YOUR_API_KEY&type=xml&id=YOUR_APP_ID&version=1.0&keyword=" + mAssociateWordString;
            mSuggestListView.setAdapter(mAssociateWordsAdapter);
            onDrawLoadingProgress();
            instance.parserUrl(newAssociateUrl, mAssWordsParser, mAssWordsListener);
        }
    }

    /**
     * Starts a new search: paging resets to page 1, a footer is attached, an empty adapter goes on
     * the list and progress shows until getSearchResult runs. A categoryId of 0 means no category
     * filter.
     */
    private void startQuerySearch(String utf8String, int categoryId) {
        listState = LIST_SEARCH_STATE;
        initLoadingState(LOAD_STATE_SEARCH_LIST);
        if (null == utf8String) {
            onDrawEmptyResultView();
        } else {
            changeFooterView(true);
            MyLog.d(TAG, "startQuerySearch, utf8String=" + utf8String+",categoryId="+categoryId);
            String searchUrl = getSearchListUrl(utf8String,categoryId);
            MyLog.d(TAG, "searchUrl="+searchUrl);
            SearchVideoAdapter sAdapter = new SearchVideoAdapter(this);
            mSuggestListView.setAdapter(sAdapter);
            onDrawLoadingProgress();
            instance.parserUrl(searchUrl, mSearchWordsParser, mSearchListener);
        }
    }

    /**
     * Opens the voice-search activity by explicit component. Any failure, such as the activity not
     * being installed, is only printed.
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
     * Returns the input method manager's result, which is true only when a visible soft keyboard
     * was hidden.
     */
    private boolean hideSoftInput() {
        boolean bResult = false;
        bResult = imm.hideSoftInputFromWindow(mSearchInputLayout.getWindowToken(), 0);
        MyLog.d(TAG, "hideSoftInput bResult= " + bResult);
        return bResult;
    }

    /**
     * Called at the start of each search so that paging restarts at page 1 with no load in flight.
     */
    private void initLoadingState(int state) {
        MyLog.d(TAG, "init load state= " + state);
        list_page_number = 1;
        isLoadedAll = false;
        isLoading = false;
        loadState = state;
    }

    /**
     * Idempotent: calling it with true twice attaches the footer once, and with false detaches it
     * only if it is attached.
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

    /**
     * The URL carries the current list_page_number, so callers set the page first. A category_id
     * parameter is added only when categoryId is above 0.
     */
    private String getSearchListUrl(String utf8String,int categoryId) {
        return (categoryId>0) ? 
                ("http://iface.iqiyi.com/api/searchIface?key=YOUR_API_KEY&id=YOUR_APP_ID&type=xml&version=1.0&search_type=2&page_number="+list_page_number+"&category_id="+categoryId+"&keyword="+ utf8String) 
                : ("http://iface.iqiyi.com/api/searchIface?key=YOUR_API_KEY&id=YOUR_APP_ID&type=xml&version=1.0&search_type=2&page_number="+list_page_number+"&keyword="+ utf8String);
    }

    /**
     * The parameter shadows the field of the same name. For a search list, the page number goes 1
     * to 2 on the first end-of-list scroll, and that page is requested with mKeyword and no
     * category.
     */
    private void updateMoreList(int loadState) {
        MyLog.d(TAG, "updateMoreList:loadState="+loadState);
        switch (loadState) {
            case LOAD_STATE_IDLE:
                isLoading = false;
                break;
            case LOAD_STATE_SEARCH_LIST:
                list_page_number++;
                String newSearchListUrl = getSearchListUrl(mKeyword,0);
                instance.parserUrl(newSearchListUrl, mSearchWordsParser, mSearchListener);
                break;
            default:
                break;
        }
    }
    
    /**
     * On Wi-Fi it plays at once. On mobile data it plays with a tip if VideoUtils.switchState
     * allows it; otherwise a dialog receives the six values in a bundle. With neither network it
     * shows a toast.
     */
    private void startPlay(final String album_id, final String channel_id, final String tv_id, final String order, final String duration, final String continueType) {
        MyLog.d(TAG, "startPlay, album_id=" + album_id);
        if (VideoUtils.isWiFiValid()) {
            VideoUtils.startPlayVideo(VideoSearchActivity.this, album_id, channel_id, tv_id, order, duration, continueType);
        } else if (VideoUtils.isMobileValid()) {
            if (VideoUtils.switchState(VideoSearchActivity.this)) {
                VideoUtils.showToast(VideoSearchActivity.this, R.string.tips);
                VideoUtils.startPlayVideo(VideoSearchActivity.this, album_id, channel_id, tv_id, order, duration, continueType);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("album_id", album_id);
                bundle.putString("channel_id", channel_id);
                bundle.putString("tv_id", tv_id);
                bundle.putString("order", order);
                bundle.putString("duration", duration);
                bundle.putString("continueType", continueType);
                Switch3GDialog.getInstance().onCreateDialog(VideoSearchActivity.this, bundle).show();
            }
        } else {
            VideoUtils.showToast(this, R.string.message_no_3g_wifi);
        }

    }

    private void setSearchEditorActionListener() {
        MyLog.d(TAG, "setSearchEditorActionListener");
        mSearchKeyword.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MyLog.d(TAG, "mPhoneSearchKeyword, actionid=" + actionId + " event=" + event);
                // IME_NULL (e.g. a hardware Enter), Done and Next all start a search with the
                // stored keyword. Returning false lets the default editor handling run as well.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    MyLog.d(TAG, "ime Enter pressed, str=" + mSearchKeyword.getText() + ",mKeyword=" + mKeyword);
                    if (null != mKeyword) {
                        startQuerySearch(mKeyword, 0);
                    }
                }
                return false;
            }
        });
        // Only logs taps on an empty box. Showing hot words on an empty box is left to the focus
        // and text listeners.
        mSearchKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSearchKeyword.getText()) || ""==mSearchKeyword.getText().toString()) {
                    MyLog.d(TAG, "mSearchKeyword.setOnClickListener, keywod=" + mSearchKeyword.getText());
                }
            }
        });
    }

    /**
     * A non-null list replaces the adapter contents and restores over-scroll. A null list (no
     * parse result) shows the empty view.
     */
    private void getHotWords(Message msg) {
        if (null != msg.obj) {
            onDrawHotwords();
            mHotWordsAdapter.setHotwordInfo((ArrayList) msg.obj);
            mHotWordsAdapter.notifyDataSetChanged();
            mSuggestListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        } else {
            onDrawEmptyResultView();
        }
    }

    /**
     * Same as getHotWords, but for the suggestion adapter.
     */
    private void getAssociateWords(Message msg) {
        if (null != msg.obj) {
            onDrawAssociateWords();
            mAssociateWordsAdapter.setAssociateInfo((ArrayList) msg.obj);
            mAssociateWordsAdapter.notifyDataSetChanged();
            mSuggestListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        } else {
            onDrawEmptyResultView();
        }
    }

    /**
     * Non-null voice text is shown in the box and searched as given. Null text during a page load
     * ends paging (footer removed, isLoadedAll set); otherwise the empty view is shown.
     */
    private void getVoiceSearchWords(Message msg) {
        if (null != msg.obj) {
            String voiceSearchWords = (String) msg.obj;
            MyLog.i(TAG, "VOICE_SEARCH_ADAPTER: msg.obj=" + msg.obj + " isLoading=" + isLoading);
            setListSearchWords(voiceSearchWords);
            startQuerySearch(voiceSearchWords, 0);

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
     * Mirrors getVoiceSearchWords for the keyword taken from the starting intent in onCreate.
     */
    private void getVoiceSearchResult(String voiceSearch) {
        if (null != voiceSearch) {
            MyLog.d(TAG, "getVoiceSearchResult: voiceSearch=" + voiceSearch);
            setListSearchWords(voiceSearch);
            startQuerySearch(voiceSearch, 0);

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

    private void getSearchResult(Message msg) {
        MyLog.d(TAG, "getSearchResult:msg="+msg);
        // The previous adapter is notified before a new SearchVideoAdapter replaces it. A new one
        // is made for every result message.
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.notifyDataSetChanged();
        }
        mSearchResultAdapter = new SearchVideoAdapter(this);
        if (null != msg.obj) {
            MyLog.i(TAG, "msg.obj != null isLoading=" + isLoading);

            if (mSearchResult == null) {
                mSearchResult = new SearchResult();
            }
            mSearchResult = (SearchResult) msg.obj;
            MyLog.d(TAG, "mSearchResult=" + mSearchResult);
            // A result without categories or without rows is shown as the empty view, and the
            // message returns before paging flags change.
            if (mSearchResult.weightList == null) {
                MyLog.e(TAG, "weightList == null, show Empty View.");
                onDrawEmptyResultView();
                return;
            }
            ArrayList<SearchVideoInfo> sInfos = mSearchResult.searchVideoList;
            if (sInfos == null) {
                MyLog.e(TAG, "sInfos == null, show Empty View.");
                onDrawEmptyResultView();
                return;
            }
            MyLog.i(TAG, "sInfos.length=" + sInfos.size());

            // fewer than a full page means there is nothing more to load
            if (sInfos.size() < 24) {
                changeFooterView(false);
                isLoadedAll = true;
            }
            // isLoading is true only for a page requested from onScroll, so those rows are
            // appended. A first page instead builds the tabs and pages and sets the rows.
            if (isLoading) {
                isLoading = false;
                mSearchResultAdapter.appendSearchInfo(sInfos);
            } else {
                onDrawSearchResult();
                mSearchResultAdapter.setSearchInfo(sInfos);
            }
        }
    }

    /**
     * Returns a SearchVideoAdapter only when the list's adapter is a HeaderViewListAdapter
     * wrapping one, which the list uses once a footer is added. Otherwise it returns null.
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
     * Rebuilds the tab strip with one TextView per category in weightList. Each tab is a fifth of
     * the screen wide and centred, the first is selected, and its id is its index.
     */
    private void initTabColumn() {
        mSearchCategoryRadioGroup.removeAllViews();
        int count = mSearchResult.weightList.size();
        mScreenWidth = VideoUtils.getWindowsWidth(this);
        mItemWidth = mScreenWidth / 5;
        MyLog.d(TAG, "initTabColumn, count=" + count+",mScreenWidth="+mScreenWidth+",mItemWidth="+mItemWidth);

        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mSearchCategoryRadioGroup, mShadeLeft, mShadeRight);
        // Scrolls the strip back toward its start, so that a new result set begins at the first
        // tab.
        mColumnHorizontalScrollView.pageScroll(View.FOCUS_LEFT);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setBackgroundResource(R.drawable.radio_button_bg);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setId(i);
            columnTextView.setText(mSearchResult.weightList.get(i).category_name);
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            columnTextView.setPadding(0, FILTER_COLUMN_PADDING_LEFT, 0, FILTER_COLUMN_PADDING_RIGHT);

            if (i == 0)
                columnTextView.setSelected(true);

            columnTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a tab selects only that tab and moves the pager to its index. The
                    // pager's listener then re-syncs the tabs through selectTab.
                    for (int i = 0; i < mSearchCategoryRadioGroup.getChildCount(); i++) {
                        View columnView = mSearchCategoryRadioGroup.getChildAt(i);
                        if (columnView != v)
                            columnView.setSelected(false);
                        else {
                            columnView.setSelected(true);
                            mSearchViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mSearchCategoryRadioGroup.addView(columnTextView, i, params);
        }
    }

    /**
     * Creates one SearchResultFragment per category, passing its name, mKeyword and the
     * category_id as an int. StringUtils.toInt is given 0 as its default.
     */
    private void initFragment() {
        int count = mSearchResult.weightList.size();
        MyLog.d(TAG, "initFragment, count=" + count);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            int channelId = StringUtils.toInt(mSearchResult.weightList.get(i).category_id, 0);
            data.putString("channelTitle", mSearchResult.weightList.get(i).category_name);
            data.putString("keyword", mKeyword);
            data.putInt("channelId", channelId);

            SearchResultFragment newFragment = new SearchResultFragment();
            newFragment.setArguments(data);
            MyLog.d(TAG, "bundle="+data+",id="+channelId+",keyword="+mKeyword);
            fragments.add(newFragment);
        }

        // The pager gets a fresh adapter over these fragments. pageListener keeps the tabs in step
        // when pages are swiped.
        ResultFragmentPageAdapter mAdapter = new ResultFragmentPageAdapter(getSupportFragmentManager(), fragments);
        mSearchViewPager.setVisibility(View.VISIBLE);
        mSearchViewPager.setAdapter(mAdapter);
        mSearchViewPager.setOnPageChangeListener(pageListener);
        initTabColumn();
    }

    /**
     * Scrolls the strip to centre the chosen tab, then selects only that tab. With a 216 px tab at
     * left 648 on a 1080 px screen, it scrolls to 108 + 648 - 540 = 216.
     */
    private void selectTab(int tabPostion) {
        MyLog.d(TAG, "selectTab, tab_postion=" + tabPostion);
        for (int i = 0; i < mSearchCategoryRadioGroup.getChildCount(); i++) {

            View checkView = mSearchCategoryRadioGroup.getChildAt(tabPostion);
            int viewWidth = checkView.getMeasuredWidth();
            int viewMarginLeft = checkView.getLeft();
            // The scroll offset is the tab's centre minus half the screen width. A tab near the
            // start gives a negative value, which the scroll view limits to its range.
            int m = viewWidth / 2 + viewMarginLeft - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(m, 0);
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
     * Only page selection matters here: the pager is kept on the selected page and the tab strip
     * follows it through selectTab.
     */
    public OnPageChangeListener pageListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            MyLog.d(TAG, "onPageSelected, pos=" + position);
            mSearchViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

}
