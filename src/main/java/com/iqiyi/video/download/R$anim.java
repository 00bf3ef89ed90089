/*
 * Holds IDs for two animation resources, 2130968576 and 2130968577, as compile-time constants that
 * Java inlines into any class reading them.
 */
package com.iqiyi.video.download;

public final class R$anim
{
  public static final int qiyi_sdk_no_change = 2130968576;
  public static final int qiyi_sdk_out_from_bottom = 2130968577;
}
