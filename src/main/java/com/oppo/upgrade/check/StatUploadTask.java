/*
 * Sends one statistics record for an upgrade download from a background thread. uploadStats builds
 * the target URL from the build environment and a fixed path. It then joins fields into a text
 * body with a "#\t#" separator between them: user id, device id, model, OS release, product code,
 * network type code, app version code and a saved extra value. getUserId and getNetworkType supply
 * two of those fields and fall back to "-1" and 0. Failures are caught and printed, and the result
 * is always true.
 */
package com.oppo.upgrade.check;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.oppo.common.EnvConstants;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.http.HttpPostSender;

public final class StatUploadTask extends AsyncTask {
  /**
   * system account of type "com.oppo", used as fallback for the user id
   */
  static Account systemAccount;

  private Context context = null;

  private String uploadPath = "ClientUpgradeUpload";

  public StatUploadTask(Context context) {
    this.context = context;
  }

  private Boolean uploadStats() {
    StringBuilder url = new StringBuilder();
    // statistics host depends on the build environment
    String baseUrl = "http://stat.upgrade.example/statistics/";
    // An ENV value other than 0 to 3 keeps the default base set just above.
    switch (EnvConstants.ENV) {
      case 0:
        baseUrl = "http://stat.upgrade.example/statistics/";
        break;
      case 1:
        baseUrl = "http://203.0.113.10:8080/statistics/";
        break;
      case 2:
        baseUrl = "http://203.0.113.11:8089/statistics/";
        break;
      case 3:
        baseUrl = "http://stat2.upgrade.example/statistics/";
        break;
    }
    url.append(baseUrl);
    url.append(uploadPath);
    StringBuilder requestBuilder = new StringBuilder();
    // If any field throws, the body keeps only the fields appended before it and is still sent.
    try {
      String userId = getUserId(context);
      requestBuilder.append(userId + "#\t#");
      requestBuilder.append(CommonUtils.getDeviceId(context) + "#\t#");
      requestBuilder.append(Build.MODEL + "#\t#");
      requestBuilder.append(Build.VERSION.RELEASE + "#\t#");
      String appkey = UpgradeManager.getInstance(context).getProductCode();
      requestBuilder.append(appkey + "#\t#");
      requestBuilder.append(getNetworkType() + "#\t#");
      int versionCode =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      requestBuilder.append(versionCode + "#\t#");
      // The last field has no trailing separator.
      requestBuilder.append(UpgradePrefs.getStatExtra(context));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      HttpPostSender sender = new HttpPostSender(context);
      sender.send(url.toString(), requestBuilder.toString(), false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Errors are only printed, so the result does not show whether the send succeeded.
    return true;
  }

  /**
   * Reads the user id from column 1 of the first row of a content provider. A missing cursor, an
   * empty value or a value that parses to 0 or less gives "-1"; for example "0" becomes "-1" and
   * "123" is returned unchanged. A non-numeric value, or no row at all, throws and leads to the
   * account fallback.
   */
  private static String getUserId(Context context) {
    String userId = "-1";
    Cursor cursor = null;
    try {
      Uri CONTENT_URI = Uri.parse("content://com.oppo.usercenter.accountinfo");
      cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
      if (cursor == null) {
        return userId;
      }
      // moveToFirst's result is not checked, so an empty cursor makes getString throw, which leads
      // to the fallback.
      cursor.moveToFirst();
      userId = cursor.getString(1);
      if (TextUtils.isEmpty(userId)) {
        userId = "-1";
        return userId;
      }
      if (Integer.parseInt(userId) <= 0) {
        userId = "-1";
        return userId;
      }
    } catch (Exception e) {
      e.printStackTrace();
      userId = "-1";
      // Fallback: looks for the first account of this type whose "SystemAccount" user data is
      // "true" and returns its "user.data.uid" value; if there is none it returns "-1".
      AccountManager am = AccountManager.get(context);
      if (am != null) {
        Account accounts[] = am.getAccountsByType("com.oppo");
        systemAccount = null;
        if (accounts != null) {
          for (Account account : accounts) {
            String isSystem = am.getUserData(account, "SystemAccount");
            if (isSystem != null && "true".equals(isSystem)) {
              systemAccount = account;
              break;
            }
          }
        }
      }
      if (systemAccount == null) {
        return userId;
      }
      try {
        am = AccountManager.get(context);
        if (am != null) {
          userId = am.getUserData(systemAccount, "user.data.uid");
        }
      } catch (Exception e2) {
        userId = "-1";
      }
    } finally {
      // Runs on every path, including the early returns, so the cursor is always closed.
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    }
    return userId;
  }

  /**
   * Returns 0 when there is no active network, because getActiveNetworkInfo then returns null and
   * the call throws, and also for any name not listed.
   */
  private int getNetworkType() {
    ConnectivityManager cm = null;
    NetworkInfo info = null;
    int netType = 0;
    try {
      cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      info = cm.getActiveNetworkInfo();
      String type = info.getTypeName().toLowerCase();

      // For mobile networks the APN from the extra info decides the code; for example an extra
      // info of "CMNET" becomes "cmnet" and maps to 7.
      if (type.equals("mobile")) {
        type = info.getExtraInfo().toLowerCase();
      }
      // "wifi" maps to 2, and the eight mobile APN names map to 3 through 10.
      netType = type.equals("cmnet") ? 7
          : type.equals("cmwap") ? 8
          : type.equals("3gnet") ? 3
          : type.equals("3gwap") ? 4
          : type.equals("uninet") ? 5
          : type.equals("uniwap") ? 6
          : type.equals("ctnet") ? 9
          : type.equals("ctwap") ? 10
          : type.equals("wifi") ? 2

          : 0;
    } catch (Exception ex) {
    }
    return netType;
  }

  @Override
  public final Object doInBackground(Object[] v) {
    return uploadStats();
  }
}
