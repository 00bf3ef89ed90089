/*
 * Collects device facts for outgoing requests: the model name, a persistent client id, the mobile
 * operator, and the display and ROM version strings read from system properties. The client id is
 * cached in ConfigStore. The telephony lookup or timestamp generation therefore runs only while no
 * id is stored. A generated id is a 15-character timestamp passed through sanitize. Every blank
 * check goes through ServerHosts.isEmpty, which also treats whitespace-only strings as empty.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.nearme.mcs.proto.MCSProto.Transfer.RequestEntity.Operator;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DeviceInfo {
  private static final String UNKNOWN = "unknown";
  private static final String ZERO = "0";
  private static final int IMEI_LENGTH = 15;
  private final static String TAG = DeviceInfo.class.getSimpleName();

  private DeviceInfo() {
  }

  /**
   * Returns Build.MODEL, or "unknown" when it is blank, cut to at most 64 characters.
   */
  public static String getModel() {
    String model = Build.MODEL;
    if (ServerHosts.isEmpty(model)) {
      model = UNKNOWN;
    }
    if (model.length() > 64) {
      try {
        model = model.substring(0, 64);
      } catch (Exception e) {
            McsLog.noopLog();
      }
    }
    return model;
  }

  /**
   * Returns the stored client id when there is one. Otherwise, given a context, it reads the
   * telephony device id and replaces a blank, "unknown", "null" or "0" value (case-insensitive)
   * with a generated id. It then stores the result so later calls skip this branch. With a null
   * context and no stored id, the blank stored value is returned and nothing is saved.
   */
  public static String getDeviceId(Context context) {
    String id = ConfigStore.getClientId();
    if (ServerHosts.isEmpty(id)) { // 第一次使用时，生成一次id
      if (null != context) {
        TelephonyManager tel = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        id = tel.getDeviceId();
        if (ServerHosts.isEmpty(id)
            || (!ServerHosts.isEmpty(id) && (UNKNOWN.equalsIgnoreCase(id))
            || ("null".equalsIgnoreCase(id)) || (ZERO
            .equalsIgnoreCase(id)))) {
          id = generateId();
        }
        ConfigStore.setClientId(id);
      }
    }
    McsLog.resetLogs();
    return id;
  }

  /**
   * Replaces every byte outside ASCII letters and digits with '0', working on the platform-default
   * byte encoding; blank input is returned unchanged. Example: "12:34" becomes "12034".
   */
  private static String sanitize(String origin) {
    if (ServerHosts.isEmpty(origin)) {
      return origin;
    }
    byte[] bytes = origin.getBytes();
    for (int i = 0; i < bytes.length; i++) {
      if (!isAlphanumeric(bytes[i])) {
        bytes[i] = '0';
      }
    }
    origin = new String(bytes);
    return origin;
  }

  private static boolean isAlphanumeric(byte b) {
    return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'z')
        || (b >= 'A' && b <= 'Z');
  }

  /**
   * Maps the subscriber id prefix to an Operator constant, checking the prefixes in order. A null
   * context, a blank id or any unmatched prefix falls through to UNKNOWN_OPERATOR.
   */
  public static Operator getOperator(
      Context context) {
    if (null != context) {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      final String operator = tm.getSubscriberId();
      if (!ServerHosts.isEmpty(operator)) {

        McsLog.log();

        if (operator.startsWith("46000") || operator.startsWith("46002")) {

          McsLog.log();

          return Operator.MOBILE_OPERATOR;
        } else if (operator.startsWith("46001")) {

          McsLog.log();

          return Operator.UNICOM_OPERATOR;
        } else if (operator.startsWith("46003")) {

          McsLog.log();

          return Operator.TELECOM_OPERATOR;
        }
      }
    }

    McsLog.log();

    return Operator.UNKNOWN_OPERATOR;
  }


  /**
   * Reads ro.build.display.id. When it is blank, "0", or the read throws, it falls back to the SDK
   * level as text, such as "30". The result is upper-cased.
   */
  public static String getDisplayVersion() {
    String displayVersion = "";
    try {
      displayVersion = SystemProperties.get("ro.build.display.id");
      if (ServerHosts.isEmpty(displayVersion) || (displayVersion.equalsIgnoreCase("0"))) {
        displayVersion = ""+Build.VERSION.SDK_INT;
      }

    } catch (Exception ex) {
          McsLog.rotateLogs();
      displayVersion = ""+Build.VERSION.SDK_INT;
    }
    return displayVersion.toUpperCase();
  }

  /**
   * Same pattern as getDisplayVersion for the ROM version property. It falls back to
   * Build.VERSION.RELEASE, then to "unknown", which upper-cases to "UNKNOWN".
   */
  public static String getOpporomVersion() {
    String opporomVersion = "";
    try {
      opporomVersion = SystemProperties.get("ro.build.version.opporom");
      if (ServerHosts.isEmpty(opporomVersion) || (opporomVersion.equalsIgnoreCase("0"))) {
        if (!ServerHosts.isEmpty(Build.VERSION.RELEASE)) {
          opporomVersion = Build.VERSION.RELEASE;
        } else {
          opporomVersion = "unknown";
        }
      }
    } catch (Exception ex) {
          McsLog.rotateLogs();
      opporomVersion = "unknown";
    }
    return opporomVersion.toUpperCase();
  }

  /**
   * The pattern yields two digits each for year, month, day, hour, minute and second plus three
   * for milliseconds, 15 in total. The padding branch therefore only runs if the formatter returns
   * fewer characters; it appends a fixed digit run and cuts to 15.
   */
  private static String generateId() {
    String timestamp = getTimestamp();
    if (timestamp.length() < IMEI_LENGTH) {
      timestamp = (timestamp + "123456789012345").substring(0, 15);
    }
    return sanitize(timestamp);

  }

  private static String getTimestamp() {
    SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");

    String timestamp = format.format(new Date());
    return timestamp;
  }
}
