/*
 * Maps 61 view ID names to integer values that together fill 2131296256 to 2131296316 without gaps
 * or repeats, so no two names can be confused by value. Declaration order does not follow the
 * numbers: the run from content onward is consecutive, while entries near the top and at the end
 * fill the gaps below it. As static final int literals, the values are inlined into any compiled
 * reader.
 */
package com.iqiyi.video.download;

public final class R$id
{
  public static final int adswebview_close = 2131296257;
  public static final int adswebview = 2131296258;
  /**
   * webview_content_RL is declared third yet holds the lowest value, 2131296256, one below the two
   * adswebview entries above it.
   */
  public static final int webview_content_RL = 2131296256;
  public static final int wb_backward = 2131296264;
  public static final int wb_closed = 2131296265;
  public static final int wb_title = 2131296266;
  public static final int webview_toolbar_right_view_RL = 2131296267;
  /**
   * Value 2131296268 is skipped at this point and supplied later by hint_webview_skip_progressBar.
   */
  public static final int inner_baidu_webview_holder = 2131296269;
  public static final int wb_input_url = 2131296270;
  public static final int wb_input_url_edit_text = 2131296271;
  public static final int wb_input_url_btn = 2131296272;
  public static final int phone_common_webview = 2131296273;
  public static final int empty_layout = 2131296274;
  public static final int networkErrorView = 2131296275;
  public static final int phone_empty_layout = 2131296276;
  public static final int phoneEmptyText = 2131296277;
  public static final int progressBar1 = 2131296278;
  public static final int textView1 = 2131296279;
  /**
   * From here through ads_app_download_cancel the values rise by exactly one per line, 2131296280
   * up to 2131296316.
   */
  public static final int content = 2131296280;
  public static final int video_view = 2131296281;
  public static final int player_ad_layout = 2131296282;
  public static final int player_module_ad_corner_ui = 2131296283;
  public static final int player_module_ad_pause_ui = 2131296284;
  public static final int player_module_ad_pre_ui = 2131296285;
  public static final int player_module_ad_mraid_ui = 2131296286;
  public static final int cuePointTip = 2131296287;
  public static final int cuePointCloseGestureLayout = 2131296288;
  public static final int cuePointLeftLayout = 2131296289;
  public static final int cuePointLeft = 2131296290;
  public static final int btn_adsimg_left_close = 2131296291;
  public static final int cuePointRightLayout = 2131296292;
  public static final int cuePointRight = 2131296293;
  public static final int btn_adsimg_right_close = 2131296294;
  public static final int adsUIsLayout = 2131296295;
  public static final int mraidViewContainer = 2131296296;
  public static final int filterViewLand = 2131296297;
  public static final int btn_adsBottom = 2131296298;
  public static final int btn_adsPlayer = 2131296299;
  public static final int btn_adsSlience = 2131296300;
  public static final int btn_ads_tolandscape = 2131296301;
  public static final int ads_skipAd_info_area = 2131296302;
  public static final int accountAdsTime = 2131296303;
  public static final int skipads = 2131296304;
  public static final int player_ads_back = 2131296305;
  public static final int imagePauseLayout = 2131296306;
  public static final int imagePause = 2131296307;
  public static final int btn_adsimg_pause_close = 2131296308;
  public static final int pauseWebview = 2131296309;
  public static final int loadingbarWebview = 2131296310;
  public static final int btn_ads_pause_close = 2131296311;
  public static final int divLine = 2131296312;
  public static final int btn_adsDetail = 2131296313;
  public static final int ads_app_downloadLayout = 2131296314;
  public static final int ads_app_download_ok = 2131296315;
  public static final int ads_app_download_cancel = 2131296316;
  /**
   * The six entries from here to the end fill the remaining gaps: 2131296268 and 2131296259
   * through 2131296263.
   */
  public static final int hint_webview_skip_progressBar = 2131296268;
  public static final int testual1 = 2131296262;
  public static final int testual2 = 2131296263;
  public static final int webview_toolbar = 2131296260;
  public static final int phone_activity_webview_menu_items = 2131296259;
  public static final int phone_activity_webview_open = 2131296261;
}
