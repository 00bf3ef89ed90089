/*
 * Builds the video detail panel and fills it from the album (`_A`) and episode (`_T`) held by the
 * `VideoPlayer` singleton's `eObj`. The two-argument constructor inflates the layout, looks up its
 * views, wires the click handlers and applies the initial orientation styling. `setViewInfos` then
 * pushes each album field through `setInfo`, which shows or hides a row depending on whether the
 * value is usable. The up/down vote rows read and write `VideoPlayer.getInstance().press` and the
 * album's `up`/`down` counters, so the vote shown here stays in step with that shared state.
 * `changeScreen` restyles the rows and toggles the vote, comment and description extras whenever
 * the orientation changes.
 */
package org.teldetix.video.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hessian._A;
import hessian._T;

import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 视频信息面板
 */
public class VideoInfoView {
	/**
	 * Text rows filled by `setViewInfos`; any row whose value is missing is hidden by `setInfo`
	 * rather than left blank.
	 */
	private TextView mTitle;
	private TextView mTag;
	private TextView mfromClm;
	private TextView mMainActor;
	private TextView mDirector;
	private TextView mEpisode;
	private TextView mDuration;
	private TextView mCurrentTVDesc;
	private TextView mReleaseYear;
	private TextView mVV;
	/**
	 * Unlike the other rows, these two are looked up in `initBtnTrampleAndSupport`, so they stay
	 * null until `setViewInfos` has run with album data.
	 */
	private TextView mTop;
	private TextView mDown;
	private EditText mComment;
	/**
	 * Also assigned only in `initBtnTrampleAndSupport`; the vote click handlers return early while
	 * these are still null.
	 */
	private ImageView topImg;
	private ImageView downImg;
	private TextView mCommentTip;

	/**
	 * Supplies the handler that the comment tip posts its message to.
	 */
	private PanelControllerAbstract mPanelController;
	private View mParentView;
	/**
	 * Looked up only when the OEM identifier is 1, and otherwise left null; every use sits behind
	 * the same identifier check.
	 */
	private TextView videoInfoGetFail;
	private ScrollView scrollView;
	private View  mAlbumLayout;
	private View  albumTopLayout;
	private View  albumDownLayout;
	/**
	 * Leaves every view field null; only the two-argument constructor inflates the layout.
	 */
	public VideoInfoView() {
	}
	
	/**
	 * Constructor
	 */
	public VideoInfoView(PanelControllerAbstract panelController,  boolean isLand) {
		mPanelController = panelController;
		
		// `findViews` must run before `changeScreen`, because `changeBackColor` calls methods on
		// every text field without null checks.
		init(isLand);
	}
	
	private void init( boolean isLand) {
		findViews();
		changeScreen(isLand);
	}
	
	private void findViews() {
		// the layout is the same for every client type
		switch (QYVedioLib.getInstance().getClientType()) {
		default:
			mParentView = 
				View.inflate(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForLayout("main_play_detail_info"), null);
			break;
		}
		
		// The failure notice and scroll container exist only for identifier 1; `setViewInfos`
		// swaps between them depending on network status.
		if (QYVedioLib.getOEMIdentifer() == 1) {
			videoInfoGetFail = (TextView) mParentView.findViewById(ResourcesTool
							.getResourceIdForID("video_info_getFail"));
			scrollView = (ScrollView) mParentView.findViewById(ResourcesTool
					.getResourceIdForID("videoScrollLayout"));

		}
		
		
		mTitle = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("detail_title"));
		mTag = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("tags"));
		mfromClm = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("fromClm"));
		mMainActor = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("mainActor"));
		mDirector = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("director"));
		mEpisode = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("episode"));
		mCurrentTVDesc = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("currentTVDesc"));
		mDuration = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("duration"));
		mReleaseYear = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("releaseYear"));
		mVV = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("vv"));
		mAlbumLayout = (RelativeLayout)mParentView.findViewById(ResourcesTool.getResourceIdForID("albumLayout"));
		
		albumTopLayout = mParentView.findViewById(ResourcesTool
				.getResourceIdForID("albumTopLayout"));
		
		albumDownLayout = mParentView.findViewById(ResourcesTool
				.getResourceIdForID("albumDownLayout"));
		
		
		// Java runs field initializers before the constructor body, so both listener fields are
		// already assigned when `findViews` is called from the constructor.
		albumTopLayout.setOnClickListener(playControlSupportClickListener);
		
		albumDownLayout.setOnClickListener(playControlTrampleClickListener);
		
		mCommentTip = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("witeCommentTip"));
		mCommentTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts a bare message code to the controller's handler; the effect of the tap is
				// decided wherever that code is handled.
				mPanelController.getHandler().sendEmptyMessage(552);
			}
		});

		// The comment tip is hidden here for identifier 1, although a later `changeScreen` call
		// will set its visibility again.
		if (QYVedioLib.getOEMIdentifer() == 1) {
			mCommentTip.setVisibility(View.GONE);
		}
		mCurrentTVDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the selected state on each tap, and `isExportCurrent` switches between the
				// clipped and the full description.
				mCurrentTVDesc.setSelected(!v.isSelected());
				isExportCurrent(mCurrentTVDesc.isSelected());
			}
		});
		
	}
	/**
	 * Looks up the vote views, then fills the counters from the current album and restores which
	 * button was already pressed; returns right after the lookups when there is no album.
	 */
	private void initBtnTrampleAndSupport() {
		mTop = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("albumTopcount"));
		mDown = (TextView) mParentView.findViewById(ResourcesTool.getResourceIdForID("albumDowncount"));
		topImg = (ImageView) mParentView.findViewById(ResourcesTool
				.getResourceIdForID("topImg"));
		
		downImg = (ImageView) mParentView.findViewById(ResourcesTool
				.getResourceIdForID("downImg"));
		
		if(VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.ifNullAObject()) {
			return;
		}
		
		// Above 1000 total votes, shares are shown instead of counts. For example, up=900 and
		// down=300 give t=900*100/1200=75, so the rows read 75% and 25%. Integer division
		// truncates t, and the down share is derived as 100-t so the two always sum to 100.
		if (VideoPlayer.getInstance().eObj.getA().up  + VideoPlayer.getInstance().eObj.getA().down > 1000) {
			int t = VideoPlayer.getInstance().eObj.getA().up * 100 /
					( VideoPlayer.getInstance().eObj.getA().up + VideoPlayer.getInstance().eObj.getA().down);
			if (mTop != null) {
				mTop.setText(t + "%");
			}
			if (mDown != null) {
				mDown.setText((100 - t) + "%");
			}
		} else {
			if (mTop != null) {
				// A count of -1 is shown as 0.
				mTop.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().up == -1 ? 0 : VideoPlayer.getInstance().eObj.getA().up, "1"));
			}
			if (mDown != null) {
				mDown.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().down == -1 ? 0 : VideoPlayer.getInstance().eObj.getA().down, "1"));
			}
		} 
		// `press` is 1 after an up vote and 2 after a down vote (set by the click listeners), so
		// the selection survives a refresh of this panel.
		albumTopLayout
				.setSelected(VideoPlayer.getInstance().press == 1);
		albumDownLayout
				.setSelected(VideoPlayer.getInstance().press== 2);
		topImg.setSelected(VideoPlayer.getInstance().press == 1);
		downImg.setSelected(VideoPlayer.getInstance().press== 2);
	}

	public View getDetailView() {
		return mParentView;
	}
	
	/**
	 * Counts longer than four digits drop the last four and append 万 (ten thousand): "123456"
	 * becomes "12万". When `vv` is null or empty, `mVV` is left as it was.
	 */
	public void setVV(_A album) {
		if (album.vv != null && album.vv.length() > 0) {
			if (album.vv.length() > 4) {
				setInfo(mVV, ResourcesTool.getResourceIdForString("phone_detail_vv"), album.vv.substring(0, album.vv.length() - 4)+"万");
			} else {
				setInfo(mVV, ResourcesTool.getResourceIdForString("phone_detail_vv"), album.vv);
			}
		} 
	} 
	/**
	 * 根据数据更新信息
	 */
	public void setViewInfos(boolean isAfterGetAlbum) {
	
		// Without an album, nothing is touched, so the views keep whatever they showed before.
		if(VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.ifNullAObject()) {
			return ;
		}
		// For identifier 1, having no network or only 2G shows the failure notice in place of the
		// details, and the fields are not filled.
		if (QYVedioLib.getOEMIdentifer() == 1
				&& (NetWorkTypeUtils
						.getNetworkStatus(QYVedioLib.s_globalContext) == NetWorkTypeUtils.NetworkStatus.OFF
				||
						    NetWorkTypeUtils
						.getNetworkStatus(QYVedioLib.s_globalContext) == NetWorkTypeUtils.NetworkStatus.MOBILE_2G)) {
			videoInfoGetFail.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} else {
			if (QYVedioLib.getOEMIdentifer() == 1) {
				videoInfoGetFail.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
			
			// Resource id -1 tells `setInfo` to show the title string as-is, without a format
			// template.
			setInfo(mTitle, -1, VideoPlayer.getInstance().eObj.getA()._t);
			setReleaseYear(VideoPlayer.getInstance().eObj.getA()._cid, VideoPlayer.getInstance().eObj.getA());
			setDuration(VideoPlayer.getInstance().eObj.getA()._cid, VideoPlayer.getInstance().eObj.getA()); 
			setTag(VideoPlayer.getInstance().eObj.getA()._cid, VideoPlayer.getInstance().eObj.getA()); 
			setMainActor(VideoPlayer.getInstance().eObj.getA()._cid, VideoPlayer.getInstance().eObj.getA()); 
			setDirector(VideoPlayer.getInstance().eObj.getA()._cid, VideoPlayer.getInstance().eObj.getA());
			setCLM( VideoPlayer.getInstance().eObj.getA()._cid, VideoPlayer.getInstance().eObj.getA());
			setEpisode(VideoPlayer.getInstance().eObj.getA()._cid, VideoPlayer.getInstance().eObj.getA()); 
			setVV(VideoPlayer.getInstance().eObj.getA());
			// Passes null for the episode when `eObj` has none; `updateCurrentDesc` then hides the
			// description row.
			updateCurrentDesc(VideoPlayer.getInstance().eObj.getA()._cid,
					VideoPlayer.getInstance().eObj.ifNullTObject() ? null : VideoPlayer.getInstance().eObj.getT(),
							VideoPlayer.getInstance().eObj.getA());
			// Runs last, so the vote views are found and filled only once the other rows are set.
			initBtnTrampleAndSupport();
		}
	}
	
	/**
	 * Central show/hide rule for every detail row: an unusable first parameter hides the row;
	 * otherwise the row gets either the raw string or a formatted resource string and is made
	 * visible.
	 */
	private void setInfo(TextView textView, int resourceId, Object... params) {
		if (textView == null) {
			return;
		}
		// Counts as missing: no params at all, a null first param, an empty string, or a negative
		// Integer. Calls such as `setInfo(view, -1)` therefore simply hide the view.
		if (StringUtils.isEmptyArray(params) 
				|| params[0] == null 
				|| (params[0] instanceof String && StringUtils.isEmpty((String) params[0])) 
				|| (params[0] instanceof Integer && (Integer) params[0] < 0)) {
			textView.setVisibility(View.GONE);
			return;
		} 
		if (resourceId == -1) {
			// With id -1 the first param is cast to `String`, so callers only use -1 with string
			// values or with no value.
			textView.setText((String) params[0]);
		} else {
			// Passes all params as format arguments to `Context.getString`, so the resource
			// template decides how they are placed.
			textView.setText(QYVedioLib.s_globalContext.getString(resourceId, params));
		}
		textView.setVisibility(View.VISIBLE);
	}
	
	/** 标签 */
	private void setTag(int cid, _A album) {
		// An empty tag is mapped to "", which `setInfo` treats as missing and hides.
		setInfo(mTag, ResourcesTool.getResourceIdForString("phone_detail_tag"), StringUtils.isEmpty(album.tag) ? "" : album.tag);
	}
	
	/** 主演 */
	private void setMainActor(int cid, _A album) {
		// Category ids choose the label template for the same `_ma` value; any id not listed hides
		// the row.
		switch (cid) {
		case 1:
		case 2:
		case 16:
			setInfo(mMainActor, ResourcesTool.getResourceIdForString("phone_detail_main_actor"), album._ma);
			break;
		case 4:
		case 15:
			setInfo(mMainActor, ResourcesTool.getResourceIdForString("phone_detail_main_actor_for_comic"), album._ma);
			break;
		case 6:
			setInfo(mMainActor, ResourcesTool.getResourceIdForString("phone_detail_preside"), album._ma);
			break;
		default:
			setInfo(mMainActor, -1);
			break;
		}
	}
	
	/** 导演 */
	private void setDirector(int cid, _A album) {
		// Only categories 1, 2 and 16 show a director; all others hide the row.
		switch (cid) {
		case 1:
		case 2:
		case 16:
			setInfo(mDirector, ResourcesTool.getResourceIdForString("phone_detail_director"),album._da );
			break;
		default:
			setInfo(mDirector, -1);
			break;
		}
	}
	
	/** 时长 */
	private void setDuration(int cid, _A album) {
		// The listed categories never show a duration; every other id shows it.
		switch (cid) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11:
		case 12:
		case 15:
		case 16:
		case 25:
		case 26:
			setInfo(mDuration, -1);
			break;
		default:
			// A `_dn` that is not positive once parsed (a parse failure defaults to 0) becomes "",
			// which hides the row.
			setInfo(mDuration, ResourcesTool.getResourceIdForString("phone_detail_duration"), StringUtils.toInt(album._dn, 0) > 0 ? Utility.getDuration(album._dn) : "");
			break;
		}
	}
	
	/** 集数 */
	private void setEpisode(int cid, _A album) {
		String episode;
		switch (cid) {
		case 2:
		case 4:
		case 9:
		case 12:
			// When `p_s` is positive and below `_tvs`, the text is `_tvs` followed by the update
			// template filled with `p_s`; for example, `_tvs`=12 and `p_s`=10 gives "12" plus that
			// template with 10. Otherwise a positive `_tvs` is shown alone, and anything else
			// hides the row.
			if (album.p_s > 0 && album._tvs > album.p_s) {
				episode = album._tvs + QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_detail_episode_update"),
						album.p_s);
				setInfo(mEpisode, ResourcesTool.getResourceIdForString("phone_detail_episode"), episode);
			} else if (album._tvs > 0){
				setInfo(mEpisode, ResourcesTool.getResourceIdForString("phone_detail_episode"), album._tvs);
			} else {
				setInfo(mEpisode, -1);
			}
			
			break;
		default:
			setInfo(mEpisode, -1);
			break;
		}
	}
	/**来源***/
	private void setCLM(int cid, _A album) {
		switch (cid) {
		case 3:
			setInfo(mfromClm, ResourcesTool.getResourceIdForString("phone_detail_source"), album.clm);
			break;
		default:
			setInfo(mfromClm, -1);
			break;
		}
	}
	/** 年份 */
	// 界面用年份展示 数据取year或cn_year
	private void setReleaseYear(int cid, _A album) {
		// Categories 1, 2 and 4 try `year`, then `cn_year`, then `qiyi_year`. A `year` of "0"
		// hides the row. When all three are empty, no call is made and the row keeps its earlier
		// state.
		switch (cid) {
		case 1:
		case 2:
		case 4:
		
			if (!StringUtils.isEmpty(album.year)) {
				if (!album.year.equals("0")) {
					setInfo(mReleaseYear, ResourcesTool.getResourceIdForString("phone_detail_show"), album.year);
				} else {
					setInfo(mReleaseYear, -1);
				}
			} else if (!StringUtils.isEmpty(album.cn_year)) {
				setInfo(mReleaseYear, ResourcesTool.getResourceIdForString("phone_detail_show"), album.cn_year);
			} else if (!StringUtils.isEmpty(album.qiyi_year)) {
				setInfo(mReleaseYear, ResourcesTool.getResourceIdForString("phone_detail_show"), album.qiyi_year);
			} 
			
			break;
		case 6:
			// These categories use `year` directly with their own label, so an empty `year` hides
			// the row through `setInfo`.
			setInfo(mReleaseYear, ResourcesTool.getResourceIdForString("phone_detail_up_time"), album.year);
			break;
		case 7:
		case 25:
		case 26:
			setInfo(mReleaseYear, ResourcesTool.getResourceIdForString("phone_detail_time"), album.year);
			break;
		case 16:
			setInfo(mReleaseYear, ResourcesTool.getResourceIdForString("phone_detail_fst"), album.year);
			break;
		default:
			setInfo(mReleaseYear, -1);
			break;
		}
	}
	
	/**
	 * Shows the description row only when the episode has a non-empty `desc`, and builds its text
	 * through `getString`.
	 */
	private void updateCurrentDesc(int cid,_T tv,_A album) { 
		if (tv == null || StringUtils.isEmpty(tv.desc)) {
			mCurrentTVDesc.setVisibility(View.GONE);
		} else {
			mCurrentTVDesc.setVisibility(View.VISIBLE);
			mCurrentTVDesc.setText( getString(cid,tv,album));
			// The 70-character threshold matches the one re-checked inside `showCurrentTvDesc`,
			// which only shows the expand icon for longer text.
			showCurrentTvDesc(mCurrentTVDesc.getText().toString().length() >= 70 ? true : false);
		}
	}
	/**
	 * Builds the description text per category: categories 2 and 4 use one template, 12 uses
	 * another, and all other ids show only the album text. The episode part is formatted with
	 * `_od` and `desc`, and the album part is appended on a new line.
	 */
	private String getString(int cid,_T tv,_A album) {
		String desc="";
		switch (cid) {
		case 2:
		case 4:
			if (tv != null && !StringUtils.isEmpty(tv.desc)) {
				desc = QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("play_control_desc_t"), 
						tv._od, tv.desc);
			}
			if (album != null && !StringUtils.isEmpty(album.desc)) {
				// Appended with "\n", so when the episode text is empty the result begins with a
				// line break.
				desc += "\n" + QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("play_control_desc_a"), album.desc);
			}
			break;
		case 12:
			if (tv != null && !StringUtils.isEmpty(tv.desc)) {
				desc = QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_education_desc"), 
						tv._od, tv.desc);
			}
			if (album != null && !StringUtils.isEmpty(album.desc)) {
				desc += "\n" + QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_education_desc"), album.desc);
			}
			break;
		default:
			// Here the episode text is ignored, and only the album description is formatted.
			if (album != null && !StringUtils.isEmpty(album.desc)) {
				desc =QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("play_control_desc_a2"), album.desc);
			}
			break;
		}
		return desc;
	}
	
	/**
	 * Sets the title and applies the caller's visibility directly, bypassing the `setInfo` rules.
	 */
	public void updateTitle(String title, int visibility) {
		if (mTitle != null) {
			mTitle.setText(title);
			mTitle.setVisibility(visibility);
		}
	}
	
	public void initLoadingInfo() {
	}
	
	/**
	 * Assumes the views were found, because `mCommentTip` is not null-checked here.
	 */
	public void removeAll() {
		mCommentTip.setVisibility(View.GONE);
	}
	
	private void showCommentTip(boolean ishow) {
		if (mCommentTip != null) {
			mCommentTip.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}
	public void showTopAndDown(boolean ishow) {
		if (mAlbumLayout != null) {
			mAlbumLayout.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * Collapsed mode limits the text to three lines with a trailing ellipsis; expanded mode
	 * removes the ellipsis and allows wrapping.
	 */
	private void isExportCurrent(boolean ishow) {
		if (!ishow) {
			mCurrentTVDesc.setLines(3);
			mCurrentTVDesc.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			mCurrentTVDesc.setEllipsize(null);
			mCurrentTVDesc.setSingleLine(false);
		}
	}
	/**
	 * Text shorter than 70 characters gets no drawable at all. Longer text gets the expand icon
	 * below it when `ishow` is true; when false, the text is expanded and the drawable cleared.
	 */
	private void showCurrentTvDesc(boolean ishow) {
		if (mCurrentTVDesc != null) {
			if (mCurrentTVDesc.getText().toString().length() < 70) {
				mCurrentTVDesc.setCompoundDrawables(null, null, null, null);
			} else {
				if (ishow) {
					mCurrentTVDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
							ResourcesTool.getResourceIdForDrawable("player_ctrl_detail_export"));
				} else {
					mCurrentTVDesc.setEllipsize(null);
					mCurrentTVDesc.setSingleLine(false);
					mCurrentTVDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * The portrait flag is the inverse of `isLand`, so the vote row, the comment tip and the
	 * description icon appear only in portrait.
	 */
	public void changeScreen(boolean isLand) {
		changeBackColor(!isLand);
		showTopAndDown(!isLand);
		showCommentTip(!isLand);
		showCurrentTvDesc(!isLand);
	}
	
	/**
	 * Applies one colour resource to every text row, choosing the portrait or landscape colour;
	 * each field must already be found.
	 */
	public void changeBackColor(boolean isPortrait) {
		if (isPortrait) {
			mTitle.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mTag.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mfromClm.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mMainActor.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mDirector.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mEpisode.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mDuration.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mReleaseYear.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mVV.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));
			mCurrentTVDesc.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("color_black_block_oppo")));

		} else {
			mTitle.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mTag.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mfromClm.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mMainActor.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mDirector.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mEpisode.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mDuration.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mReleaseYear.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mVV.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
			mCurrentTVDesc.setTextColor(QYVedioLib.s_globalContext.getResources().getColor(
					ResourcesTool.getResourceIdForColor("player_land_textcolor")));
		}
	}
	 /**
	  * Down-vote handler. It needs a network connection and the vote views, and it accepts only
	  * one vote of either kind per album, tracked through the image selection states.
	  */
	 View.OnClickListener playControlTrampleClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) == NetWorkTypeUtils.NetworkStatus.OFF) {
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
					return ;
				}
				if (topImg == null || downImg == null) {
					return ;
				}
				// Refuses a second vote when either button is already selected, showing the
				// "already voted" toast instead.
				if (!(downImg.isSelected() || topImg.isSelected())) {
					downImg.setSelected(true);
					// Below 1000 total votes the row shows a raw count, so it is bumped by one on
					// screen; at higher totals the percentage text is left unchanged.
					if (VideoPlayer.getInstance().eObj.getA().down + VideoPlayer.getInstance().eObj.getA().up < 1000) {
						mDown.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().down + 1, "1"));
					}
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_support_success"));
					
					// Increments the shared album counter and records `press`=2, so a later
					// `initBtnTrampleAndSupport` restores the selection and the new count.
					VideoPlayer.getInstance().eObj.getA().down += 1;
					VideoPlayer.getInstance().press = 2;
				} else { 
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_has_support"));
				}
			}
	 };
		/**
		 * Up-vote handler, mirroring the down-vote handler but updating `mTop` and `up`, and
		 * setting `press`=1.
		 */
		View.OnClickListener playControlSupportClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) == NetWorkTypeUtils.NetworkStatus.OFF) {
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
					return ;
				}
				if (topImg == null || downImg == null) {
					return ;
				}
				if (!(topImg.isSelected() || downImg.isSelected())) {
					topImg.setSelected(true);
					// The threshold is checked before `up` is incremented, so the displayed count
					// and the stored value both end one higher.
					if (VideoPlayer.getInstance().eObj.getA().down + VideoPlayer.getInstance().eObj.getA().up < 1000) {
						mTop.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().up + 1, "1"));
					}
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_support_success"));
					
					VideoPlayer.getInstance().eObj.getA().up += 1;
					VideoPlayer.getInstance().press = 1;
				} else { 
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_has_support"));
				}
			}
		};
}
