/*
 * Maps four color names to consecutive IDs 2131099648 to 2131099651, in declaration order rather
 * than name order.
 */
package com.iqiyi.video.download;

public final class R$color
{
  public static final int ads_transparent_full = 2131099648;
  public static final int ugc_green_like_color = 2131099649;
  public static final int ugc_shallow_black_color = 2131099650;
  public static final int color_white = 2131099651;
}
