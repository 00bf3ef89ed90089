/*
 * Gives each named string entry a fixed int identifier. Every member is a public static final int
 * set from a hexadecimal literal, so the class holds no changing state, needs no setup and has no
 * call order to respect. Other code reads the values as R$string.name, and every value shown
 * shares the high part 0x7f08 and differs only in its low bits.
 */
package com.iqiyi.video.download;

/**
 * The class is final and has only static fields, so it cannot be subclassed to add or override
 * entries. No constructor is declared, so Java supplies a default public one, but an instance
 * would carry nothing beyond what the class already exposes.
 */
public final class R$string {
	/**
	 * Each field is static final and set from a constant expression, so it is a compile-time
	 * constant. Java inlines its value into every class compiled against it, so changing a number
	 * here without recompiling those readers leaves them holding the old value. For the same
	 * reason, the fields can serve directly as case labels in a switch.
	 */
	public static final int ads_accountime = 0x7f0800eb;
	/**
	 * app_name holds the largest value in the table, 0x7f08010a, and vertical_ad_pause further
	 * down holds the smallest, 0x7f080000. A new value chosen outside that span cannot clash with
	 * an existing entry.
	 */
	public static final int app_name = 0x7f08010a;
	/**
	 * Fields are listed by name, not by value. dialog_2g3g is 0x7f080085, but the next field,
	 * dialog_2g3g_download_dialog_text, is 0x7f080106. Nearby lines therefore say nothing about
	 * nearby values.
	 */
	public static final int dialog_2g3g = 0x7f080085;
	public static final int dialog_2g3g_download_dialog_text = 0x7f080106;
	public static final int dialog_2g_nosupport = 0x7f08008f;
	public static final int dialog_continue_play_ok = 0x7f080092;
	public static final int dialog_continue_play_online = 0x7f080090;
	public static final int dialog_continue_play_online_cancel = 0x7f080093;
	public static final int dialog_continue_play_online_ok = 0x7f080091;
	/**
	 * The dialog_default_ trio shares a prefix but not a run of values. ok and retry are
	 * 0x7f080087 and 0x7f080088, while cancel is 0x7f080097. Code that reached one of them by
	 * adding an offset to another would land on an unrelated entry.
	 */
	public static final int dialog_default_cancel = 0x7f080097;
	public static final int dialog_default_ok = 0x7f080087;
	public static final int dialog_default_retry = 0x7f080088;
	public static final int dialog_network_off = 0x7f08007c;
	public static final int dialog_network_play_nowifi = 0x7f08008e;
	public static final int dialog_network_play_off = 0x7f08008d;
	public static final int dialog_nocopyright = 0x7f080096;
	public static final int dialog_play_error = 0x7f080086;
	public static final int dialog_real_addr = 0x7f080089;
	public static final int dialog_sdcard_not_available_dialog_checkbox_text = 0x7f080108;
	public static final int dialog_sdcard_not_available_dialog_text = 0x7f080107;
	public static final int dialog_update_pps_install = 0x7f080109;
	public static final int download_direction_continue = 0x7f080105;
	public static final int emptey_string_res = 0x7f080100;
	public static final int empty_data = 0x7f080077;
	public static final int episode = 0x7f080078;
	/**
	 * The hotspot_comment_ entries repeat suffixes of the vertical_comment_ group below but hold
	 * different values. For example, send is 0x7f080029 here and 0x7f08002d there, so the two
	 * families are not interchangeable.
	 */
	public static final int hotspot_comment_I_will_comment = 0x7f080026;
	public static final int hotspot_comment_coment_reply = 0x7f080027;
	public static final int hotspot_comment_comment_top = 0x7f08002c;
	public static final int hotspot_comment_commenter_homepage = 0x7f08002b;
	public static final int hotspot_comment_reply_reply = 0x7f080028;
	public static final int hotspot_comment_see_all_reply = 0x7f08002a;
	public static final int hotspot_comment_send = 0x7f080029;
	public static final int illegalPlayDataFromOut = 0x7f08009b;
	/**
	 * The land_ family mirrors much of the vertical_ family by suffix. Some pairs differ by a
	 * fixed step: land_ad_pause 0x7f080034 against vertical_ad_pause 0x7f080000 is a gap of 0x34,
	 * and the other ad_ pairs show the same gap. Other pairs do not: land_gesture_volume_up is
	 * 0x7f08004d and vertical_gesture_volume_up is 0x7f0800f9. Mapping between the families has to
	 * go by name, not arithmetic.
	 */
	public static final int land = 0x7f080066;
	public static final int land_accelarate_now = 0x7f080046;
	public static final int land_ad_click = 0x7f08003a;
	public static final int land_ad_detail = 0x7f08003b;
	public static final int land_ad_mute = 0x7f080037;
	public static final int land_ad_pause = 0x7f080034;
	public static final int land_ad_play = 0x7f080035;
	public static final int land_ad_skip = 0x7f080039;
	public static final int land_ad_unmute = 0x7f080038;
	public static final int land_add_volume_physical = 0x7f080055;
	public static final int land_app_back = 0x7f080036;
	public static final int land_back_physical_key = 0x7f080042;
	public static final int land_backward = 0x7f08004b;
	public static final int land_change_to_mini = 0x7f080058;
	public static final int land_coderate = 0x7f08006e;
	public static final int land_collect_success = 0x7f080044;
	public static final int land_continue_playing = 0x7f080041;
	public static final int land_decrease_volume_physical = 0x7f080056;
	public static final int land_episode = 0x7f08006f;
	public static final int land_episode_related = 0x7f08003d;
	public static final int land_episode_series = 0x7f08003e;
	public static final int land_forward = 0x7f08004a;
	public static final int land_gesture_backward = 0x7f080051;
	public static final int land_gesture_brightness_down = 0x7f08004f;
	public static final int land_gesture_brightness_up = 0x7f08004e;
	public static final int land_gesture_forward = 0x7f080050;
	public static final int land_gesture_volume_down = 0x7f08004c;
	public static final int land_gesture_volume_up = 0x7f08004d;
	public static final int land_guess_you_like = 0x7f080070;
	public static final int land_guesslike_video = 0x7f08003c;
	public static final int land_more = 0x7f08006d;
	public static final int land_more_brightness = 0x7f080072;
	public static final int land_more_volume = 0x7f080073;
	public static final int land_next_episode = 0x7f080071;
	public static final int land_offline = 0x7f08003f;
	public static final int land_offline_download = 0x7f080054;
	public static final int land_offline_related = 0x7f080040;
	public static final int land_pause = 0x7f080067;
	public static final int land_play = 0x7f080068;
	public static final int land_player_seekbar_drag = 0x7f080057;
	public static final int land_screen_orientation_lock = 0x7f080047;
	public static final int land_screen_orientation_unlock = 0x7f080048;
	public static final int land_setting = 0x7f080049;
	/**
	 * land_setting_, with a trailing underscore, is a separate field from land_setting: 0x7f08005f
	 * against 0x7f080049. The same holds for player_rate_cq and player_rate_cq_ below, so a
	 * reference must keep or drop the underscore exactly.
	 */
	public static final int land_setting_ = 0x7f08005f;
	/**
	 * The three percentage entries appear as 100, 50, 75 because of name order. Their values fall
	 * as the percentage rises: 100 is 0x7f08005c, 75 is 0x7f08005d and 50 is 0x7f08005e. The
	 * number is no guide to the size in the name.
	 */
	public static final int land_setting_100_percent = 0x7f08005c;
	public static final int land_setting_50_percent = 0x7f08005e;
	public static final int land_setting_75_percent = 0x7f08005d;
	public static final int land_setting_full_screen = 0x7f08005b;
	public static final int land_setting_skip_title_off = 0x7f08005a;
	public static final int land_setting_skip_title_on = 0x7f080059;
	public static final int land_share = 0x7f080053;
	public static final int land_share_one_key = 0x7f080063;
	public static final int land_share_qweibo = 0x7f080062;
	public static final int land_share_renren = 0x7f080060;
	public static final int land_share_sina = 0x7f080061;
	public static final int land_share_wx_friend = 0x7f080064;
	public static final int land_share_wx_friend_circle = 0x7f080065;
	public static final int land_sound_button = 0x7f080052;
	public static final int land_switch_to_portrait = 0x7f080043;
	public static final int land_uncollect_success = 0x7f080045;
	/**
	 * landscape_double_click sits after the land_ block only because of name order. Its value,
	 * 0x7f0800ff, lies next to vertical_double_click at 0x7f0800fe rather than among the land_
	 * values.
	 */
	public static final int landscape_double_click = 0x7f0800ff;
	public static final int mediaplayer_onerror_retry = 0x7f08009d;
	/**
	 * Every value is below 0x80000000, so each fits a positive Java int with no sign issue. For
	 * example, 0x7f080000 is 2131230720, under Integer.MAX_VALUE of 2147483647.
	 */
	public static final int net_busy = 0x7f080074;
	public static final int net_error = 0x7f080075;
	/**
	 * The phone_download_ entries are scattered. A few fall between 0x7f08007e and 0x7f080082, a
	 * run covers 0x7f0800ca to 0x7f0800d3, and two more sit at 0x7f080103 and 0x7f080104. The
	 * prefix alone does not mark one block of values.
	 */
	public static final int phone_download_addtask_sucess = 0x7f0800d1;
	public static final int phone_download_auto_to_local_storage = 0x7f0800cd;
	public static final int phone_download_error_nosdcard = 0x7f0800d3;
	public static final int phone_download_limit_already_finish = 0x7f080082;
	public static final int phone_download_limit_maxtask = 0x7f080081;
	public static final int phone_download_network_change_other_to_wifi = 0x7f0800cc;
	public static final int phone_download_no_download_task = 0x7f0800d0;
	public static final int phone_download_no_storage = 0x7f0800cf;
	public static final int phone_download_notification_mobile_net_content2 = 0x7f080080;
	public static final int phone_download_refuse_msg = 0x7f08007e;
	public static final int phone_download_scard_not_available_notification = 0x7f0800ca;
	public static final int phone_download_scard_not_available_toast = 0x7f0800cb;
	public static final int phone_download_scard_space_no = 0x7f0800d2;
	public static final int phone_download_toast_download_not_under_wifi = 0x7f080104;
	public static final int phone_download_toast_pause_download_not_under_wifi = 0x7f080103;
	public static final int phone_download_under_init_service = 0x7f0800ce;
	public static final int phone_loading_data_fail = 0x7f080101;
	public static final int phone_loading_data_not_network = 0x7f080102;
	public static final int playModeUnknow = 0x7f080084;
	public static final int play_control_auto_next = 0x7f08008b;
	public static final int play_control_auto_next_online = 0x7f08008a;
	public static final int play_logining = 0x7f08007f;
	public static final int player_ads_download_cancel = 0x7f0800ea;
	public static final int player_ads_download_ok = 0x7f0800e8;
	public static final int player_ads_install_ok = 0x7f0800e9;
	public static final int player_cuepoint_tip = 0x7f0800e7;
	public static final int player_downplay_complete_tip = 0x7f08009e;
	/**
	 * The player_rate_ entries cover 0x7f08009f through 0x7f0800a9, but name order scrambles that
	 * run. player_rate_1080 is 0x7f0800a5 while player_rate_js is 0x7f08009f, so ranking these
	 * entries by raw value does not follow their listing.
	 */
	public static final int player_rate_1080 = 0x7f0800a5;
	public static final int player_rate_bd = 0x7f0800a6;
	public static final int player_rate_bq = 0x7f0800a1;
	public static final int player_rate_cq = 0x7f0800a3;
	public static final int player_rate_cq_ = 0x7f0800a4;
	public static final int player_rate_db = 0x7f0800a8;
	public static final int player_rate_gq = 0x7f0800a2;
	public static final int player_rate_js = 0x7f08009f;
	public static final int player_rate_lc = 0x7f0800a0;
	public static final int player_rate_lg = 0x7f0800a7;
	public static final int player_rate_local = 0x7f0800a9;
	public static final int player_recomment_auto = 0x7f08008c;
	public static final int ppsgame_prompt = 0x7f080098;
	public static final int qidan_toast_login = 0x7f08007a;
	public static final int qidan_toast_login_max = 0x7f080079;
	public static final int qidan_toast_network_error_ex = 0x7f08007b;
	public static final int qisheng_qishegn_toast_no_copyright = 0x7f080095;
	public static final int recommend_self_toast_str = 0x7f08007d;
	/**
	 * The sns_ entries together take the values 0x7f0800aa to 0x7f0800c9, with subgroups such as
	 * sns_title_ and sns_unbind_ interleaved inside that range. A new entry should take an unused
	 * number, not simply one more than its neighbour in the listing.
	 */
	public static final int sns_bind_fail = 0x7f0800b8;
	public static final int sns_bind_hint = 0x7f0800b4;
	public static final int sns_bind_success = 0x7f0800b7;
	public static final int sns_loading_login = 0x7f0800ab;
	public static final int sns_login_fail = 0x7f0800b6;
	public static final int sns_login_success = 0x7f0800b5;
	public static final int sns_myqiyi_hint = 0x7f0800aa;
	public static final int sns_nickname = 0x7f0800c7;
	public static final int sns_play_share_checkhint = 0x7f0800c2;
	public static final int sns_play_share_checktext = 0x7f0800c0;
	public static final int sns_play_share_entry_title = 0x7f0800be;
	public static final int sns_play_share_shareakey_settings = 0x7f0800c1;
	public static final int sns_play_share_title = 0x7f0800bf;
	public static final int sns_play_sharemsg_null = 0x7f0800c3;
	public static final int sns_play_snstype_null = 0x7f0800c4;
	public static final int sns_share_fail = 0x7f0800c6;
	public static final int sns_share_msg_add = 0x7f0800c9;
	public static final int sns_share_nologin = 0x7f0800c8;
	public static final int sns_share_success = 0x7f0800c5;
	public static final int sns_title_baidu = 0x7f0800b1;
	public static final int sns_title_kaixin = 0x7f0800b2;
	public static final int sns_title_qq = 0x7f0800af;
	public static final int sns_title_qweibo = 0x7f0800ad;
	public static final int sns_title_qzone = 0x7f0800ae;
	public static final int sns_title_renren = 0x7f0800b0;
	public static final int sns_title_weibo = 0x7f0800ac;
	public static final int sns_title_zhifubao = 0x7f0800b3;
	public static final int sns_unbind_btn_cancel = 0x7f0800bb;
	public static final int sns_unbind_btn_ok = 0x7f0800ba;
	public static final int sns_unbind_fail = 0x7f0800bc;
	public static final int sns_unbind_msg = 0x7f0800b9;
	public static final int sns_unbind_success = 0x7f0800bd;
	public static final int spitslot_close = 0x7f08006a;
	public static final int spitslot_open = 0x7f080069;
	public static final int spitslot_preSend = 0x7f08006c;
	public static final int spitslot_send = 0x7f08006b;
	public static final int toast_account_net_off = 0x7f080094;
	public static final int toast_last_play_postion = 0x7f080083;
	public static final int top_music_vote = 0x7f080025;
	public static final int unknown_error = 0x7f080076;
	public static final int verifyPlayDataToLogin = 0x7f080099;
	public static final int verifyPlayDataToWebViewPlay = 0x7f08009c;
	public static final int verifyPlayDataToWebViewPlayNoWebUrl = 0x7f08009a;
	public static final int vertical = 0x7f080022;
	public static final int vertical_ad_click = 0x7f080006;
	public static final int vertical_ad_detail = 0x7f080007;
	public static final int vertical_ad_mute = 0x7f080003;
	/**
	 * vertical_ad_pause holds 0x7f080000, the lowest value here. The vertical_ad_ entries plus
	 * vertical_app_back fill 0x7f080000 to 0x7f080007, in an order that differs from the name
	 * order shown.
	 */
	public static final int vertical_ad_pause = 0x7f080000;
	public static final int vertical_ad_play = 0x7f080001;
	public static final int vertical_ad_skip = 0x7f080005;
	public static final int vertical_ad_unmute = 0x7f080004;
	public static final int vertical_add_volume_physical = 0x7f080019;
	public static final int vertical_app_back = 0x7f080002;
	public static final int vertical_arround_video = 0x7f0800df;
	public static final int vertical_arround_video_all = 0x7f0800e0;
	public static final int vertical_back_physical_key = 0x7f080013;
	public static final int vertical_collect_success = 0x7f080015;
	public static final int vertical_commend_public_btn = 0x7f0800e4;
	/**
	 * The vertical_comment_ names fall into three separate value runs: 0x7f08000d to 0x7f080011,
	 * 0x7f08002d to 0x7f080033, and 0x7f0800d4 to 0x7f0800d8. The prefix does not identify one
	 * contiguous block.
	 */
	public static final int vertical_comment_I_will_comment = 0x7f080030;
	public static final int vertical_comment_all_star = 0x7f0800d4;
	public static final int vertical_comment_coment_reply = 0x7f08002e;
	public static final int vertical_comment_comment_top = 0x7f080033;
	public static final int vertical_comment_commenter_homepage = 0x7f080032;
	public static final int vertical_comment_count = 0x7f0800d5;
	public static final int vertical_comment_down = 0x7f0800d7;
	public static final int vertical_comment_expand = 0x7f0800d8;
	public static final int vertical_comment_reply_reply = 0x7f08002f;
	public static final int vertical_comment_see_all_reply = 0x7f080031;
	public static final int vertical_comment_send = 0x7f08002d;
	public static final int vertical_comment_star = 0x7f080011;
	public static final int vertical_comment_star_top = 0x7f08000e;
	public static final int vertical_comment_top = 0x7f0800d6;
	public static final int vertical_comment_ugc = 0x7f08000d;
	public static final int vertical_comment_ugc_subscribe = 0x7f08000f;
	public static final int vertical_comment_ugc_unsubscribe = 0x7f080010;
	public static final int vertical_continue_playing = 0x7f080012;
	public static final int vertical_decrease_volume_physical = 0x7f08001a;
	public static final int vertical_double_click = 0x7f0800fe;
	public static final int vertical_episode_category_click = 0x7f0800e2;
	public static final int vertical_episode_category_drag = 0x7f0800e3;
	public static final int vertical_episode_detail = 0x7f0800e5;
	public static final int vertical_episode_play_count = 0x7f0800e6;
	public static final int vertical_episode_related = 0x7f080009;
	public static final int vertical_episode_section_click = 0x7f0800d9;
	public static final int vertical_episode_section_drag = 0x7f0800da;
	public static final int vertical_episode_series = 0x7f08000a;
	public static final int vertical_episode_video_all = 0x7f0800e1;
	public static final int vertical_episode_viewpager_drag = 0x7f0800db;
	/**
	 * The vertical_gesture_ entries sit at 0x7f0800f8 to 0x7f0800fd, far from the other vertical_
	 * controls near 0x7f080000. This is one more reason the land_ and vertical_ pairing cannot be
	 * computed from values.
	 */
	public static final int vertical_gesture_backward = 0x7f0800fd;
	public static final int vertical_gesture_brightness_down = 0x7f0800fb;
	public static final int vertical_gesture_brightness_up = 0x7f0800fa;
	public static final int vertical_gesture_forward = 0x7f0800fc;
	public static final int vertical_gesture_volume_down = 0x7f0800f8;
	public static final int vertical_gesture_volume_up = 0x7f0800f9;
	public static final int vertical_guess_you_like_all = 0x7f0800dc;
	public static final int vertical_guesslike_video = 0x7f080008;
	public static final int vertical_offline = 0x7f08000b;
	public static final int vertical_offline_download = 0x7f080018;
	public static final int vertical_offline_related = 0x7f08000c;
	public static final int vertical_pause = 0x7f080023;
	public static final int vertical_play = 0x7f080024;
	public static final int vertical_player_seekbar_drag = 0x7f08001b;
	public static final int vertical_share = 0x7f080017;
	public static final int vertical_share_one_key = 0x7f08001f;
	public static final int vertical_share_qweibo = 0x7f08001e;
	public static final int vertical_share_renren = 0x7f08001c;
	public static final int vertical_share_sina = 0x7f08001d;
	public static final int vertical_share_wx_friend = 0x7f080020;
	public static final int vertical_share_wx_friend_circle = 0x7f080021;
	public static final int vertical_special_video = 0x7f0800dd;
	public static final int vertical_special_video_all = 0x7f0800de;
	public static final int vertical_switch_to_land = 0x7f080014;
	public static final int vertical_uncollect_success = 0x7f080016;
	/**
	 * The last block spans 0x7f0800ec to 0x7f0800f7. As in the groups above, the buttons,
	 * messages, titles and toasts in it are numbered in an order unrelated to the listing.
	 */
	public static final int weixin_dialog_button_cancel = 0x7f0800f0;
	public static final int weixin_dialog_button_download = 0x7f0800f1;
	public static final int weixin_dialog_button_know = 0x7f0800f2;
	public static final int weixin_dialog_msg_no_weixin_app = 0x7f0800ec;
	public static final int weixin_dialog_msg_weixin_not_main_package_name = 0x7f0800ee;
	public static final int weixin_dialog_msg_weixin_not_support = 0x7f0800ed;
	public static final int weixin_dialog_title_warning = 0x7f0800ef;
	public static final int weixin_title_share_to_friend = 0x7f0800f4;
	public static final int weixin_title_share_to_friends = 0x7f0800f3;
	/**
	 * weixin_toast_share_cancel holds 0x7f0800f7 and weixin_dialog_button_cancel holds 0x7f0800f0.
	 * The shared word cancel does not make them the same entry.
	 */
	public static final int weixin_toast_share_cancel = 0x7f0800f7;
	public static final int weixin_toast_share_failed = 0x7f0800f5;
	public static final int weixin_toast_share_success = 0x7f0800f6;
}
