/*
 * Gathers device and network details, reads integer settings from a remote XML file, and keeps a
 * local cache of tracking requests that failed. saveRecord is the entry point to the cache. After
 * a successful send it deletes the record; after a failure it inserts or updates the record,
 * applying the item, retry and age limits read from the mzSdkProfilePrefs preferences. Each
 * database step opens and closes its own CacheDbHelper. loadRecords and saveRecord are
 * synchronized on the instance, so calls made through one instance run one at a time.
 */
package com.tordevel.adtracking.sohu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class TrackingUtils {
  private TrackingUtils() {
  }

  /**
   * Package-level entry used by UtilsHolder; the byte argument is ignored.
   */
  TrackingUtils(byte unused) {
    this();
  }

  /**
   * Whole seconds since the epoch; record timestamps and expiry checks all use this unit.
   */
  public static long currentTimeSeconds() {
    return System.currentTimeMillis() / 1000;
  }

  /**
   * Returns the MD5 of the UTF-8 bytes as lowercase hex, two characters per byte; null input,
   * empty input and any failure all give an empty string.
   */
  public static String md5Hex(String data) {
    String md5str = "";
    if (data != null && data.length() != 0) {
      try {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(data.getBytes("UTF-8"));
        byte[] bytes = md.digest();
        StringBuilder md5StrBuff = new StringBuilder(128);

        for (int i = 0; i < bytes.length; i++) {
          String tmp = Integer.toHexString(bytes[i] & 255);
          // Pads single-digit values with a leading zero so every byte takes two characters, e.g.
          // 0xa becomes 0a.
          if (tmp.length() == 1) {
            md5StrBuff.append("0").append(tmp);
          } else {
            md5StrBuff.append(tmp);
          }
        }

        md5str = md5StrBuff.toString();
      } catch (Exception e) {
        e.printStackTrace();
        return "";
      }
    }

    return md5str;
  }

  /**
   * Removes the row matching this record's timestamp and url, the same key that recordExists
   * checks.
   */
  private void deleteRecord(Context context, CacheRecord record) {
    CacheDbHelper helper = new CacheDbHelper(this, context, "mzadtracking.db", (SQLiteDatabase.CursorFactory) null, 8);
    SQLiteDatabase db = helper.getWritableDatabase();
    String[] whereArgs = new String[]{record.getTimestamp() + "", record.getUrl()};
    db.delete("mzcaches", "timestamp = ? AND url = ?", whereArgs);
    helper.close();
  }

  /**
   * Builds a map of device details under short keys and returns null when context is null. Each
   * group of lookups has its own try block, so a failure in one group leaves the entries from the
   * others in place. Device id and MAC address are stored only as MD5 hex.
   */
  public static Map collectDeviceInfo(Context context) {
    HashMap deviceInfoMap = null;
    if (context != null) {
      deviceInfoMap = new HashMap();
      String model = android.os.Build.MODEL;
      deviceInfoMap.put("md", model);
      String release = Build.VERSION.RELEASE;
      deviceInfoMap.put("me", release);

      String appName;
      try {
        PackageManager packageManager = context.getPackageManager();
        if (null != packageManager) {
          PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
          if (null != packageInfo) {
            appName = packageInfo.packageName;
            deviceInfoMap.put("mp", appName);
          }

          ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
          if (null != applicationInfo) {
            int stringID = applicationInfo.labelRes;
            // A label resource id of 0 means there is no resource, so the non-localized label is
            // used instead, or null if that is also absent.
            if (0 != stringID) {
              deviceInfoMap.put("mn", context.getResources().getString(stringID));
            } else {
              CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
              deviceInfoMap.put("mn", null != nonLocalizedLabel ? nonLocalizedLabel.toString() : null);
            }
          }
        }
      } catch (Exception e) {
        DebugLog2.log("###failed to get appName or packageName with exception: " + e);
      }

      ContentResolver contentResolver = context.getContentResolver();
      String androidID = Settings.Secure.getString(contentResolver, "android_id");
      deviceInfoMap.put("m1", androidID);

      try {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (null != telephonyManager) {
          String deviceID = telephonyManager.getDeviceId();
          // A null device id becomes an empty string through md5Hex rather than null.
          String md5deviceID = md5Hex(deviceID);
          deviceInfoMap.put("m2", md5deviceID);
        }
      } catch (Exception e) {
        DebugLog2.log("failed to get device id with exception: " + e);
      }

      try {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (null != wifiManager) {
          WifiInfo connectionInfo = wifiManager.getConnectionInfo();
          if (null != connectionInfo) {
            String macAddress = connectionInfo.getMacAddress();
            String md5macAddress = md5Hex(macAddress);
            deviceInfoMap.put("m6", md5macAddress);
            String ssidName = connectionInfo.getSSID();
            deviceInfoMap.put("mj", ssidName);
          }
        }
      } catch (Exception e) {
        DebugLog2.log("###failed to get mac or ssid with exception: " + e);
      }

      // Stored as the single-digit code from getNetworkStatus.
      String strNetworkSatusd = getNetworkStatus(context);
      deviceInfoMap.put("mw", strNetworkSatusd);
    }

    return deviceInfoMap;
  }

  /**
   * Returns true when at least one row matches the record's (timestamp, url) key.
   */
  private boolean recordExists(Context context, CacheRecord record) {
    CacheDbHelper helper = new CacheDbHelper(this, context, "mzadtracking.db", (SQLiteDatabase.CursorFactory) null, 8);
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cs = db.rawQuery("SELECT * FROM mzcaches WHERE timestamp = ? and url = ?", new String[]{
            record.getTimestamp() + "", record.getUrl()});
    boolean foundUrl = cs.moveToNext();
    cs.close();
    helper.close();
    return foundUrl;
  }

  /**
   * Maps the active network's type to a code: type 1 gives WIFI, type 0 gives MOBILE, and any
   * other type, no active network or an exception gives NOT_ACTIVE.
   */
  public static String getNetworkStatus(Context context) {
    NetworkType ns;
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
      NetworkInfo aNetwork = connectivityManager.getActiveNetworkInfo();
      if (aNetwork != null) {
        int type = aNetwork.getType();
        if (type == 1) {
          ns = NetworkType.WIFI;
        } else if (type == 0) {
          ns = NetworkType.MOBILE;
        } else {
          ns = NetworkType.NOT_ACTIVE;
        }
      } else {
        ns = NetworkType.NOT_ACTIVE;
      }
    } catch (Exception e) {
      ns = NetworkType.NOT_ACTIVE;
      DebugLog2.log("###failed to get network status with exception: " + e);
    }

    return ns.toString();
  }

  /**
   * Downloads an XML file from the URI stored under mzProfileURI, or from the built-in default. It
   * returns each element other than config, keyed by name, with its text parsed as an Integer; for
   * example, <config><mzMaxLogItems>100</mzMaxLogItems></config> gives {mzMaxLogItems=100}. A
   * failure before the document starts returns null.
   */
  public static Map fetchRemoteConfig(Context context) {
    HashMap configs = null;
    String profile;
    String elementName;
    String itemKey;
    String itemValue;
    HttpURLConnection connection = null;
    InputStream is = null;

    try {
      SharedPreferences prefs = context.getSharedPreferences("mzSdkProfilePrefs", 0);
      profile = prefs.getString("mzProfileURI", "http://js.adtracking.example/mbm_sdk_config.xml");
      URL url = new URL(profile);
      connection = (HttpURLConnection) url.openConnection();
      // Only connecting is limited to 5 seconds; no read timeout is set.
      connection.setConnectTimeout(5000);
      connection.setUseCaches(false);
      connection.setRequestMethod("GET");
      is = connection.getInputStream();
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(is, "UTF-8");
      int event = parser.getEventType();

      while (event != XmlPullParser.END_DOCUMENT) {
        switch (event) {
          case XmlPullParser.START_DOCUMENT:
            // The map is created only at document start, so an earlier failure leaves configs
            // null.
            configs = new HashMap();
            break;
          case XmlPullParser.START_TAG:
            elementName = parser.getName();
            if (!elementName.equals("config")) {
              itemKey = elementName;
              // nextText expects plain text up to the closing tag, so an element nested inside a
              // key element throws XmlPullParserException, which is caught below; a non-numeric
              // value throws NumberFormatException, which is not caught here.
              itemValue = parser.nextText();
              configs.put(itemKey, Integer.valueOf(itemValue));
            }
            break;
          default:
            break;
        }

        event = parser.next();
      }

      return configs;
    } catch (XmlPullParserException e) {
      DebugLog2.log("###exeption: " + e);
    } catch (IOException e) {
      DebugLog2.log("###exeption: " + e);
    } finally {
      // The stream and the connection are released whether parsing succeeds or fails.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          DebugLog2.log("###exeption: " + e);
        }
      }
      if (connection != null) {
        connection.disconnect();
      }
    }

    // Reached only after a caught exception, so the result is null or a partly filled map.
    return configs;
  }

  /**
   * Reads every cached row into a CacheRecord. An empty table gives an empty list, and a failure
   * in any database step gives null.
   */
  public final synchronized List loadRecords(Context context) {
    ArrayList records = null;

    try {
      records = new ArrayList();
      CacheDbHelper helper = new CacheDbHelper(this, context, "mzadtracking.db", (SQLiteDatabase.CursorFactory) null, 8);
      SQLiteDatabase db = helper.getReadableDatabase();
      String[] columns = new String[]{"timestamp", "url", "times", "panelId", "userId"};
      Cursor cursor = db.query("mzcaches", columns, (String) null, (String[]) null, (String) null, (String) null,
              (String) null);
      if (cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          CacheRecord record = new CacheRecord();
          String url = cursor.getString(cursor.getColumnIndex("url"));
          record.setUrl(url);
          long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
          record.setTimestamp(timestamp);
          short time = cursor.getShort(cursor.getColumnIndex("times"));
          record.setTimes(time);
          String panelId = cursor.getString(cursor.getColumnIndex("panelId"));
          record.setPanelId(panelId);
          String userId = cursor.getString(cursor.getColumnIndex("userId"));
          record.setUserId(userId);
          records.add(record);
        }
      }

      cursor.close();
      helper.close();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    return records;
  }

  /**
   * Updates the cache after one send attempt. Exceptions are logged and swallowed, so the caller
   * cannot tell whether the cache changed.
   */
  public final synchronized void saveRecord(Context context, CacheRecord record, boolean success) {
    try {
      CacheDbHelper helper;
      SQLiteDatabase db;
      String[] whereArgs;
      // A successful send removes the record if it is cached; otherwise nothing happens.
      if (success) {
        if (this.recordExists(context, record)) {
          this.deleteRecord(context, record);
        }
      } else {
        boolean exists = this.recordExists(context, record);
        int count;
        boolean exceeded;
        if (!exists) {
          // Counts existing rows through loadRecords; if that returns null, this line throws and
          // the exception is caught at the end.
          count = this.loadRecords(context).size();
          SharedPreferences itemPrefs = context.getSharedPreferences("mzSdkProfilePrefs", 0);
          int maxItems = itemPrefs.getInt("mzMaxLogItems", 100);
          exceeded = count >= maxItems;
          // With the default limit of 100, the 100th cached row triggers one eviction of the row
          // with the smallest timestamp before the insert, keeping the table at the limit.
          if (exceeded) {
            // drop the oldest cached record to make room
            helper = new CacheDbHelper(this, context, "mzadtracking.db", (SQLiteDatabase.CursorFactory) null, 8);
            db = helper.getReadableDatabase();
            Cursor oldest = db.rawQuery("SELECT * FROM mzcaches ORDER BY timestamp ASC LIMIT 1", (String[]) null);
            if (oldest.moveToNext()) {
              whereArgs = new String[]{oldest.getLong(oldest.getColumnIndex("timestamp")) + "",
                      oldest.getString(oldest.getColumnIndex("url"))};
              db.execSQL("DELETE FROM mzcaches WHERE timestamp = ? AND url = ?", whereArgs);
            }

            oldest.close();
            helper.close();
          }

          helper = new CacheDbHelper(this, context, "mzadtracking.db", (SQLiteDatabase.CursorFactory) null, 8);
          db = helper.getWritableDatabase();
          // A fresh record goes from 0 to 1 here before it is first inserted.
          record.setTimes(record.getTimes() + 1);
          db.insert("mzcaches", (String) null, record.toContentValues());
          helper.close();
        } else {
          // Uses the times value carried by the passed record, not the one stored in the row.
          count = record.getTimes();
          SharedPreferences retryPrefs = context.getSharedPreferences("mzSdkProfilePrefs", 0);
          int exceedTime = retryPrefs.getInt("mzMaxLogRetryTime", 20);
          // The record is dropped once times reaches mzMaxLogRetryTime (default 20) or its age
          // passes mzLogExpiresIn seconds (default 604800). For example, times 20 deletes; times 5
          // at an age of 1000 s updates the row to 6.
          if (count >= exceedTime) {
            exceeded = true;
          } else {
            long ts = record.getTimestamp();
            SharedPreferences defaultLogExpiresIn = context.getSharedPreferences("mzSdkProfilePrefs", 0);
            int expiresIn = defaultLogExpiresIn.getInt("mzLogExpiresIn", 604800);
            exceeded = currentTimeSeconds() - ts > (long) expiresIn;
          }

          if (exceeded) {
            this.deleteRecord(context, record);
          } else {
            helper = new CacheDbHelper(this, context, "mzadtracking.db", (SQLiteDatabase.CursorFactory) null, 8);
            db = helper.getWritableDatabase();
            record.setTimes(record.getTimes() + 1);
            whereArgs = new String[]{record.getTimestamp() + "", record.getUrl()};
            // Updates in place through the same (timestamp, url) key, so the row key never
            // changes.
            db.update("mzcaches", record.toContentValues(), "timestamp = ? AND url = ?", whereArgs);
            helper.close();
          }
        }
      }
    } catch (Exception e) {
      DebugLog2.log("###exception: " + e);
    }

  }
}
