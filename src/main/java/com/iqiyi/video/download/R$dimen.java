/*
 * Maps 43 dimension resource names to integer IDs that fill the run 2131165184 to 2131165226 with
 * no gaps or repeats, though declaration order does not follow numeric order. Every field is a
 * static final int set from a literal, so Java copies the number into any class that reads it.
 * Changing a value here therefore has no effect on code compiled earlier.
 */
package com.iqiyi.video.download;

public final class R$dimen
{
  public static final int default_big_add = 2131165222;
  public static final int default_big = 2131165223;
  public static final int default_middle = 2131165224;
  public static final int default_small = 2131165225;
  public static final int default_small_sub = 2131165226;
  /**
   * These seven values run downward from 2131165217 to 2131165211 while the name suffixes descend
   * from 18 to 10, with no 17 or 11.
   */
  public static final int player_size_18 = 2131165217;
  public static final int player_size_16 = 2131165216;
  public static final int player_size_15 = 2131165215;
  public static final int player_size_14 = 2131165214;
  public static final int player_size_13 = 2131165213;
  public static final int player_size_12 = 2131165212;
  public static final int player_size_10 = 2131165211;
  public static final int player_100 = 2131165210;
  public static final int player_80 = 2131165209;
  public static final int player_76 = 2131165208;
  public static final int player_75 = 2131165207;
  public static final int player_71 = 2131165206;
  public static final int player_70 = 2131165205;
  public static final int player_60 = 2131165204;
  public static final int player_55 = 2131165203;
  public static final int player_50 = 2131165202;
  public static final int player_40 = 2131165201;
  public static final int player_35 = 2131165200;
  public static final int player_30 = 2131165199;
  public static final int player_25 = 2131165198;
  public static final int player_20 = 2131165197;
  public static final int player_15 = 2131165196;
  public static final int player_14_5 = 2131165195;
  public static final int player_14 = 2131165194;
  /**
   * The name is spelled pleyer_12 and must be referenced exactly so.
   */
  public static final int pleyer_12 = 2131165193;
  public static final int player_10 = 2131165192;
  public static final int player_08 = 2131165191;
  public static final int player_07 = 2131165190;
  public static final int player_05 = 2131165189;
  public static final int player_04 = 2131165188;
  public static final int player_03 = 2131165187;
  public static final int player_02 = 2131165186;
  public static final int player_01 = 2131165185;
  public static final int player_00 = 2131165184;
  /**
   * These last four sit numerically above the player_ block and below the default_ block, filling
   * IDs 2131165218 to 2131165221.
   */
  public static final int player_48_5 = 2131165219;
  public static final int player_28 = 2131165218;
  public static final int player_320 = 2131165221;
  public static final int player_202 = 2131165220;
}
