/*
 * Builds and drives the tabbed info panel under the video player: a ViewPager with a
 * TabPageIndicator whose tabs (episode, comment, star, download, recommend or special) are chosen
 * from the album data of VideoPlayer's current object. Two key lists are kept, titlelist for
 * portrait and mLandTitleList for landscape, and both feed one shared ViewPageAdapter; an
 * orientation change swaps which list the adapter shows. In landscape a row of function buttons
 * opens or closes the pager at a chosen tab, and swipes keep the row's selection in step. The
 * expected order is the constructor, then initReflection, then updateByAlbumSuccess and
 * changeScreen as data and orientation change, and finally onDestroy.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.social.data.Feed;
import com.iqiyi.social.data.Star;

import hessian.ViewObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.datacontroller.AlbumOtherData;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.player.PlayerStatusChangeListener;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.adapter.ViewPageAdapter;
import org.teldetix.video.view.CommentFragmentView;
import org.teldetix.video.view.EpisodeFragment;
import org.teldetix.video.view.PratriesAlertPopupview;
import org.teldetix.video.view.RecommendFragmentView;
import org.teldetix.video.view.StarFragmentView;
import org.teldetix.video.view.TabPageIndicator;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.UIUtils;

/**
 * Owns the tab fragments and the landscape buttons; the panel controller handed to initReflection
 * supplies the handler for data requests and the control hide timer.
 */
public class ReflactionFragment
{

    /**
     * Both the pager and the indicator are found in initReflection, so no method that touches them
     * may run before it.
     */
    private ViewPager pager;
    private TabPageIndicator indicator;
    /** recommend fragment*/
    private RecommendFragmentView mRecommendFragmentView;// 推荐

    /** episode fragment */
    public EpisodeFragment mEpisodeFragmentView;

    /** comment fragment */
    private CommentFragmentView mCommentFragmentView;// 评论

    /** star light fragment*/
    private StarFragmentView mStarFragmentView;// 明星

    /** downLoad fragment*/
    private EpisodeFragment mDownLoadFragment;// 下载

    /**
     * Tab keys below name adapter tabs and the titles in both key lists; KEY_SPECIAL and
     * KEY_RECOMMEND share one RecommendFragmentView and are never both in the same list.
     */
    private RecommendFragmentView mPastriesFragment;

    private boolean isEpisode = false;
    private boolean isStar = false;
    private boolean isRecommend = true;
    private boolean isSVOD = false;
    private boolean isPastries = false;

    /**
     * Portrait tab keys in display order; changeScreen reuses it when it is non-empty and rebuilds
     * it otherwise.
     */
    public List<String> titlelist;

    private static final String KEY_EPISODE = "player_episode";
    private static final String KEY_STAR = "player_star";
    private static final String KEY_RECOMMEND = "player_recommend";
    private static final String KEY_COMMENT = "player_comment";
    private static final String KEY_SPECIAL = "player_svod";
    private static final String KEY_PASTRIES = "player_pastries";
    private static final String KEY_DOWNLOAD = "player_download";

    private PanelControllerAbstract mPanelController;

    // *****************************************************
    public static final int SELECT_DETAIL = 0x10;// 简介
    /**
     * These values overwrite the ids of the landscape buttons in initLandFunctionButtons, so a
     * click handler can switch on View.getId().
     */
    private static final int SELECT_EPISODE = 0x11;// 选集
    private static final int SELECT_DOWNLOD = 0x12;// 下载
    private static final int SELECT_RECOMMEND = 0x13;// 推荐/专辑

    private TextView mEpisodeView;
    private TextView mDetailView;

    private TextView mDownloadView;

    private TextView mRecommend;

    private View mLandFunctionButtons;
    private View func_protrait_buttons;

    private View mPageLayout;
    // ****************************************************

    private Activity mActivity;
    /**
     * Landscape tab keys; an empty or null list makes changeLandFunctionButtons rebuild it through
     * initLandButtons.
     */
    private List<String> mLandTitleList;
    /**
     * Id of the landscape button whose page was last opened; it starts at 0, which matches no
     * button, and the download click sets it to -1.
     */
    private int mCurrentCheckId;
    /**
     * Held in static fields, so the fragment manager and adapter are replaced by each new instance
     * and cleared by onDestroy.
     */
    private static FragmentManager fm;
    private static ViewPageAdapter adapter;

    public ReflactionFragment(Activity activity, PanelControllerAbstract controller)
    {
        this.mActivity = activity;
        // The cast requires the activity to be a FragmentActivity, since the adapter needs the
        // support fragment manager.
        fm = ((FragmentActivity) activity).getSupportFragmentManager();
        titlelist = new ArrayList<String>();
        adapter = new ViewPageAdapter(fm);
    }

    /**
     * 
     * @return The download fragment.
     */
    public EpisodeFragment getmDownLoadFragment()
    {
        return mDownLoadFragment;
    }

    public void changeScreen(boolean isLandscape)
    {

        // Landscape gives the page area a fixed size of screen height minus 100 wide by screen
        // height tall and hides it until a function button opens it; portrait makes it fill the
        // parent and stay visible.
        if (isLandscape)
        {
            if (QYVedioLib.getOEMIdentifer() == 1)
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForColor("color_land_detail_bg"));
            }
            else
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_detail_bg"));
            }
            mPageLayout
                    .setLayoutParams(new LinearLayout.LayoutParams((ScreenTools.getHeight(mActivity) - 100), (ScreenTools.getHeight(mActivity))));
            mPageLayout.setVisibility(View.GONE);
            changeLandFunctionButtons();
        }
        else
        {
            if (QYVedioLib.getOEMIdentifer() == 1)
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForColor("player_port_bg_oppo"));
            }
            else
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForColor("color_grey_light"));
            }
            mPageLayout.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (LinearLayout.LayoutParams.MATCH_PARENT)));
            mPageLayout.setVisibility(View.VISIBLE);
            // A non-empty portrait list is reused; an empty one (cleared when album data arrived
            // in landscape) is rebuilt from the current album.
            if (titlelist != null && titlelist.size() != 0)
            {
                adapter.setTitleList(titlelist);
            }
            else
            {
                updateByAlbumsuccessForPort();
            }
            adapter.notifyDataSetChanged();
            indicator.showOrHidden(true);
            indicator.notifyDataSetChanged();
        }
        // The episode and recommend fragments lay themselves out again for the new orientation.
        if (mEpisodeFragmentView != null)
        {
            mEpisodeFragmentView.changeScreen();
        }
        if (mRecommendFragmentView != null)
        {
            mRecommendFragmentView.changeScreen();
        }

        // The landscape buttons are shown only when landscape and the player is not in the
        // PLAYING_ADS state; portrait always hides them.
        showOrHiddenLandFunction(!isLandscape ? false : (VideoPlayer.getInstance().getPlayerStatus() == PlayerStatusChangeListener.PlayerStatus.PLAYING_ADS ? false : true));
        indicator.changeScreen(isLandscape);
    }

    /**
     * Wires the views inside the given layout and must run before changeScreen or any update
     * method, since they dereference the pager, indicator and page layout set here.
     */
    public void initReflection(LinearLayout corpus, PanelControllerAbstract panel)
    {
        mPanelController = panel;
        func_protrait_buttons = corpus;
        mPageLayout = func_protrait_buttons.findViewById(ResourcesTool.getResourceIdForID("pagelayout"));
        // Returning true consumes every touch on the page area, so touches there do not reach the
        // views beneath it.
        mPageLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {

                return true;
            }
        });
        pager = (ViewPager) func_protrait_buttons.findViewById(ResourcesTool.getResourceIdForID("relectionpager"));
        indicator = (TabPageIndicator) func_protrait_buttons.findViewById(ResourcesTool.getResourceIdForID("relectionindicator"));
        // The starting layout follows the requested orientation, using the same backgrounds and
        // sizes as changeScreen.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            if (QYVedioLib.getOEMIdentifer() == 1)
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForColor("color_land_detail_bg"));
            }
            else
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_detail_bg"));
            }
            mPageLayout
                    .setLayoutParams(new LinearLayout.LayoutParams((ScreenTools.getHeight(mActivity) - 100), (ScreenTools.getHeight(mActivity))));
            mPageLayout.setVisibility(View.GONE);
            indicator.changeScreen(true);
        }
        else
        {
            if (QYVedioLib.getOEMIdentifer() == 1)
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForColor("player_port_bg_oppo"));
            }
            else
            {
                pager.setBackgroundResource(ResourcesTool.getResourceIdForColor("color_grey_light"));
            }
            mPageLayout.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (LinearLayout.LayoutParams.MATCH_PARENT)));
            mPageLayout.setVisibility(View.VISIBLE);
            indicator.changeScreen(false);
        }
        indicator.setOnPageChangeForLand(new TabPageIndicator.OnPageChangeForLand() {
            
            @Override
            public void changePageIndex(String keyString)
            {
                // Only in landscape, a page change maps the tab key to its button id so the button
                // row follows swipes; KEY_STAR and KEY_PASTRIES match no branch and leave the
                // previous id in place.
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                {
                    if(keyString.equals(KEY_EPISODE))
                    {
                        mCurrentCheckId = SELECT_EPISODE;
                    }
                    else if(keyString.equals(KEY_COMMENT))
                    {
                        // The comment tab is the page behind the detail button.
                        mCurrentCheckId = SELECT_DETAIL;
                    }
                    else if(keyString.equals(KEY_DOWNLOAD))
                    {
                        mCurrentCheckId  = SELECT_DOWNLOD;
                    }
                    else if(keyString.equals(KEY_RECOMMEND)||keyString.equals(KEY_SPECIAL))
                    {
                        mCurrentCheckId = SELECT_RECOMMEND;
                    }
   
                    switchCurrentButtonForLand(mCurrentCheckId);
                }
                
            }
        });

        pager.setAdapter(adapter);
        // The ViewPager keeps up to four pages on each side of the current one alive, so the tabs
        // are not rebuilt on each swipe.
        pager.setOffscreenPageLimit(4);
        indicator.setViewPager(pager);

    }

    /**
     * Rebuilds the tab list for the current orientation and clears the other orientation's list,
     * so changeScreen rebuilds that list from the new album the next time it switches.
     */
    public void updateByAlbumSuccess()
    {
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            updateByAlbumsuccessForPort();
            if (mLandTitleList != null)
            {
                mLandTitleList.clear();
            }
        }
        else
        {
            if (titlelist != null)
            {
                titlelist.clear();
            }
            updateByAlbumsuccessForLand();
        }
        // The adapter and indicator are told to refresh only when AlbumOtherData.isSameAlbum
        // returns false for the current album id.
        if (!AlbumOtherData.getInstance().isSameAlbum(VideoPlayer.getInstance().eObj.getA()._id))
        {
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
        mCommentFragmentView.upDateVideoInfos();
        // Only portrait picks a default page; landscape keeps the page chosen with the buttons.
        if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            checkSelectedPaper();
        }
    }

    /**
     * When both are present, download and recommend are moved to the end in that order, e.g.
     * [player_episode, player_comment, player_recommend, player_download] becomes [player_episode,
     * player_comment, player_download, player_recommend]; a list holding KEY_SPECIAL instead of
     * KEY_RECOMMEND is left as it is.
     */
    private void sortTitleList(List<String> titleList)
    {
        if(titleList.contains(KEY_DOWNLOAD) && titleList.contains(KEY_RECOMMEND))
        {
            titleList.remove(KEY_DOWNLOAD);
            titleList.remove(KEY_RECOMMEND);
            titleList.add(KEY_DOWNLOAD);
            titleList.add(KEY_RECOMMEND);
        }
        DebugLog.log("player_dev", "ReflactionFragment","SortedTitleList = " + titleList );
    }
    
    /**
     * Brings the landscape list and adapter tabs in line with the album: episode first when
     * checkEpisode allows it, then comment, download, and special or recommend, then sorts the
     * list and hands it to the adapter.
     */
    private void updateByAlbumsuccessForLand()
    {
        if(mLandTitleList == null)
        {
            mLandTitleList = new ArrayList<String>();
        }
        if (mLandFunctionButtons == null)
        {
            initLandFunctionButtons();
        }
        // checkEpisode also stores isEpisode, which initDownloadButton reads below to decide on a
        // download tab, so this call must come before it.
        mEpisodeView.setVisibility(checkEpisode() ? View.VISIBLE : View.GONE);
        
        if (checkEpisode())
        {
            if(!isAdd(KEY_EPISODE, mLandTitleList))
            {
                // Inserted at index 0 so the episode tab is always the first page.
                mLandTitleList.add(0, KEY_EPISODE);
                if (mEpisodeFragmentView == null)
                {
                    mEpisodeFragmentView = new EpisodeFragment(mActivity, mPanelController);
                }
                adapter.addTab(KEY_EPISODE, mEpisodeFragmentView);
            }
            // The episode list is refreshed on each album update, even when the tab already
            // existed.
            mEpisodeFragmentView.setBlocList();
        }
        else
        {
            
            if(isAdd(KEY_EPISODE, mLandTitleList))
            {
                mLandTitleList.remove(KEY_EPISODE);
                adapter.removeFrament(KEY_EPISODE);
            }
        }
        
        //评论
        if(!isAdd(KEY_COMMENT, mLandTitleList))
        {
            mLandTitleList.add(KEY_COMMENT);
            if (mCommentFragmentView == null)
            {
                mCommentFragmentView = new CommentFragmentView(mActivity, mPanelController);
            }
            adapter.addTab(KEY_COMMENT, mCommentFragmentView);
        }
        
        //下载
        initDownloadButton();
        
        //推荐/专辑
        if (mRecommendFragmentView == null)
        {
            mRecommendFragmentView = new RecommendFragmentView(mActivity, mPanelController);
        }
        
        // Special and recommend are exclusive; the one not wanted is removed before the other is
        // added, both backed by the same fragment.
        if(RecommendController.getInstanse().isSpecialTop())
        {
            //要显示专辑先移除推荐
            if (isAdd(KEY_RECOMMEND, mLandTitleList))
            {
                mLandTitleList.remove(KEY_RECOMMEND);
                adapter.removeFrament(KEY_RECOMMEND);
            }
            
            if(!isAdd(KEY_SPECIAL, mLandTitleList))
            {
                mLandTitleList.add(KEY_SPECIAL);
                adapter.addTab(KEY_SPECIAL, mRecommendFragmentView);
            }
        }
        else
        {
            if (isAdd(KEY_SPECIAL, mLandTitleList))
            {
                mLandTitleList.remove(KEY_SPECIAL);
                adapter.removeFrament(KEY_SPECIAL);
            }
            if (!isAdd(KEY_RECOMMEND, mLandTitleList))
            {
                mLandTitleList.add(KEY_RECOMMEND);
                adapter.addTab(KEY_RECOMMEND, mRecommendFragmentView);
            }
        }
        
        //请求推荐数据
        RecommendController.getInstanse().getRecommendList(VideoPlayer.getInstance().eObj, mPanelController.getHandler(), 4110, 0, 4194);
        
        initRecommendButton();
        initDetailBtn();
        
        // 对标签进行排序
        sortTitleList(mLandTitleList);
        adapter.setTitleList(mLandTitleList);
    }
    
    // 根据专辑信息刷新界面
    private String oldAlbumid = "0";
    /**
     * Portrait counterpart of the landscape rebuild that also handles the star tab and schedules a
     * comment data request one second later on each call.
     */
    private void updateByAlbumsuccessForPort()
    {
        //选集

        if (checkEpisode())
        {
            if (!isAdd(KEY_EPISODE, titlelist))
            {
                titlelist.add(0,KEY_EPISODE);
                if (mEpisodeFragmentView == null)
                {
                    mEpisodeFragmentView = new EpisodeFragment(mActivity, mPanelController);
                }
                adapter.addTab(KEY_EPISODE, mEpisodeFragmentView);
            }
            mEpisodeFragmentView.setBlocList();
        }
        else
        {

            if (isAdd(KEY_EPISODE, titlelist))
            {
                titlelist.remove(KEY_EPISODE);
                adapter.removeFrament(KEY_EPISODE);
            }
        }

        //评论
        if (!isAdd(KEY_COMMENT, titlelist))
        {
            titlelist.add(KEY_COMMENT);
            if (mCommentFragmentView == null)
            {
                mCommentFragmentView = new CommentFragmentView(mActivity, mPanelController);
            }
            adapter.addTab(KEY_COMMENT, mCommentFragmentView);
        }
        //请求评论数据
        mPanelController.getHandler().sendEmptyMessageDelayed(4114, 1000);
        
        //明星
        if (checkStar())
        {
            if (!isAdd(KEY_STAR, titlelist))
            {
                titlelist.add(KEY_STAR);
                if (mStarFragmentView == null)
                {
                    mStarFragmentView = new StarFragmentView(mActivity, mPanelController);
                }
                adapter.addTab(KEY_STAR, mStarFragmentView);
            }
            // initTV and the delayed star request run once per album, guarded by oldAlbumid,
            // rather than on each update.
            if (!VideoPlayer.getInstance().eObj.ifNullAObject())
            {
                if (!TextUtils.equals(VideoPlayer.getInstance().eObj.getA()._id, oldAlbumid))
                {
                    oldAlbumid = VideoPlayer.getInstance().eObj.getA()._id;
                    mStarFragmentView.initTV();
                    mPanelController.getHandler().sendEmptyMessageDelayed(4112, 3000);
                }
            }
        }
        else
        {
            if (isAdd(KEY_STAR, titlelist))
            {
                titlelist.remove(KEY_STAR);
                adapter.removeFrament(KEY_STAR);
            }
        }
        
        if (isRecommend)
        {
            if (VideoPlayer.getInstance().eObj != null)
            {
                if (mRecommendFragmentView == null)
                {
                    mRecommendFragmentView = new RecommendFragmentView(mActivity, mPanelController);
                }
                if(RecommendController.getInstanse().isSpecialTop())
                {
                    //要显示专辑先移除推荐
                    if (isAdd(KEY_RECOMMEND, titlelist))
                    {
                        titlelist.remove(KEY_RECOMMEND);
                        adapter.removeFrament(KEY_RECOMMEND);
                    }
                    
                    if(!isAdd(KEY_SPECIAL, titlelist))
                    {
                        titlelist.add(KEY_SPECIAL);
                        adapter.addTab(KEY_SPECIAL, mRecommendFragmentView);
                    }
                }
                else
                {
                    if (isAdd(KEY_SPECIAL, titlelist))
                    {
                        titlelist.remove(KEY_SPECIAL);
                        adapter.removeFrament(KEY_SPECIAL);
                    }
                    if (!isAdd(KEY_RECOMMEND, titlelist))
                    {
                        titlelist.add(KEY_RECOMMEND);
                        adapter.addTab(KEY_RECOMMEND, mRecommendFragmentView);
                    }
                }
                RecommendController.getInstanse().getRecommendList(VideoPlayer.getInstance().eObj, mPanelController.getHandler(), 4110, 0, 4194);
            }
        }
        
        adapter.setTitleList(titlelist);
    }
    /**
     * Picks a default portrait page only while the indicator is still on index 0: with episodes it
     * stays there, otherwise cid 1 or 10 opens the comment tab and any other cid opens special or
     * recommend.
     */
    private void checkSelectedPaper()
    {
        if (VideoPlayer.getInstance().eObj == null)
            return;
        if (!VideoPlayer.getInstance().eObj.ifNullAObject())
        {
            int old = indicator.getcurentItem();
            if (isEpisode && old == 0)
            {
                indicator.setCurrentItem(0);
            }
            else if (!isEpisode && old == 0)
            {
                int cid = VideoPlayer.getInstance().eObj.getA()._cid;
                switch (cid)
                {
                    case 1:
                    case 10:
                        indicator.setCurrentItem(titlelist.indexOf(KEY_COMMENT));
                        break;
                    default:
                        // 推荐
                        if(RecommendController.getInstanse().isSpecialTop())
                        {
                            indicator.setCurrentItem(titlelist.indexOf(KEY_SPECIAL));
                        }
                        else
                        {
                            indicator.setCurrentItem(titlelist.indexOf(KEY_RECOMMEND));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns true only when the current object has a D object or a non-null A.tv, has an O
     * object, and its other list has at least two entries, e.g. a list of size 1 gives false; the
     * result is also stored in isEpisode.
     */
    public boolean checkEpisode()
    {
        int cid = VideoPlayer.getInstance().eObj.getA()._cid;
        switch (cid)
        {
            case 6:
            case 14:
                isEpisode = true;
                break;
            default:
                isEpisode = false;
                break;
        }
        if ((VideoPlayer.getInstance().eObj.ifNullDObject() && VideoPlayer.getInstance().eObj.getA().tv == null) || VideoPlayer.getInstance().eObj.ifNullOObject() || VideoPlayer.getInstance().eObj.getOtherList().size() <= 1)
        {
            isEpisode = false;
        }
        else
        {
            isEpisode = true;
        }
        return isEpisode;
    }

    /**
     * Sets isStar to true for cid 1 or 2, and for other cids only when the Y object is present.
     */
    private boolean checkStar()
    {
        int cid = VideoPlayer.getInstance().eObj.getA()._cid;
        switch (cid)
        {
            case 1:
            case 2:
                isStar = true;
                break;
            default:
                if (VideoPlayer.getInstance().eObj.ifNullYObject())
                {
                    isStar = false;
                }
                else
                {
                    isStar = true;
                }
                break;
        }
        return false;
    }

    /**
     * Reports whether the key is in the list, giving false for a null or empty list.
     */
    private boolean isAdd(String key, List<String> titlelist)
    {
        if (titlelist == null || titlelist.size() == 0)
        {
            return false;
        }
        else
        {
            int i = titlelist.indexOf(key);
            if (i > -1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /** for recommend fragment */
    public void updateRecommendList(Object obj, int index, boolean isFirst)
    {
        // Forwards the data with the static RecommendFragmentView.isPastries flag rather than a
        // value passed in.
        mRecommendFragmentView.upDateItemAdapter((ViewObject) obj, index, RecommendFragmentView.isPastries);
    }

    /**
     * Replaces the last tab key with the pastries or recommend key and selects that tab, e.g.
     * [player_episode, player_comment, player_recommend] with isPastries set becomes
     * [player_episode, player_comment, player_pastries] at index 2; the list must not be empty, or
     * the removal throws.
     */
    public void updateTitleAdapter()
    {
        titlelist.remove(titlelist.size()-1);
        if(RecommendFragmentView.isPastries)
        {
            titlelist.add(KEY_PASTRIES);
        }
        else
        {
            titlelist.add(KEY_RECOMMEND);
        }
        indicator.notifyDataSetChanged();
        indicator.setCurrentItem(titlelist.size()-1);
    }
    /** for star fragment */
    public void updateStarList(List<Star> items)
    {
        if (mStarFragmentView != null)
        {
            mStarFragmentView.upDateItemAdapter(items);
        }
    }

    /** for comment fragment */
    public void updateFeedList(List<Feed> feedList, int allnumber, boolean isclear)
    {
        if (mCommentFragmentView != null)
        {
            mCommentFragmentView.upDateItemAdapter(feedList, allnumber, isclear);
        }
    }

    public void addComment(String feed)
    {
        if (mCommentFragmentView != null)
        {
            mCommentFragmentView.addComment(feed);
        }
    }

    /**
     * new pastries popupWindow
     * 
     * @param hander
     */
    public void createPratriesPopupView(Handler hander)
    {
        // Both static flags are set before the popup is shown.
        RecommendFragmentView.pastriesIsShow = true;
        RecommendFragmentView.pastriesDataIsHas = true;
        PratriesAlertPopupview pratriesView = new PratriesAlertPopupview(mActivity, hander);
        View rl = indicator.getRootView();
        if (rl != null)
        {
            // The popup is anchored to the indicator's root view at its bottom-right, 10 in from
            // the side and half the root height up.
            pratriesView.showLocation(rl, Gravity.RIGHT | Gravity.BOTTOM, 10, rl.getHeight() / 2);
        }
    }

    public void onDestroy()
    {
        // Fragments are released first while their references still exist; after this the pager,
        // indicator and adapter are null, so no other method may be called.
        reSettingFragment();
        AlbumOtherData.getInstance().destory();
        fm = null;
        pager = null;
        adapter = null;
        indicator = null;

        if (null != titlelist)
        {
            titlelist.clear();
            titlelist = null;
        }
    }

    /**
     * Releases and drops the comment, episode, recommend and star views so later updates create
     * new ones.
     */
    public void reSettingFragment()
    {
        if (mCommentFragmentView != null)
        {
            mCommentFragmentView.release();
            mCommentFragmentView = null;
        }
        if (mEpisodeFragmentView != null)
        {
            mEpisodeFragmentView.release();
            mEpisodeFragmentView = null;
        }
        if (mRecommendFragmentView != null)
        {
            mRecommendFragmentView.release();
            mRecommendFragmentView = null;
        }
        if (mStarFragmentView != null)
        {
            mStarFragmentView.release();
            mStarFragmentView = null;
        }
    }

    /**
     * Shared by the episode, detail and recommend buttons, whose ids were set to the SELECT_
     * values; the download button gets its own listener in initDownloadButton.
     */
    private View.OnClickListener mLandFunctionOnclick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int checkedId = v.getId();
            switchShow(checkedId);
        }
    };

    private void initLandFunctionButtons()
    {
        // Runs once; later calls find mLandFunctionButtons set and do nothing.
        if (mLandFunctionButtons == null)
        {
            mLandFunctionButtons = func_protrait_buttons.findViewById(ResourcesTool.getResourceIdForID("func_buttons"));
            mEpisodeView = (TextView) mLandFunctionButtons.findViewById(ResourcesTool.getResourceIdForID("btn_episode"));
            mDetailView = (TextView) mLandFunctionButtons.findViewById(ResourcesTool.getResourceIdForID("btn_detail"));
            mDownloadView = (TextView) mLandFunctionButtons.findViewById(ResourcesTool.getResourceIdForID("btn_download"));
            mRecommend = (TextView) mLandFunctionButtons.findViewById(ResourcesTool.getResourceIdForID("btn_recommend"));
            mEpisodeView.setId(SELECT_EPISODE);
            mDetailView.setId(SELECT_DETAIL);
            mDownloadView.setId(SELECT_DOWNLOD);
            mRecommend.setId(SELECT_RECOMMEND);
            mEpisodeView.setOnClickListener(mLandFunctionOnclick);
            mDetailView.setOnClickListener(mLandFunctionOnclick);
            mRecommend.setOnClickListener(mLandFunctionOnclick);
        }
    }

    /**
     * Builds the landscape list without touching adapter tabs: episode when allowed, comment,
     * download when initDownloadButton adds it, then special or recommend; since download is added
     * before recommend, no sort is needed.
     */
    private void initLandButtons()
    {
        mLandTitleList = new ArrayList<String>();
        mEpisodeView.setVisibility(checkEpisode() ? View.VISIBLE : View.GONE);

        if (checkEpisode())
        {
            mLandTitleList.add(0,KEY_EPISODE);
        }
        mLandTitleList.add(KEY_COMMENT);
        initDownloadButton();
        initRecommendButton();
        initDetailBtn();
        if(RecommendController.getInstanse().isSpecialTop())
        {
            mLandTitleList.add(KEY_SPECIAL);
        }
        else
        {
            mLandTitleList.add(KEY_RECOMMEND);
        }
    }
    
    /**
     * With OEM id 1 and no episode tab, the detail button takes the rounded drawable; otherwise it
     * takes the normal one.
     */
    public void initDetailBtn()
    {
        mDetailView.setBackgroundResource(0);
        if(QYVedioLib.getOEMIdentifer() == 1 && !mLandTitleList.contains(KEY_EPISODE) && null != mDetailView) {
            mDetailView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_ctrl_detail_radian"));
        } else {
            mDetailView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_ctrl_detail"));
        }
    }
    /**
     * 根据专辑设置推荐样式
     */
    private void initRecommendButton()
    {
        if(mRecommend != null)
        {
            mRecommend.setBackgroundResource(RecommendController.getInstanse().isSpecialTop() ? ResourcesTool.getResourceIdForDrawable("player_ctrl_special") : ResourcesTool.getResourceIdForDrawable("player_ctrl_recommend"));
        }
    }
    
    /**
     * Sets the download button up in one of three ways: a refuse drawable whose click only shows a
     * dialog, a drawable for an already finished download with no new click listener, or a
     * drawable and a click listener that starts a download or opens the download tab.
     */
    private void  initDownloadButton(){
        if(VideoPlayer.getInstance().eObj == null){
            //数据没回来
            return ;
        }
        // Having a D object counts as offline content.
        boolean isOffline = VideoPlayer.getInstance().eObj.ifNullDObject() ? false : true;
        if(!VideoPlayer.getInstance().eObj.ifNullAObject()
                && VideoPlayer.getInstance().eObj.getA()._dl != 1
                && !isOffline)
        {
            // 不能下载的视频
            mDownloadView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_btn_download_refuse"));
            mDownloadView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                {
                    UITools.alertDialog(mActivity,
                            ResourcesTool.getResourceIdForString("phone_download_refuse"),
                            ResourcesTool.getResourceIdForString("phone_download_refuse_msg"),
                            ResourcesTool.getResourceIdForString("dialog_ok_i_know"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                }
            });
            // Undownloadable content stops here, so no download tab is added and no download
            // listener is set.
            return ;
        }
        
        if(isEpisode){
            //判断是否是选集，里面有没有数据，如果有数据，要在标签里添加下载
            if(!isAdd(KEY_DOWNLOAD, mLandTitleList))
            {
                mLandTitleList.add(KEY_DOWNLOAD);
            }
            if(adapter!=null){
                // Only when the one-argument addTab returns false is a new EpisodeFragment made in
                // download mode and added under the download key.
                if (!adapter.addTab(KEY_DOWNLOAD))
                {
                    mDownLoadFragment = new EpisodeFragment(mActivity, mPanelController,true);
                    adapter.addTab(KEY_DOWNLOAD, mDownLoadFragment);
                }
                mDownLoadFragment.setBlocList();
            }
        }
        
        // A false status means the content is already downloaded, so the button keeps its current
        // click behaviour.
        if(!initDownloadButtonStatus(isEpisode, isOffline)){
            return ;
        }
        
        mDownloadView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // Outside episode mode the click runs checks in order and stops at the first
                // failure: the daily limit for users who are not logged in, the task limit, mobile
                // network permission, whether download is allowed, whether it is already
                // downloaded.
                if(!isEpisode){
                    // 普通登录
                    boolean isLogin = false;
                    if (null != QYVedioLib.getUserInfo().getLoginResponse())
                    {
                        isLogin = true;
                    }
                    
                    String day = SharedPreferencesFactory.getCurrentDay(QYVedioLib.s_globalContext, "");
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // 判断下载次数
                    if (!isLogin
                            && SharedPreferencesFactory.getCurrentDayDownloadCount(QYVedioLib.s_globalContext, 0) >= StringUtils.toInt(QYVedioLib.mInitApp.download_limit, 0)
                            && day.equals(sDateFormat.format(new Date())))
                    {
                        VideoPlayer.getInstance().getHandler()
                                .obtainMessage(4195, 4197, 0, null).sendToTarget();
                        return;
                    }

                    // The cached count is refreshed before the check, so the limit of 10 uses the
                    // current number of tasks.
                    PlayerDataCache.getInstance().updateDownloadCount();
                    if (PlayerDataCache.getInstance().downloadCount >= 10)
                    {
                        UIUtils.toast(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_limit_maxtask"), 10));
                        return;
                    }

                    // 移动网络下需设置允许才能下载
                    if (NetWorkTypeUtils.NetworkStatus.MOBILE_2G == NetWorkTypeUtils.getNetworkStatus(mActivity) || NetWorkTypeUtils.NetworkStatus.MOBILE_3G == NetWorkTypeUtils.getNetworkStatus(mActivity))
                    {
                        String download_cditation = SharedPreferencesFactory.getSettingAllow(mActivity, "");
                        if (!"1".equals(download_cditation))
                        {
                            UIUtils.toast(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_notification_mobile_net_content2"), 10));
                            return;
                        }

                    }

                    // Download is refused when there is no current object, no T object, or when
                    // there is no D object while the A object marks the item with _dl other than
                    // 1.
                    if (VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.ifNullTObject() || (VideoPlayer.getInstance().eObj.ifNullDObject() && !VideoPlayer.getInstance().eObj.ifNullAObject() && VideoPlayer.getInstance().eObj.getA()._dl != 1))
                    {
                        UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("phone_download_refuse_msg"));
                    }
                    else
                    {
                        if (PlayerDataCache.getInstance().hasDownload(VideoPlayer.getInstance().eObj.getT().albumid))
                        {
                            UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("phone_download_limit_already_finish"));
                            
                        }
                        else
                        {
                            ExchangeController.getInstance().doEvent(4195, VideoPlayer.getInstance().eObj, 
                                    mPanelController.getHandler(), VideoPlayer.getInstance().eObj.getT(), 
                                    mActivity, VideoPlayer.getInstance().eObj.getA()._id);
                            // 未下完
                            mDownloadView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_ctrl_download_under"));
                            
                            if (VideoPlayer.getInstance().mPanelPortraitController != null)
                            {
                                // The portrait controller's download button is tagged with 1 so it
                                // can know a download was started here.
                                VideoPlayer.getInstance().mPanelPortraitController.mBtnDownLoad.setTag(new Integer(1));
                            }   
                        }
                    }
                    // Every path that does not return early clears the selection, so the next
                    // button press opens its page rather than closing it.
                    mCurrentCheckId = -1;
                    mDownloadView.setSelected(false);
                    
                }else{
                    // In episode mode the button only opens or closes the download tab.
                    switchShow(SELECT_DOWNLOD);
                }
            }
        }); 
    }
    
    /**
     * 比对 专辑和子目录 是否有已下载完的视频数据
     * @param isSpecote true:专辑 false:子目录
     * @return false 表示已下载完成
     */
    private boolean initDownloadButtonStatus(boolean isSpecote, boolean isOffline)
    {
        if (VideoPlayer.getInstance().eObj == null
                || VideoPlayer.getInstance().eObj.getT() == null)
        {
            return true;
        }
        String txtStatus = "";
        String albumId = VideoPlayer.getInstance().eObj.getT().albumid;
        boolean isFinishDownload = false;
        // Album mode checks by clm for cid 6 or 14 and by album id otherwise, and can only yield
        // the download or under-way drawable, never the finished one.
        if (isSpecote)
        {
            // 专辑下判断 用videoCid;
            int videoCid = VideoPlayer.getInstance().eObj.getA()._cid;
            boolean isHasDownloaded = false;
            if (6 == videoCid || 14 == videoCid)
            {
                isHasDownloaded = PlayerDataCache.getInstance().hasFinishedDownloadByClm(VideoPlayer.getInstance().eObj.getA().clm);
            }
            else
            {
                isHasDownloaded = PlayerDataCache.getInstance().hasDownload(albumId);
            }
            if (!isHasDownloaded && !isOffline)
            {
                txtStatus = "player_ctrl_download";
            }
            else
            {
                txtStatus = "player_ctrl_download_under";
            }

        }
        else
        {
            String tvId = VideoPlayer.getInstance().eObj.getT()._id;
            boolean isHasDownload = PlayerDataCache.getInstance().hasDownloadItem(albumId, tvId);
            if (isHasDownload)
            {
                isFinishDownload = PlayerDataCache.getInstance().isDownloadFinished(albumId, tvId);
            }
            // Item mode: an item not present and online shows download, a present but unfinished
            // item online shows under way, and any other case, including all offline content,
            // shows finished and makes the method return false.
            if (!isHasDownload && !isOffline)
            {
                // 未下载
                txtStatus = "player_ctrl_download";
            }
            else if (!isFinishDownload && !isOffline)
            {
                // 未下完
                txtStatus = "player_ctrl_download_under";
            }
            else
            {
                // 已经下载
                txtStatus = "player_ctrl_has_download";
            }
        }
        if(mDownloadView!=null){
            mDownloadView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(txtStatus));
        }
        if ("player_ctrl_has_download".equals(txtStatus)){
            return false;
        }
        return true;
    }

    /**
     * 横屏 选集/评论 <--> 详情/推荐/专辑 切换
     * @param checkedId
     */
    public void switchShow(int checkedId)
    {
        boolean isShow = mCurrentCheckId == checkedId && indicator.pagerIshow() ? true : false;
        switch (checkedId)
        {
            case SELECT_DETAIL:
                if (isShow)
                {
                    mDetailView.setSelected(!isShow);
                }
                else
                {
                    // The detail button opens the comment tab, located by its index in the
                    // landscape list.
                    indicator.onPageSelected(mLandTitleList.indexOf(KEY_COMMENT));
                    mDetailView.setSelected(!isShow);
                    mRecommend.setSelected(isShow);
                    mDownloadView.setSelected(isShow);
                    mEpisodeView.setSelected(isShow);
                }
                break;
            case SELECT_DOWNLOD:
                if (isShow)
                {
                    mDownloadView.setSelected(!isShow);
                }
                else
                {
                    indicator.onPageSelected(mLandTitleList.indexOf(KEY_DOWNLOAD));
                    mDetailView.setSelected(isShow);
                    mDownloadView.setSelected(!isShow);
                    mRecommend.setSelected(isShow);
                    mEpisodeView.setSelected(isShow);
                }
                break;
            case SELECT_EPISODE:
                if(isShow)
                {
                    mEpisodeView.setSelected(!isShow);
                }
                else
                {
                    indicator.onPageSelected(mLandTitleList.indexOf(KEY_EPISODE));
                    mDetailView.setSelected(isShow);
                    mDownloadView.setSelected(isShow);
                    mRecommend.setSelected(isShow);
                    mEpisodeView.setSelected(!isShow);
                }
                break;
            case SELECT_RECOMMEND:
                if(isShow)
                {
                    mRecommend.setSelected(!isShow);
                }
                else
                {
                    // The recommend button opens whichever of special or recommend the controller
                    // currently puts on top.
                    indicator.onPageSelected(mLandTitleList.indexOf(RecommendController.getInstanse().isSpecialTop() ? KEY_SPECIAL : KEY_RECOMMEND));
                    mDetailView.setSelected(isShow);
                    mDownloadView.setSelected(isShow);
                    mRecommend.setSelected(!isShow);
                    mEpisodeView.setSelected(isShow);
                }
                break;
        }
        mCurrentCheckId = checkedId;
        indicator.showOrHidden(isShow?false:true);
        mPageLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        //设置界面隐藏时间
        if(isShow)
        {
            mPanelController.resetHiddenControlTime(5000);
        }
        else
        {
            //隐藏面板
            if(mPanelController.getHandler() != null && mPanelController.getHandler().hasMessages(526))
            {
                mPanelController.getHandler().removeMessages(526);
            }
        }
    }
    
    /**
     * Lazily creates the buttons and landscape list, then makes the adapter show the landscape
     * tabs.
     */
    private void changeLandFunctionButtons()
    {
        if (mLandFunctionButtons == null)
        {
            initLandFunctionButtons();
        }
        if (mLandTitleList == null || mLandTitleList.size() == 0)
        {
            initLandButtons();
        }
        adapter.setTitleList(mLandTitleList);
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }
    
    //横屏下按当前页同步底部TabButton的选中状态
    private void switchCurrentButtonForLand(int defaultCheckId)
    {
        switch (defaultCheckId)
        {
            case SELECT_DETAIL:
                mDetailView.setSelected(true);
                mDownloadView.setSelected(false);
                mRecommend.setSelected(false);
                mEpisodeView.setSelected(false);
                break;
            case SELECT_DOWNLOD:
                mDetailView.setSelected(false);
                mDownloadView.setSelected(true);
                mRecommend.setSelected(false);
                mEpisodeView.setSelected(false);
                break;
            case SELECT_EPISODE:
                mDetailView.setSelected(false);
                mDownloadView.setSelected(false);
                mRecommend.setSelected(false);
                mEpisodeView.setSelected(true);
                break;
            case SELECT_RECOMMEND:
                mDetailView.setSelected(false);
                mDownloadView.setSelected(false);
                mRecommend.setSelected(true);
                mEpisodeView.setSelected(false);
                break;
            default:                    
                break;
        }
    }


    public void showOrHiddenLandFunction(boolean isShow)
    {
        // Does nothing before the landscape buttons have been looked up.
        if (mLandFunctionButtons != null)
        {
            mLandFunctionButtons.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    
    public void setShow(boolean isShow)
    {
        if (mLandFunctionButtons != null)
        {
            // An open pager is closed first: calling switchShow with the current id makes isShow
            // true, because the id equals itself, so the page collapses even when that id is -1 or
            // 0.
            if(indicator.pagerIshow())
            {
                switchShow(mCurrentCheckId);
            }
            mLandFunctionButtons.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
