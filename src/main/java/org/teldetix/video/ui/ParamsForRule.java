/*
 * Gathers the resource names used by the player views as string constants: layouts, view ids,
 * drawables and display strings. Fields in an interface are implicitly public, static and final,
 * so any class implementing it can use these names unqualified. Each value is in the same form as
 * the names passed to ResourcesTool elsewhere in this package, so when one is used for such a
 * lookup it has to equal the resource name exactly.
 */
package org.teldetix.video.ui;

/**
 * 播放器中规范的所有参数
 */

public interface ParamsForRule {
	// / 布局规范
	/* 主要的布局 */
	public static final String PLAY_MAIN_LAYOUT = "main_play_mp4";
	/**
	 * Layout names for the detail panel and the control bar. DETAILS_VIEW_ID and FUNC_VIEW_ID
	 * below are ids of containers, not layouts.
	 */
	public static final String PLAY_DETAILINFO_LAYOUT = "main_play_detail_info";
	public static final String PLAY_CONTROL_LAYOUT = "main_play_control";
	public static final String DETAILS_VIEW_ID = "detail_linearLayout";
	public static final String FUNC_VIEW_ID = "func_linearLayout";
	/**
	 * Item layouts for the episode picker, one for list display and one for grid display.
	 */
	public static final String PLAY_LIST_ITEM_LAYOUT = "main_play_control_episode_item_list";
	public static final String PLAY_GRID_ITEM_LAYOUT = "main_play_control_episode_item_grid";
	/* pad项目布局 */
	public static final String PAD_PLAY_DETAILINFO_LAYOUT = "pad_main_play_detail_info";
	/**
	 * The pad_ prefix above marks the tablet detail layout; this control-function layout has no
	 * such pair.
	 */
	public static final String PLAY_CONTROL_FUN_LAYOUT = "main_control_fun";
	
	// / 可操作控件规范
	/* Button */
	public static final String BTN_BACK_ID = "btn_back";
	/**
	 * One button id per control. Play and pause have separate ids, so they are two views rather
	 * than one button that toggles.
	 */
	public static final String BTN_PLAY_ID = "btn_play";
	public static final String BTN_PAUSE_ID = "btn_pause";
	public static final String BTN_VOLUME_ID = "btn_volume";
	public static final String BTN_DOWNLOAD_ID = "btn_download";
	public static final String BTN_DETAIL_ID = "btn_detail";
	public static final String BTN_SHARE_ID = "btn_share";
	public static final String BTN_EPISODE_ID = "btn_episode";
	public static final String BTN_NEXT_ID = "btn_next";
	public static final String BTN_DLNA_PUSH_ID = "btn_dlna_push";
	public static final String BTN_RECOMMEND_ID = "btn_recommend";
	public static final String BTN_DELETE_ID = "btn_delete";
	public static final String BTN_COLLECT_ID = "btn_collect";
	/**
	 * The id value is btn_favor; lookups see only the value, not the constant name.
	 */
	public static final String BTN_FAVOR_CHASE_ID = "btn_favor";
	public static final String BTN_SRS_SWITCH_ID = "btn_srs_switch";

	/* TextView */
	public static final String TEXT_CURRENTIME_ID = "currentTime";
	/**
	 * Text view ids for the current position, the title, a divider and the total duration.
	 */
	public static final String TEXT_TITLE_ID = "title";
	public static final String TEXT_DIVIDER_ID = "play_divider";
	public static final String TEXT_DURATION_ID = "durationTime";

	/* SeekBar and SoundBar */
	public static final String PLAY_PROGRESS_ID = "play_progress";
	/**
	 * Ids for the progress seek bar and the sound bar.
	 */
	public static final String PLAY_SOUNDBAR_ID = "play_soundbar";
	
	/* ImageView */
	public static final String TEXT_PREVIEWIMAGE_ID = "previewImageFront";
	/**
	 * These two ids use the TEXT_ prefix but sit under the ImageView heading, as the front preview
	 * image and its background.
	 */
	public static final String TEXT_PREVIEWIMAGEBG_ID = "previewImageBg";

	// / 信息显示规范
	/* Detail */
	public static final String TEXT_DETAIL_TITLE_ID = "detail_title";
	/**
	 * Ids of the detail panel fields, one for each piece of album or episode information shown
	 * there.
	 */
	public static final String TEXT_DETAIL_ALBUMDESC_ID = "albumDesc";
	public static final String TEXT_DETAIL_CURRENTTVDESC_ID = "currentTVDesc";
	public static final String TEXT_DETAIL_RELEASEYEAR_ID = "releaseYear";
	public static final String TEXT_DETAIL_SCORERATING_ID = "scoreRating";
	public static final String TEXT_DETAIL_SCORERTEXT_ID = "scoreText";
	public static final String TEXT_DETAIL_DIRECTOR_ID = "director";
	public static final String TEXT_DETAIL_MAINACTOR_ID = "mainActor";
	public static final String TEXT_DETAIL_DURATION_ID = "duration";
	public static final String TEXT_DETAIL_TAG_ID = "tags";
	public static final String TEXT_DETAIL_FROMCLM_ID = "fromClm";
	public static final String TEXT_DETAIL_EPISODE_ID = "episode";
	
	/**
	 * Drawable name for a default album image, kept beside the detail ids even though it is a
	 * drawable.
	 */
	public static final String ALBUM_DEFAULT_IMAGE_DRAWABLE = "phone_album_default"; 

	// / drawable 规范
	/* button */
	public static final String BTN_BACK_DRAWABLE = "player_ctrl_back";
	/**
	 * Drawable names for the control bar buttons, paired with the button ids above.
	 */
	public static final String BTN_PLAY_DRAWABLE = "player_ctrl_play";
	public static final String BTN_METU_DRAWABLE = "player_ctrl_metu";
	public static final String BTN_PAUSE_DRAWABLE = "player_ctrl_pause";
	public static final String BTN_VOLUME_DRAWABLE = "player_ctrl_volume";
	/**
	 * Three download drawables, for the normal, refused and under states, let the download button
	 * show whichever state applies.
	 */
	public static final String DOWNLOAD_DRAWABLE = "player_ctrl_download";
	public static final String DOWNLOAD_REFUSE_DRAWABLE = "player_btn_download_refuse";
	public static final String DOWNLOAD_UNDER_DRAWABLE = "player_ctrl_download_under";	
	
	/**
	 * Pad versions of the refused and under download drawables; the normal download drawable has
	 * no pad entry.
	 */
	public static final String DOWNLOAD_REFUSE_DRAWABLE_PAD = "pad_play_ctrl_download_refuse";
	public static final String DOWNLOAD_UNDER_DRAWABLE_PAD = "pad_play_ctrl_download_under_bg";	

	public static final String EPISODE_DRAWABLE = "player_ctrl_episode";
	public static final String DETAIL_DRAWABLE = "player_ctrl_detail_bg";
	public static final String BTN_NEXT_DRAWABLE = "play_ctrl_next";
	public static final String BTN_COLLECT_DRAWABLE = "play_ctrl_collect";
	/**
	 * Collect and has-collect form a pair, one look for not yet collected and one for already
	 * collected.
	 */
	public static final String BTN_HAS_COLLECT_DRAWABLE = "play_ctrl_has_collect";
	public static final String BTN_DELETE_DRAWABLE = "play_ctrl_delete";
	
	public static final String FAVOR_DRAWABLE = "player_land_btn_favor";
	
	/**
	 * Selected counterpart of FAVOR_DRAWABLE.
	 */
	public static final String FAVOR_HAS_DRAWABLE = "player_land_btn_favor_selected";
	
	public static final String CHASE_HAS_DRAWABLE = "player_ctrl_has_chase";
	
	public static final String SHOW_CHASE_PROMPT = "show_chase_prompt";

	// / 详细信息规范

	public static final String DETAIL_ALBUMDESC_STRING = "play_control_desc_a";
	/**
	 * String resource names for the labels in the detail panel. The two album description entries
	 * differ only by the a2 suffix.
	 */
	public static final String DETAIL_ALBUMDESC2_STRING = "play_control_desc_a2";
	public static final String DETAIL_CURRENTTVDESC_STRING = "play_control_desc_t";
	public static final String DETAIL_RELEASEYEAR_SHOW_STRING = "phone_detail_show";
	public static final String DETAIL_RELEASEYEAR_STRING = "phone_detail_year";
	public static final String DETAIL_DIRECTOR_STRING = "phone_detail_director";
	public static final String DETAIL_MAINACTOR_STRING = "phone_detail_main_actor";
	/**教育主讲*/
	public static final String DETAIL_MAINATEACHER_STRING = "phone_detail_main_teacher";
	/**教育嘉宾*/
	public static final String DETAIL_GUEST_STRING = "phone_detail_guest";
	
	/**
	 * Labels for the time, duration, tag, source, episode and star rows.
	 */
	public static final String DETAIL_TIME_STRING = "phone_detail_time";
	public static final String DETAIL_DURATION_STRING = "phone_detail_duration";
	public static final String DETAIL_TAG_STRING = "phone_detail_tag";
	public static final String DETAIL_SOURCE_STRING = "phone_detail_source";
	public static final String DETAIL_EPISODE_STRING = "phone_detail_episode";
	public static final String DETAIL_STAR_STRING = "phone_detail_star";
	/**
	 * Its value marks it as the comic form of the main actor label.
	 */
	public static final String DETAIL_ROLE_STRING = "phone_detail_main_actor_for_comic";
	public static final String DETAIL_VV_STRING = "phone_detail_vv";
	public static final String DETAIL_FST_STRING = "phone_detail_fst";
	public static final String DETAIL_FOCUS_STRING = "phone_detail_focus";
	public static final String DETAIL_SCORETEXT_STRING = "phone_detail_score";
	public static final String DETAIL_LABEL_STRING = "phone_detail_label";
	
	/**
	 * Labels named for the TV item and for the album, plus an episode update label.
	 */
	public static final String DETAIL_TV_PRO_STRING = "phone_detail_tv_pro";
	public static final String DETAIL_ALBUM_PRO_STRING = "phone_detail_album_pro";
	public static final String DETAIL_EPISODE_UPDATE_STRING = "phone_detail_episode_update";
	/**综艺期号*/
	public static final String DETAIL_RELEASE_PERIOD_STRING = "phone_detail_period";
	/**漫画期号*/
	public static final String DETAIL_RELEASE_ISSUM_STRING = "phone_detail_issue";
	/**上映时间*/
	public static final String DETAIL_UPTIME_STRING = "phone_detail_up_time";
	/**监制*/
	public static final String DETAIL_PRESIDE_STRING = "phone_detail_preside";
	
	/**教育课程说明视图规范名称*/
	public static final String DETAIL_EDUCATION_COURSE_DESC = "phone_education_desc";
	/**详细信息按钮监听关键字*/
	public static final String DETAIL_INFO_TEXT_EXPORT ="textExport";
}
