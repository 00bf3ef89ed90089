/*
 * Classifies the device's current connection into small integer codes, turns those codes into
 * names, reports the APN or connection name, and picks a proxy host for certain wap APNs, using
 * the platform ConnectivityManager, TelephonyManager and WifiManager. The codes are 0 for none, 1
 * for Wi-Fi, 3 for 2G, 4 for 3G or faster, and -1 for unknown. getNetworkType stores each result
 * it computes in cachedNetworkType, and isWifi and isMobileNetwork go through it, so they refresh
 * that cache too. The static APN name lists are filled once at class load.
 */
package com.valsaro.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class NetworkUtils {

    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Name lists, all lowercase; each all* list is the union of the net and wap lists for its
     * group.
     */
    public static final ArrayList<String> allMobileApns = new ArrayList<String>();
    public static final ArrayList<String> allUnicomApns = new ArrayList<String>();
    public static final ArrayList<String> mobileNetApns = new ArrayList<String>();
    public static final ArrayList<String> unicomNetApns = new ArrayList<String>();
    public static final ArrayList<String> mobileWapApns = new ArrayList<String>();
    public static final ArrayList<String> unicomWapApns = new ArrayList<String>();
    public static final ArrayList<String> extraApnsH = new ArrayList<String>();
    public static final ArrayList<String> extraApnsI = new ArrayList<String>();
    
    /**
     * Last result of getNetworkType with a non-null context, for callers that have no Context; it
     * is -1 until the first such call.
     */
    public static int cachedNetworkType = -1;

    static {
        mobileNetApns.add("3gnet");
        mobileNetApns.add("ctnet");
        mobileNetApns.add("cmnet");

        mobileWapApns.add("3gwap");
        mobileWapApns.add("ctwap");
        mobileWapApns.add("cmwap");

        // Must follow the adds above, because addAll copies only the entries present at that
        // moment.
        allMobileApns.addAll(mobileNetApns);
        allMobileApns.addAll(mobileWapApns);

        unicomNetApns.add("uninet");
        unicomWapApns.add("uniwap");

        allUnicomApns.addAll(unicomNetApns);
        allUnicomApns.addAll(unicomWapApns);
    }

    /**
     * 推荐使用此方法，
     * 缺点：本方法需要传入Context，对于不能获得context的地方，请自行使用上面cachedNetworkType获得网络状态
     * @param context
     * @return
     *      0 : No network
     *             -1 : Unknown network type
     *            1 : wifi
     *             3 : 2g
     *             4 ： 3g  
     */
    public static int getNetworkType(Context context) {
    	 // Stays -1 and leaves the cache untouched when context is null.
    	 int netType = -1;        //初始化的情况显示 Unknown
    	  if(context != null){
    		  ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
              
              if (networkInfo != null && (networkInfo.isAvailable())) {
                  // Type names are compared lowercased, so "WIFI" and "wifi" both match.
                  if (networkInfo.getTypeName().toLowerCase().equals("wifi")) {
                	  netType = 1;
                  } else if (networkInfo.getTypeName().toLowerCase().equals("mobile")) {
                       TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                       int networkType = telephonyManager.getNetworkType();
                       // Only GPRS and EDGE count as 2G; every other subtype, including LTE or an
                       // unreported subtype, returns 4.
                       if (networkType != TelephonyManager.NETWORK_TYPE_GPRS
                               && networkType != TelephonyManager.NETWORK_TYPE_EDGE) {
                    	   netType =  4;   // 3G的话返回 4
                       } else {
                    	   netType =  3;   // 2G 的话返回 3
                       }
                  } else {
                	  // An active network that is neither Wi-Fi nor mobile, such as Ethernet, is
                	  // reported as unknown.
                	  netType =  -1;    // Unknown 的话就返回-1
                  }
              }else {
            	  // No active network, or one that is not available, counts as no network.
            	  netType =  0;    // 无网络的情况
              }
              cachedNetworkType = netType;			//保存当前状态
    	  }
        return netType;
    }

    /**
     * Codes outside the switch fall back to "Unknown".
     */
    public static String networkTypeName(int netType){
    	String netTypeName = "Unknown";
         switch(netType){
         case 0:
        	 netTypeName ="None";
        	 break;
         case -1:
        	 netTypeName ="Unknown";
        	 break;
         case 1:
        	 netTypeName ="WiFi";
        	 break;
         case 2:
        	 netTypeName ="Mobile";
        	 break;
         case 3:
        	 netTypeName ="2G";
        	 break;
         case 4:
        	 netTypeName ="3G";
        	 break;
         }
         
         return netTypeName;
    }

    /**
     * 获取APN名称，如果是移动，电信，联通，则返回net或者wap
     * @param c
     * @return
     */
    public static String getApnName(Context c){
        String ret = "None";
        ConnectivityManager connectMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();

        // Only a fully CONNECTED network counts; connecting or suspended states return "None".
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {

            String typeName = info.getTypeName();
            if (typeName != null && !typeName.equalsIgnoreCase("WIFI")) {
                // On mobile the extra info carries the APN name; when it is empty, the type name
                // stands in.
                ret = info.getExtraInfo();
                if (ret == null || ret.equals("")){
                    ret = typeName;
                }
            } else {
                // Also reached when the type name is null, which then returns null;
                // hasNetworkConnection treats that the same as "None".
                ret = typeName;
            }
        }
        return ret;
    }

    /**
     * 是否有网络连接（包含wifi或者有mobile接入）
     * @param c
     * @return
     */
    public static boolean hasNetworkConnection(Context c) {
        String netType = NetworkUtils.getApnName(c);
        // Any non-empty value other than "None" means connected, including a bare type name.
        if(!TextUtils.isEmpty(netType) && !netType.equals("None")) {
            return true;
        }
        return false;
    }

    /**
     * 获取为一些统计准备的详细网络信息
     * @param context
     * @return 0：无网络连接；1：wifi；3: 2G连接；4：3G连接；context为null时返回-1
     */
    public static int getDetailedNetworkType(Context context) {
        if (context != null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Unlike getNetworkType, a missing active network returns 0 here without checking
            // availability, and nothing is cached.
            if (null == networkInfo) {
                return 0;
            }
            // Wi-Fi needs both the radio enabled and an active network of Wi-Fi type.
            if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telephonyManager.getSimState();
                // Any SIM state other than READY, such as absent or locked, reports no network
                // even if another interface is active.
                switch(simState) {
                    case TelephonyManager.SIM_STATE_READY:
                        if (networkInfo.isAvailable()) {
                            int netType = telephonyManager.getNetworkType();
                            return netType != TelephonyManager.NETWORK_TYPE_GPRS
                                    && netType != TelephonyManager.NETWORK_TYPE_EDGE ? 4 : 3;
                        } else {
                            return 0;
                        }
                    default:
                        return 0;
                }
            }
        }
        // Reached only for a null context.
        return -1;
    }

    /**
     * 当前是否是一个wifi连接
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        int networkType = NetworkUtils.getNetworkType(context);
        return networkType == 1;
    }

    /**
     * 当前是否是一个mobile连接(2g,3g)
     * @param context
     * @return
     */
    public static boolean isMobileNetwork(Context context) {
        int networkType = NetworkUtils.getNetworkType(context);
        // True for codes 3 and 4; codes 0, 1 and -1 give false.
        return networkType >= 2;
    }

    /**
     * 获取代理的host
     * @param context
     * @return 指定代理的host，若wifi或解析apn失败返回null
     */
    public static String getProxyHost(Context context) {

        try {
            String proxyHost = null;

            // Skipped on Wi-Fi; the isWifi call also refreshes cachedNetworkType.
            if (context != null && !isWifi(context))
            {

                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connMgr != null) {
                    // Reads the mobile network's info directly, not the active network's.
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (networkInfo != null) {
                        String extraInfo = networkInfo.getExtraInfo();
                        if (extraInfo != null) {
                            extraInfo = extraInfo.toLowerCase();

                            // Exact matches on three wap names select one host, and a name that
                            // merely contains ctwap selects another; anything else leaves the
                            // result null.
                            boolean isChinaMobile = (extraInfo.equals("cmwap") || extraInfo.equals("3gwap") || extraInfo.equals("uniwap"));
                            if (isChinaMobile) {
                                proxyHost = "10.0.0.172";
                            } else if (extraInfo.contains("ctwap")) {
                                proxyHost = "10.0.0.200";
                            }
                        }
                    }
                }

            }

            return proxyHost;

        } catch (Exception ex) {
            return null;
        }
    }
}
