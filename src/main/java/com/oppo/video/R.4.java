package com.oppo.video;

// Generated resource ids for drawables and dimensions.
public final class R {

	public static final class drawable {

		
		
		public static final int qiyi_sdk_play_ads_pause = 0x7f020181;
		/** ----播放页全屏广告状态控制按钮--- **/
		public static final int qiyi_sdk_play_ads_player = 0x7f020182;
		/** ----播放页全屏播放暂停按钮--- **/
		public static final int qiyi_sdk_play_btn_pause = 0x7f020183;
		public static final int qiyi_sdk_play_btn_pause_press = 0x7f020184;
		/** --播放暂停按钮--- **/
		public static final int qiyi_sdk_play_btn_player = 0x7f020185;
		public static final int qiyi_sdk_play_btn_player_press = 0x7f020186;
		public static final int qiyi_sdk_play_btn_tolandscape = 0x7f020187;
		public static final int qiyi_sdk_play_btn_tolandscape_selected = 0x7f020188;
		/** ---播放页控制bar背景--- **/
		public static final int qiyi_sdk_play_ctrl_bottom_bg = 0x7f020189;
		/** ---播放时间控制按钮背景--- **/
		public static final int qiyi_sdk_play_progress_time_bg = 0x7f02018a;
		public static final int qiyi_sdk_player_ad_cuepoint_close = 0x7f02018b;
		public static final int qiyi_sdk_player_ads_btn_detail = 0x7f02018c;
		/** ---播放页全屏广告按钮--- **/
		public static final int qiyi_sdk_player_ads_btn_detail_normal = 0x7f02018d;
		public static final int qiyi_sdk_player_ads_download_background = 0x7f02018e;
		public static final int qiyi_sdk_player_ads_download_confirm = 0x7f02018f;
		public static final int qiyi_sdk_player_ads_download_confirm_selected = 0x7f020190;
		public static final int qiyi_sdk_player_ads_download_no = 0x7f020191;
		public static final int qiyi_sdk_player_ads_download_no_selected = 0x7f020192;
		public static final int qiyi_sdk_player_btn_back = 0x7f020193;
		public static final int qiyi_sdk_player_btn_back_land = 0x7f020194;
		public static final int qiyi_sdk_player_btn_back_selected = 0x7f020195;
		public static final int qiyi_sdk_player_btn_back_selected_land = 0x7f020196;
		public static final int qiyi_sdk_player_btn_cui_close = 0x7f020197;
		public static final int qiyi_sdk_player_btn_cui_close_press = 0x7f020198;
		public static final int qiyi_sdk_player_btn_metu = 0x7f020199;
		public static final int qiyi_sdk_player_btn_metu_selected = 0x7f02019a;
		public static final int qiyi_sdk_player_btn_pause_close = 0x7f02019b;
		public static final int qiyi_sdk_player_btn_pause_close_press = 0x7f02019c;
		public static final int qiyi_sdk_player_btn_volume = 0x7f02019d;
		public static final int qiyi_sdk_player_btn_volume_selected = 0x7f02019e;
		/** ---提示时控制按钮背景--- **/
		public static final int qiyi_sdk_player_common_toast_bg = 0x7f02019f;
		public static final int qiyi_sdk_player_ctrl_changeland = 0x7f0201a0;
		public static final int qiyi_sdk_player_ctrl_metu = 0x7f0201a1;
		public static final int qiyi_sdk_player_ctrl_volume = 0x7f0201a2;
		public static final int qiyi_sdk_player_land_ads_cui_close = 0x7f0201a3;
		public static final int qiyi_sdk_player_land_ads_pause_close = 0x7f0201a4;
		public static final int qiyi_sdk_player_land_ctrl_back = 0x7f0201a5;
		public static final int qiyi_sdk_player_land_detail_bg = 0x7f0201a6;
		public static final int qiyi_sdk_player_landscape_back_to_third_normal = 0x7f0201a7;
		public static final int qiyi_sdk_player_landscape_back_to_third_pressed = 0x7f0201a8;
		public static final int qiyi_sdk_player_landscape_back_to_third_selector = 0x7f0201a9;
		public static final int qiyi_sdk_player_loading1 = 0x7f0201aa;
		public static final int qiyi_sdk_player_loading_image = 0x7f0201ab;
		public static final int qiyi_sdk_player_portrait_ctrl_back = 0x7f0201ac;
		public static final int qiyi_sdk_qiyi_sdk_player_ads_btn_detail_press = 0x7f0201ad;
		public static final int radio_button_bg = 0x7f0201ae;
		public static final int recommend_tab_bg = 0x7f0201af;
		public static final int recommend_tab_bg_black = 0x7f0201b0;
		public static final int recommend_tab_icon_normal = 0x7f0201b1;
		public static final int recommend_tab_icon_normal_black = 0x7f0201b2;
		public static final int recommend_tab_icon_pressed = 0x7f0201b3;
		public static final int recommend_tab_icon_pressed_black = 0x7f0201b4;
		public static final int rename_disable = 0x7f0201b5;
		public static final int rename_disable_black = 0x7f0201b6;
		public static final int rename_normal = 0x7f0201b7;
		public static final int rename_normal_black = 0x7f0201b8;
		public static final int rename_option_bg = 0x7f0201b9;
		public static final int rename_option_bg_black = 0x7f0201ba;
		public static final int rename_pressed = 0x7f0201bb;
		public static final int rename_pressed_black = 0x7f0201bc;
		public static final int round = 0x7f0201bd;
		public static final int round_corner_bg = 0x7f0201be;
		public static final int search_history_grid_item_bg = 0x7f0201bf;
		public static final int search_history_grid_item_bg_black = 0x7f0201c0;
		public static final int send_disable = 0x7f0201c1;
		public static final int send_disable_black = 0x7f0201c2;
		public static final int send_normal = 0x7f0201c3;
		public static final int send_normal_black = 0x7f0201c4;
		public static final int send_pressed = 0x7f0201c5;
		public static final int send_pressed_black = 0x7f0201c6;
		public static final int settings = 0x7f0201c7;
		public static final int share_option_bg = 0x7f0201c8;
		public static final int share_option_bg_black = 0x7f0201c9;
		public static final int sohu_live_player_fullscreen_popup_listview_divider = 0x7f0201ca;
		public static final int sohu_mini_player_btn_pause = 0x7f0201cb;
		public static final int sohu_mini_player_btn_play = 0x7f0201cc;
		public static final int sohu_mini_player_ctrl_pause = 0x7f0201cd;
		public static final int sohu_mini_player_ctrl_pause_pressed = 0x7f0201ce;
		public static final int sohu_mini_player_ctrl_play = 0x7f0201cf;
		public static final int sohu_mini_player_ctrl_play_pressed = 0x7f0201d0;
		public static final int souhu_date_list_bg = 0x7f0201d1;
		public static final int souhu_date_list_bg_black = 0x7f0201d2;
		public static final int souhu_ic_pause = 0x7f0201d3;
		public static final int souhu_ic_play = 0x7f0201d4;
		public static final int souhu_miniplayer_to_full_player = 0x7f0201d5;
		public static final int souhu_miniplayer_to_full_player_normal = 0x7f0201d6;
		public static final int souhu_miniplayer_to_full_player_pressed = 0x7f0201d7;
		public static final int souhu_tv_downcontrol = 0x7f0201d8;
		public static final int souhu_tv_upcontrol = 0x7f0201d9;
		public static final int space_progress_background = 0x7f0201da;
		public static final int space_progress_background_black = 0x7f0201db;
		public static final int spinner_button_bg = 0x7f0201dc;
		public static final int tab_bar_overflow_button = 0x7f0201dd;
		public static final int tab_bar_overflow_button_bg = 0x7f0201de;
		public static final int tab_bar_overflow_button_bg_black = 0x7f0201df;
		public static final int tab_bar_overflow_button_black = 0x7f0201e0;
		public static final int title_back_btn_bg = 0x7f0201e1;
		public static final int title_back_btn_bg_black = 0x7f0201e2;
		public static final int title_back_btn_bg_land = 0x7f0201e3;
		public static final int title_bar_divider = 0x7f0201e4;
		public static final int title_bar_divider_black = 0x7f0201e5;
		public static final int transparent = 0x7f020221;
		public static final int tv_normal = 0x7f0201e6;
		public static final int tv_videos_popup_window = 0x7f0201e7;
		public static final int tvs_normal = 0x7f0201e8;
		public static final int tvs_pressed = 0x7f0201e9;
		public static final int upgrade_dialog_button_diver = 0x7f0201ea;
		public static final int upgrade_dialog_button_diver_black = 0x7f0201eb;
		public static final int upgrade_dialog_button_normal = 0x7f0201ec;
		public static final int upgrade_dialog_button_normal_black = 0x7f0201ed;
		public static final int upgrade_dialog_button_pressed = 0x7f0201ee;
		public static final int upgrade_dialog_button_pressed_black = 0x7f0201ef;
		public static final int upgrade_dialog_button_style = 0x7f0201f0;
		public static final int upgrade_dialog_button_style_black = 0x7f0201f1;
		public static final int upgrade_dialog_checking_background = 0x7f0201f2;
		public static final int upgrade_dialog_checking_background_black = 0x7f0201f3;
		public static final int upgrade_dialog_content_bg = 0x7f0201f4;
		public static final int upgrade_dialog_content_bg_black = 0x7f0201f5;
		public static final int upgrade_dialog_title_bar_bg = 0x7f0201f6;
		public static final int upgrade_dialog_title_bar_bg_black = 0x7f0201f7;
		public static final int upgrade_dialog_title_divider_line = 0x7f0201f8;
		public static final int upgrade_dialog_title_divider_line_black = 0x7f0201f9;
		public static final int upgrade_divider_line = 0x7f0201fa;
		public static final int upgrade_divider_line_black = 0x7f0201fb;
		public static final int upgrade_maintain = 0x7f0201fc;
		public static final int upgrade_progress_drawable = 0x7f0201fd;
		public static final int upgrade_progress_drawable_black = 0x7f0201fe;
		public static final int upgrade_progress_rotate_drawable = 0x7f0201ff;
		public static final int upgrade_progressbar_bg = 0x7f020200;
		public static final int upgrade_progressbar_bg_black = 0x7f020201;
		public static final int upgrade_progressbar_progress = 0x7f020202;
		public static final int upgrade_progressbar_progress_black = 0x7f020203;
		public static final int upgrade_progressbar_rotate = 0x7f020204;
		public static final int user_guide_enter_button = 0x7f020205;
		public static final int user_guide_enter_normal = 0x7f020206;
		public static final int user_guide_enter_pressed = 0x7f020207;
		public static final int user_guide_indicator = 0x7f020208;
		public static final int user_guide_indicator_normal = 0x7f020209;
		public static final int user_guide_indicator_selected = 0x7f02020a;
		public static final int user_guide_page_1 = 0x7f02020b;
		public static final int user_guide_page_2 = 0x7f02020c;
		public static final int user_guide_page_3 = 0x7f02020d;
		public static final int video_default_mini_icon = 0x7f02020e;
		public static final int video_default_mini_icon_black = 0x7f02020f;
		public static final int video_search_delete = 0x7f020210;
		public static final int video_search_filter_item_bg = 0x7f020211;
		public static final int video_search_flush_bg = 0x7f020212;
		public static final int video_search_flush_bg_black = 0x7f020213;
		public static final int video_search_input_bg = 0x7f020214;
		public static final int video_search_submit_bg = 0x7f020215;
		public static final int video_search_voice_bg = 0x7f020216;
		public static final int video_search_voice_normal = 0x7f020217;
		public static final int video_search_voice_selected = 0x7f020218;
		public static final int video_source_iqiyi = 0x7f020219;
		public static final int video_source_sohu = 0x7f02021a;
		public static final int video_source_tencent = 0x7f02021b;
		public static final int video_source_tencent_dark = 0x7f02021c;
		public static final int video_source_tencent_light = 0x7f02021d;
		public static final int volume = 0x7f02021e;
		public static final int volume_off = 0x7f02021f;
		public static final int volumn = 0x7f020220;
	}
	public static final class dimen {
		public static final int actionbar_button_padding_right = 0x7f0a00a3;
		
		public static final int bookmarkicon_height = 0x7f0a0034;
		public static final int bookmarkicon_width = 0x7f0a0033;
		
		/** ---播放控制条高度--- **/
		public static final int bottom_control_height = 0x7f0a00f4;
		
		public static final int channel_detail_text_view_item_minWidth = 0x7f0a006b;
		/** ---频道详细过滤view水平滚动每项下边距--- **/
		public static final int channel_filter_horizontal_scroll_view_item_paddingBottom = 0x7f0a00fa;
		public static final int channel_filter_view_detail_good_paddingLeft = 0x7f0a0101;
		/** ---频道详细过滤view排序左边距--- **/
		public static final int channel_filter_view_detail_hot_paddingLeft = 0x7f0a0100;
		/** ---频道详细过滤view排序左边距--- **/
		public static final int channel_filter_view_detail_new_paddingLeft = 0x7f0a00ff;
		/** ---频道详细过滤view排序text字号--- **/
		public static final int channel_filter_view_detail_textSize = 0x7f0a0102;
		/** ---频道详细过滤view排序下边距--- **/
		public static final int channel_filter_view_sort_paddingBottom = 0x7f0a00fb;
		/** ---频道详细过滤view排序左边距--- **/
		public static final int channel_filter_view_sort_paddingLeft = 0x7f0a00fc;
		/** ---频道详细过滤view排序右边距--- **/
		public static final int channel_filter_view_sort_paddingRight = 0x7f0a00fd;
		/** ---频道详细过滤view排序上边距--- **/
		public static final int channel_filter_view_sort_paddingTop = 0x7f0a00fe;
		
		public static final int channel_fragment_search_view_width = 0x7f0a0103;
		
		public static final int channel_item_paddingBottom = 0x7f0a00c4;
		public static final int channel_item_side = 0x7f0a00c3;
		
		public static final int channel_list_item_content_margin_left = 0x7f0a0064;
		public static final int channel_list_item_content_margin_right = 0x7f0a0065;
		public static final int channel_list_item_content_margin_top = 0x7f0a0066;
		
		public static final int channel_list_item_image_height = 0x7f0a0063;
		public static final int channel_list_item_image_width = 0x7f0a0062;
		
		/** ---频道列表分子--- **/
		public static final int channel_list_item_padding_bottom = 0x7f0a005e;
		public static final int channel_list_item_padding_left = 0x7f0a0060;
		public static final int channel_list_item_padding_right = 0x7f0a0061;
		public static final int channel_list_item_padding_top = 0x7f0a005f;
		
		public static final int channel_news_list_adapter_item_content_duration_text_size = 0x7f0a010e;
		
		public static final int channel_news_list_adapter_item_content_epsidoe_text_size = 0x7f0a010d;
		
		public static final int channel_news_list_adapter_item_content_margin_left = 0x7f0a005d;
		
		public static final int channel_news_list_adapter_item_content_title_text_size = 0x7f0a010c;
		
		public static final int channel_news_list_adapter_item_image_height = 0x7f0a005c;
		public static final int channel_news_list_adapter_item_image_width = 0x7f0a005b;
		
		/** ---频道新闻列表分子--- **/
		public static final int channel_news_list_adapter_item_padding_left = 0x7f0a0059;
		public static final int channel_news_list_adapter_item_padding_right = 0x7f0a005a;
		
		public static final int channel_variety_description_text_size = 0x7f0a0024;
		
		/** ---播放控制条左右边距--- **/
		public static final int control_bar_left_margin_port = 0x7f0a0006;
		public static final int control_bar_right_margin_port = 0x7f0a0007;
		
		public static final int day_height_layout_size = 0x7f0a00e8;
		public static final int day_width_layout_size = 0x7f0a00e7;
		public static final int default_big = 0x7f0a01a8;
		public static final int default_big_add = 0x7f0a01a7;
		public static final int default_middle = 0x7f0a01a9;
		public static final int default_small = 0x7f0a01aa;
		public static final int default_small_sub = 0x7f0a01ab;
		/** ---清晰度弹出列表分子高度--- **/
		public static final int definition_popup_list_item_height = 0x7f0a0158;
		
		public static final int dlna_select_check_margin_left = 0x7f0a0010;
		public static final int dlna_select_check_margin_right = 0x7f0a0011;
		public static final int dlna_select_height = 0x7f0a000b;
		public static final int dlna_select_horizontal_offset = 0x7f0a000d;
		public static final int dlna_select_layout_width = 0x7f0a000c;
		/** --DLNA选择面板分子 **/
		public static final int dlna_select_text_padding_left = 0x7f0a000f;
		public static final int dlna_select_vertical_offset = 0x7f0a000e;
		public static final int download_label_divider_img_margin_right = 0x7f0a00d3;
		public static final int download_label_divider_img_margin_top = 0x7f0a00d2;
		public static final int download_label_divider_padding_top = 0x7f0a00d4;
		public static final int download_label_divider_text_margin_left = 0x7f0a00d1;
		public static final int download_label_divider_text_size = 0x7f0a00d0;
		public static final int download_list_item_image_height = 0x7f0a00ca;
		public static final int download_list_item_image_margin_bottom = 0x7f0a00c8;
		public static final int download_list_item_image_margin_top = 0x7f0a00c7;
		public static final int download_list_item_image_width = 0x7f0a00c9;
		public static final int download_list_item_padding_left = 0x7f0a00c5;
		public static final int download_list_item_padding_right = 0x7f0a00c6;
		public static final int download_list_item_video_title_text_size = 0x7f0a00cb;
		
		public static final int download_list_space_height = 0x7f0a00d8;
		public static final int download_list_space_textsp = 0x7f0a00d9;
		
		public static final int download_more_height = 0x7f0a00d6;
		
		public static final int download_tips_height = 0x7f0a00d5;
		public static final int downloaded_list_item_video_size_text_size = 0x7f0a00cf;
		public static final int downloaded_list_item_video_total_text_size = 0x7f0a00da;
		public static final int downloading_list_item_video_progress_text_size = 0x7f0a00ce;
		public static final int downloading_list_item_video_size_text_size = 0x7f0a00cd;
		public static final int downloading_list_item_video_status_text_size = 0x7f0a00cc;
		public static final int dropdownitem_text_padding_left = 0x7f0a007b;
		public static final int dropdownitem_text_padding_right = 0x7f0a007c;
		
		/** ---剧集详情中间的划线的底部留空--- **/
		public static final int episode_detail_divider_bottom_margin = 0x7f0a0150;
		/** ---剧集详情中间的划线的高度--- **/
		public static final int episode_detail_divider_height = 0x7f0a0151;
		/** ---剧集详情中间的划线的左右边距--- **/
		public static final int episode_detail_divider_left_right_margin = 0x7f0a014e;
		/** ---剧集详情中间的划线的顶部留空--- **/
		public static final int episode_detail_divider_top_margin = 0x7f0a014f;
		/** ---剧集详情中间的分子的底部留空--- **/
		public static final int episode_detail_item_bottom_margin = 0x7f0a0152;
		/** ---剧集详情左右的边距--- **/
		public static final int episode_detail_left_right_padding = 0x7f0a0153;
		/** ---剧集详情text字号--- **/
		public static final int episode_detail_text_size = 0x7f0a014d;
		/** ---剧集详情顶部留空--- **/
		public static final int episode_detail_top_padding = 0x7f0a0154;
		
		public static final int episode_grid_item_border_size = 0x7f0a013a;
		
		public static final int episode_grid_item_border_size_selected = 0x7f0a010a;
		
		public static final int episode_grid_item_episode_text_size_land = 0x7f0a013c;
		
		public static final int episode_grid_item_episode_text_size_port = 0x7f0a013b;
		
		public static final int episode_grid_item_horizontal_gap = 0x7f0a0138;
		
		public static final int episode_grid_item_prevue_bottom_margin = 0x7f0a0157;
		
		public static final int episode_grid_item_prevue_right_margin = 0x7f0a0156;
		
		public static final int episode_grid_item_vertical_gap = 0x7f0a0139;
		
		public static final int episode_grid_view_left_right_padding = 0x7f0a0132;
		
		public static final int episode_grid_view_left_right_padding_land = 0x7f0a0133;
		
		public static final int episode_grid_view_top_bottom_padding = 0x7f0a0135;
		public static final int episode_grid_view_top_bottom_padding_land = 0x7f0a0134;
		
		public static final int episode_option_button_text_size = 0x7f0a0155;
		public static final int episode_range_tab_bar_tab_left_right_padding = 0x7f0a013d;
		public static final int episode_range_tab_bar_tab_text_size_normal = 0x7f0a013e;
		public static final int episode_range_tab_bar_tab_text_size_selected = 0x7f0a013f;
		public static final int episode_range_tab_bar_tab_text_underline_height = 0x7f0a0140;
		public static final int episode_range_tab_bar_tab_text_underline_margin_top = 0x7f0a0141;
		
		public static final int episode_tab_bar_left_margin = 0x7f0a0136;
		
		public static final int episode_tab_bar_right_margin = 0x7f0a0137;
		public static final int fling_gesture_x_offset = 0x7f0a0126;
		public static final int fling_gesture_y_offset = 0x7f0a0127;
		public static final int font_size_style_a1 = 0x7f0a0099;
		public static final int font_size_style_b2 = 0x7f0a0097;
		public static final int font_size_style_d4 = 0x7f0a0098;
		public static final int fragment_list_divider_margin_left = 0x7f0a00bd;
		public static final int fragment_program_list_loading_process_view_stub_margin_top = 0x7f0a00c2;
		
		/** ---全屏锁屏按钮右空间--- **/
		public static final int full_screen_locked_screen_right_space = 0x7f0a0168;
		/** ---全屏锁屏按钮上空间--- **/
		public static final int full_screen_locked_screen_top_space = 0x7f0a0169;
		/** ---全屏顶部工具栏左右边距(即: 第一个按钮距离右边以及最后一个按钮距离左边的空间)--- **/
		public static final int full_screen_top_bar_option_button_edge_space = 0x7f0a0165;
		public static final int full_screen_top_bar_option_button_edge_space_port = 0x7f0a0167;
		/** ---全屏顶部工具栏按钮间距--- **/
		public static final int full_screen_top_bar_option_button_inter_space = 0x7f0a0164;
		public static final int full_screen_top_bar_option_button_inter_space_port = 0x7f0a0166;
		public static final int grid_view_left_right_margin = 0x7f0a0121;
		public static final int hotword_list_item_height = 0x7f0a00b0;
		public static final int hotword_list_item_keyword_text_size = 0x7f0a00b2;
		public static final int hotword_list_item_word_width = 0x7f0a00b1;
		public static final int icon_layout_height = 0x7f0a0027;
		public static final int icon_layout_width = 0x7f0a00e2;
		public static final int image_view_border_size = 0x7f0a011f;
		public static final int image_view_left_right_margin = 0x7f0a0120;
		public static final int init_miniplayer_height = 0x7f0a0001;
		public static final int init_miniplayer_pos_x = 0x7f0a0002;
		public static final int init_miniplayer_pos_y = 0x7f0a0003;
		public static final int init_miniplayer_width = 0x7f0a0000;
		public static final int list_child_item_horizontal_space = 0x7f0a0067;
		public static final int list_child_item_vertical_space = 0x7f0a00f5;
		
		/** ---------频道列表--------- **/
		public static final int list_grid_title_text_size = 0x7f0a0142;
		public static final int list_group_item_tag_img_margin_right = 0x7f0a00f9;
		public static final int list_group_item_title_margin_left = 0x7f0a00f7;
		public static final int list_group_item_title_padding_top_bottom = 0x7f0a010f;
		public static final int list_group_item_title_text_size = 0x7f0a00f8;
		public static final int local_video_list_item_height = 0x7f0a016c;
		public static final int local_video_list_item_summary_text_size = 0x7f0a016e;
		public static final int local_video_list_item_title_text_size = 0x7f0a016d;
		public static final int main_activity_bottom_bar_height = 0x7f0a011d;
		public static final int main_activity_bottom_tab_text_size = 0x7f0a0106;
		public static final int main_activity_bottom_tab_width = 0x7f0a011e;
		public static final int min_miniplayer_height = 0x7f0a0005;
		public static final int min_miniplayer_width = 0x7f0a0004;
		public static final int my_video_fragment_list_divider_size = 0x7f0a0112;
		public static final int my_video_fragment_list_empty_item_height = 0x7f0a0104;
		public static final int my_video_fragment_list_icon_height = 0x7f0a0114;
		public static final int my_video_fragment_list_icon_margin_bottom = 0x7f0a0117;
		public static final int my_video_fragment_list_icon_margin_left = 0x7f0a0115;
		public static final int my_video_fragment_list_icon_margin_right = 0x7f0a0116;
		public static final int my_video_fragment_list_icon_margin_top = 0x7f0a0105;
		public static final int my_video_fragment_list_icon_width = 0x7f0a0113;
		public static final int my_video_fragment_list_indicator_margin_right = 0x7f0a0118;
		public static final int my_video_fragment_list_text_size = 0x7f0a0108;
		public static final int my_video_fragment_title_height = 0x7f0a0111;
		public static final int my_video_fragment_title_text_size = 0x7f0a0107;
		public static final int network_check_connection_message_margin_top = 0x7f0a00c1;
		public static final int network_check_connection_text_size = 0x7f0a00bf;
		public static final int network_no_connection_message_margin_top = 0x7f0a00c0;
		public static final int network_no_connection_text_size = 0x7f0a00be;
		public static final int new_topic_item_image_height = 0x7f0a00f6;
		public static final int now_video_name_left = 0x7f0a00e4;
		public static final int now_video_name_size = 0x7f0a00e0;
		public static final int online_play_full_screen_bottom_bar_height = 0x7f0a015d;
		public static final int online_play_full_screen_bottom_bar_padding_top = 0x7f0a015f;
		public static final int online_play_full_screen_bottom_bar_padding_top_nav_bar = 0x7f0a0160;
		public static final int online_play_full_screen_top_bar_height = 0x7f0a015c;
		public static final int online_play_full_screen_top_bar_padding_top = 0x7f0a015e;
		public static final int online_play_loading_detail_text_size = 0x7f0a016a;
		public static final int online_play_loading_detail_text_top_margin = 0x7f0a016b;
		public static final int online_play_seek_bar_border_size = 0x7f0a015a;
		public static final int online_play_seek_bar_height = 0x7f0a0159;
		public static final int online_play_seek_bar_radius_size = 0x7f0a015b;
		public static final int online_recommend_topic_viewpager_height = 0x7f0a00a2;
		public static final int online_tv_icon_height = 0x7f0a0029;
		public static final int online_tv_icon_margin_top = 0x7f0a002a;
		public static final int online_tv_icon_width = 0x7f0a0028;
		public static final int online_tv_name_margin_left = 0x7f0a002b;
		public static final int online_tv_name_margin_right = 0x7f0a002c;
		public static final int online_tv_name_margin_top = 0x7f0a002d;
		public static final int onlinetv_item_bottom = 0x7f0a00df;
		public static final int onlinetv_item_padding_left = 0x7f0a0025;
		public static final int onlinetv_item_padding_right = 0x7f0a0026;
		public static final int onlinetv_item_top = 0x7f0a00de;
		public static final int oppo_action_bar_default_height = 0x7f0a0170;
		public static final int oppo_action_bar_icon_vertical_padding = 0x7f0a0171;
		public static final int oppo_action_bar_subtitle_text_size = 0x7f0a0173;
		public static final int oppo_action_bar_title_text_size = 0x7f0a0172;
		public static final int oppo_actionbar_animatetab_offset = 0x7f0a0178;
		public static final int oppo_actionbar_animatetab_out_length = 0x7f0a0177;
		public static final int oppo_actionbar_button_padding_right = 0x7f0a0176;
		public static final int oppo_actionbar_switch_padding_right = 0x7f0a0175;
		public static final int oppo_actionbar_tab_text_padding_left = 0x7f0a017b;
		public static final int oppo_actionbar_tab_text_padding_right = 0x7f0a017c;
		public static final int oppo_actionbar_tab_textsize = 0x7f0a0179;
		public static final int oppo_actionbar_tab_textsize_selected = 0x7f0a017a;
		public static final int oppo_actionbar_tab_view_padding_end = 0x7f0a017e;
	}
}
