/*
 * Maps 58 drawable resource names to integer IDs that rise by one per line, from 2130837504 to
 * 2130837561, so no two names share a value. The values rise in the same order as the names sort
 * by character code. The fields are compile-time constants, so readers get the literal copied into
 * their own class files, and a renumbering here only reaches code that is recompiled.
 */
package com.iqiyi.video.download;

public final class R$drawable
{
  /**
   * These two are the only names in the class without the qiyi_sdk_ prefix, and they take the
   * lowest two IDs because they sort first.
   */
  public static final int ic_launcher = 2130837504;
  public static final int qiyi_icon = 2130837505;
  public static final int qiyi_sdk_ad_bar_background = 2130837506;
  public static final int qiyi_sdk_ad_bar_background2 = 2130837507;
  public static final int qiyi_sdk_ad_detail_arrow = 2130837508;
  /**
   * Names that share a stem, such as these three back_small entries, stay adjacent because values
   * follow character-code order. Each still has its own ID, so callers must name the exact
   * variant.
   */
  public static final int qiyi_sdk_phone_account_back_small = 2130837509;
  public static final int qiyi_sdk_phone_account_back_small_bg = 2130837510;
  public static final int qiyi_sdk_phone_account_back_small_selected = 2130837511;
  public static final int qiyi_sdk_phone_activity_platform_bg = 2130837512;
  public static final int qiyi_sdk_phone_activity_webview_menu_bg = 2130837513;
  public static final int qiyi_sdk_phone_album_default = 2130837514;
  public static final int qiyi_sdk_phone_empty_data_img = 2130837515;
  public static final int qiyi_sdk_phone_webview_divideline = 2130837516;
  public static final int qiyi_sdk_play_ads_pause = 2130837517;
  public static final int qiyi_sdk_play_ads_player = 2130837518;
  /**
   * In character-code order an underscore sorts before lowercase letters, which is why every play_
   * entry takes a lower ID than the player_ entries that follow.
   */
  public static final int qiyi_sdk_play_btn_pause = 2130837519;
  public static final int qiyi_sdk_play_btn_pause_press = 2130837520;
  public static final int qiyi_sdk_play_btn_player = 2130837521;
  public static final int qiyi_sdk_play_btn_player_press = 2130837522;
  public static final int qiyi_sdk_play_btn_tolandscape = 2130837523;
  public static final int qiyi_sdk_play_btn_tolandscape_selected = 2130837524;
  public static final int qiyi_sdk_play_ctrl_bottom_bg = 2130837525;
  public static final int qiyi_sdk_play_progress_time_bg = 2130837526;
  public static final int qiyi_sdk_player_ad_cuepoint_close = 2130837527;
  public static final int qiyi_sdk_player_ads_btn_detail = 2130837528;
  public static final int qiyi_sdk_player_ads_btn_detail_normal = 2130837529;
  public static final int qiyi_sdk_player_ads_download_background = 2130837530;
  public static final int qiyi_sdk_player_ads_download_confirm = 2130837531;
  public static final int qiyi_sdk_player_ads_download_confirm_selected = 2130837532;
  public static final int qiyi_sdk_player_ads_download_no = 2130837533;
  public static final int qiyi_sdk_player_ads_download_no_selected = 2130837534;
  public static final int qiyi_sdk_player_btn_back = 2130837535;
  public static final int qiyi_sdk_player_btn_back_land = 2130837536;
  public static final int qiyi_sdk_player_btn_back_selected = 2130837537;
  public static final int qiyi_sdk_player_btn_back_selected_land = 2130837538;
  public static final int qiyi_sdk_player_btn_cui_close = 2130837539;
  public static final int qiyi_sdk_player_btn_cui_close_press = 2130837540;
  public static final int qiyi_sdk_player_btn_metu = 2130837541;
  public static final int qiyi_sdk_player_btn_metu_selected = 2130837542;
  public static final int qiyi_sdk_player_btn_pause_close = 2130837543;
  public static final int qiyi_sdk_player_btn_pause_close_press = 2130837544;
  public static final int qiyi_sdk_player_btn_volume = 2130837545;
  public static final int qiyi_sdk_player_btn_volume_selected = 2130837546;
  public static final int qiyi_sdk_player_common_toast_bg = 2130837547;
  public static final int qiyi_sdk_player_ctrl_changeland = 2130837548;
  public static final int qiyi_sdk_player_ctrl_metu = 2130837549;
  public static final int qiyi_sdk_player_ctrl_volume = 2130837550;
  public static final int qiyi_sdk_player_land_ads_cui_close = 2130837551;
  public static final int qiyi_sdk_player_land_ads_pause_close = 2130837552;
  public static final int qiyi_sdk_player_land_ctrl_back = 2130837553;
  public static final int qiyi_sdk_player_land_detail_bg = 2130837554;
  /**
   * The three landscape_back_to_third entries come after the land_ entries for the same
   * underscore-before-letter reason, at IDs 2130837555 to 2130837557.
   */
  public static final int qiyi_sdk_player_landscape_back_to_third_normal = 2130837555;
  public static final int qiyi_sdk_player_landscape_back_to_third_pressed = 2130837556;
  public static final int qiyi_sdk_player_landscape_back_to_third_selector = 2130837557;
  /**
   * loading1 precedes loading_image because the digit sorts before the underscore.
   */
  public static final int qiyi_sdk_player_loading1 = 2130837558;
  public static final int qiyi_sdk_player_loading_image = 2130837559;
  public static final int qiyi_sdk_player_portrait_ctrl_back = 2130837560;
  /**
   * The doubled qiyi_sdk_ prefix is part of this identifier and sorts it last, giving it the
   * highest ID, 2130837561.
   */
  public static final int qiyi_sdk_qiyi_sdk_player_ads_btn_detail_press = 2130837561;
}
