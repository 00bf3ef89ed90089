/*
 * Maps eleven layout resource names to IDs 2130903040 through 2130903050, rising one per line in
 * the character-code order of the names. play_ sorts before player_ because the underscore
 * precedes letters.
 */
package com.iqiyi.video.download;

public final class R$layout
{
  public static final int qiyi_sdk_main_play_ads_window_new = 2130903040;
  public static final int qiyi_sdk_phone_common_webview = 2130903041;
  public static final int qiyi_sdk_phone_load_data_exception_hint = 2130903042;
  public static final int qiyi_sdk_play_core_update_dialog = 2130903043;
  public static final int qiyi_sdk_player_common_toast_layout = 2130903044;
  public static final int qiyi_sdk_player_core_ly = 2130903045;
  public static final int qiyi_sdk_player_module_ad_all = 2130903046;
  public static final int qiyi_sdk_player_module_ad_corner = 2130903047;
  public static final int qiyi_sdk_player_module_ad_mraid = 2130903048;
  public static final int qiyi_sdk_player_module_ad_pause = 2130903049;
  public static final int qiyi_sdk_player_module_ad_pre = 2130903050;
}
