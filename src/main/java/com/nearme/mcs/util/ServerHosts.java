/*
 * Holds the base URLs for the service and a blank-string check used across the package. getHost
 * and getPollHost return the test host when the app is debuggable and a production host otherwise.
 */
package com.nearme.mcs.util;

import android.content.Context;

public final class ServerHosts {
  private static final String POLL_HOST_PROD = "http://message-host.example";
  private static final String POST_HOST_PROD = "http://api-host.example";

  /**
   * 测试服務器
   */
   private static final String PROD_HOST_TEST = "http://203.0.113.10:8089";

  private ServerHosts() {

  }

  /**
   * null 或仅含空白字符时返回 true
   *
   * @param str
   *          str
   * @return boolean
   */
  public static boolean isEmpty(String str) {

    boolean result = true;

    if (str != null) {

      str = str.trim();

      if (!"".equals(str)) {
        result = false;
      }

    }

    return result;
  }

  public static boolean isDebuggable(Context context) {

    // The bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE. A null context counts as not debuggable,
    // so the callers then return a production host.
    boolean result = context != null && (context.getApplicationInfo().flags & 2) != 0;

    return result;
  }


  /**
   * Differs from getPollHost only in which production constant it returns.
   */
  public static String getHost(Context context) {
    String result = null;


    if (isDebuggable(context)) {
      result = PROD_HOST_TEST;
    } else {
    // android常规包(正式上架包)的url走正式环境
      result = POST_HOST_PROD;
    }

    McsLog.log();

    return result;
  }

  /**
   * 接收服务器消息host
   */
  private static String getPollHost(Context context) {
    String result = null;

    if (isDebuggable(context)) {
      result = PROD_HOST_TEST;
    } else {
      result = POLL_HOST_PROD;
    }

    McsLog.log();

    return result;
  }
}
