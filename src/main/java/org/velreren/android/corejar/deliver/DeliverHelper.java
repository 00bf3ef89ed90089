/*
 * Builds GET URLs for statistics reports by reflecting over a bean. Its class-level
 * MessageAnnotation supplies the base URL, the encode flag and a name, and each declared field
 * becomes a query parameter. The name chooses which set of common parameters (device id, platform
 * codes, version, OS, model, network, user id) is merged in before hashmapToUrl joins everything
 * onto the base URL. The version used by most common sets is the static mHuiduVersion when
 * setHuiduVersion has stored a non-empty one, otherwise the client version. Small helpers cover
 * network state, package checks, a first-run flag and a file-existence check for su.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.deliver.utils.FileUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

public class DeliverHelper {
	
	private static final String TAG = "DeliverHelper";
	
	/**
	 * Empty until setHuiduVersion is called; while it is empty, addPublicParams and
	 * addDragonPublicParams fall back to QYVideoLib.getClientVersion.
	 */
	public static String mHuiduVersion = "";
	
	public static final String QIYI_PACKAGE = "com.velreren";
	public static final String PPS_PACKAGE = "tv.pps";
	
	/**
	 * 根据对象的注解和字段构建投递地址
	 */
	public static String constructGetUrl(Context context , Object object) {
		// Defaults for a class without MessageAnnotation: no base URL, encoding on, and an empty
		// name, which later selects addPublicParams.
		String requestUrl = null;
		boolean isEncode = true;
		if (object != null) {
			String description = "";  //日志描述
			if (object.getClass().isAnnotationPresent(MessageAnnotation.class)) { //添加此注解属性的日志发送
				MessageAnnotation annotation = object.getClass().getAnnotation(MessageAnnotation.class);
				if (annotation != null) {
					isEncode = annotation.isEncode();
					requestUrl = annotation.requestUrl();
					 description = annotation.name();
					AppLog.log(TAG, "isEncode =" + isEncode);
					AppLog.log(TAG, "requestUrl =" + requestUrl);
					AppLog.log(TAG, "name =" + description);
					
				}
			}
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// getDeclaredFields returns only the class's own fields, not inherited ones;
			// setAccessible lets private ones be read.
			Field[] fields = object.getClass().getDeclaredFields();
			String fieldValue = null;
			Field field = null;
			StringBuffer sbf = new StringBuffer();
			sbf.append("[");
			for (int index = 0; index < fields.length; index++) {
				try {
					field = fields[index];
					field.setAccessible(true);
					// Hidden fields are left out of both the URL and the log line.
					if (field.isAnnotationPresent(HideAnnotation.class)) {     //为true表示隐藏注解属性的域
						continue;     //跳过此字段
					}
					// The cast expects String fields. Any other type throws ClassCastException,
					// which the catch logs, so that field is left out while the loop goes on.
					fieldValue = (String) field.get(object);
					if (fieldValue == null) {
						fieldValue = "";     //value为空时直接存"", 避免编码后存"null"字符串
					} else { //只记录对应打印出来的字段值
						// The log collects raw values before encoding, and only non-null ones.
						sbf.append(" , " + field.getName() + " = " + fieldValue);
					}
					if (isEncode) { 
						// The field named d is encoded with encodingUTF8 (URLEncoder, UTF-8);
						// every other field goes through StringUtils.encoding.
						if ("d".equals(field.getName())) {
							fieldValue = encodingUTF8(fieldValue);
						} else {
							fieldValue = StringUtils.encoding(fieldValue);     //对字段值进行编码
						}
					}
					
					// A null value is stored as "", so its key still appears in the URL as "key=".
					paramsMap.put(field.getName(), fieldValue);     //存入HashMap<key,value>
				} catch (Exception e) {
					Log.i(TAG, "构建url异常 = " + e.getMessage());
					e.printStackTrace();
				}
			}
			sbf.append("]");
			AppLog.log("DeliverCheck", sbf.toString());
			
			// Routing by name: dragon_qos and share_qos use addDragonPublicParams, yb_qos uses
			// addYBPublicParams, and qos日志 or any other name uses addPublicParams. The common puts
			// run after the fields, so a common key such as v overwrites a bean field of the same
			// name.
			if(description.equals("dragon_qos")) {
				DeliverHelper.addDragonPublicParams(context, paramsMap);
			} else if (description.equals("qos日志")) {
				DeliverHelper.addPublicParams(context, paramsMap);
			} else if (description.equals("share_qos")) {   //分享qos打点
				DeliverHelper.addDragonPublicParams(context, paramsMap);
			} else if (description.equals("yb_qos")) {
				DeliverHelper.addYBPublicParams(context, paramsMap);
			} else {
				DeliverHelper.addPublicParams(context, paramsMap);
			}
			
			requestUrl = hashmapToUrl(requestUrl, paramsMap);     //将HashMap转化为url字符串
			AppLog.log(TAG, "object构建投递地址>>>" + requestUrl);
		}
		return requestUrl;
	}
	
	/**
	 * 构建龙源投递地址
	 */
	public static String constructLongyuanUrl(Context context , Object object) {
		// Same reflection as constructGetUrl with two differences: HideAnnotation is not checked,
		// so every declared field is sent, and the annotation name is only logged, with
		// addLongyuanPublicParams always applied.
		String requestUrl = null;
		boolean isEncode = true;
		if (object != null) {
			if (object.getClass().isAnnotationPresent(MessageAnnotation.class)) { //添加此注解属性的日志发送
				MessageAnnotation annotation = object.getClass().getAnnotation(MessageAnnotation.class);
				if (annotation != null) {
					isEncode = annotation.isEncode();
					requestUrl = annotation.requestUrl();
					String description = annotation.name();
					AppLog.log(TAG, "isEncode =" + isEncode);
					AppLog.log(TAG, "requestUrl =" + requestUrl);
					AppLog.log(TAG, "name =" + description);
				}
			}
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			Field[] fields = object.getClass().getDeclaredFields();
			String fieldValue = null;
			Field field = null;
			StringBuffer sbf = new StringBuffer();
			sbf.append("[");
			for (int index = 0; index < fields.length; index++) {
				try {
					field = fields[index];
					field.setAccessible(true);
					fieldValue = (String) field.get(object);
					if (fieldValue == null) {
						fieldValue = "";     //value为空时直接存"", 避免编码后存"null"字符串
					} else { //只记录对应打印出来的字段值
						sbf.append(" , " + field.getName() + " = " + fieldValue);
					}
					if (isEncode) { 
						if ("d".equals(field.getName())) {
							fieldValue = encodingUTF8(fieldValue);
						} else {
							fieldValue = StringUtils.encoding(fieldValue);
						}
					}
					paramsMap.put(field.getName(), fieldValue);
				} catch (Exception e) {
					Log.i(TAG, "龙源-构建url异常 = " + e.getMessage());
					e.printStackTrace();
				}
			}
			sbf.append("]");
			AppLog.log("DeliverCheck", sbf.toString());
			AppLog.log(TAG, sbf.toString());
			//拼接公共请求参数
			DeliverHelper.addLongyuanPublicParams(context, paramsMap);
			requestUrl = hashmapToUrl(requestUrl, paramsMap);     //将HashMap转化为url字符串
			AppLog.log(TAG, "龙源-object构建投递地址>>>" + requestUrl);
		}
		return requestUrl;
	}
	
    /**
     * 解析hashMap为url字符串
     * @param url 请求的url
     * @param paramsMap 存入的参数
     * @return 带有params参数的url
     */
    public static String hashmapToUrl(String url, HashMap<String, String> paramsMap) {
        String finalUrl = url;
        if (paramsMap != null) {     //hashMap不为空时才遍历hashMap
            StringBuilder urlBuilder = new StringBuilder(url);
            if (url.contains("?")) {
                urlBuilder.append('&');
            }else{
                urlBuilder.append('?');
            }
            
            Set<Entry<String, String>> set = paramsMap.entrySet(); //获得节点集合对象
            Entry<String, String> entry = null;
            String key = "";
            String value = "";
            for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext();) {   //遍历所有的节点
                entry = it.next();
                key = entry.getKey().toString();
                value = TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue().toString();
                urlBuilder.append(key).append('=').append(value).append('&');
            }
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);     //删除最后一个字符

            finalUrl = urlBuilder.toString();
        }
        return finalUrl;
    }
    
    public static boolean checkNetWork() {
    	// Any status other than OFF counts as connected; the check uses the library's global
    	// context rather than a parameter.
    	boolean isConnected = false;
    	NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext);
    	if (status != NetworkStatus.OFF) {
    		isConnected = true;
    	}
    	return isConnected;
    }
    
    /**
     * 对参数进行utf-8编码
     * @param fieldName 待编码参数
     * @return 处理后的参数
     */
    public static String encodingUTF8(String fieldName) {
        // Null or empty input gives "" without calling URLEncoder, and an unsupported-encoding
        // failure also leaves "". Spaces become +, so "a b" gives "a+b".
        String result = "";
        try {
            if (StringUtils.isEmpty(fieldName)) {
                result = "";
            } else {
                result = URLEncoder.encode(fieldName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static void addPublicParams(Context context, HashMap<String, String> params) {
        // Does nothing if either argument is null. The keys differ from the dragon set: qyid, k,
        // ov and ppid stand where that set uses u, mkey, os and pu.
        if (params != null && context != null) {
        	params.put("qyid", Utility.getIMEI(context));
        	params.put("p", "GPhone");
            params.put("k", QYVideoLib.param_mkey_phone);
            if (TextUtils.isEmpty(DeliverHelper.mHuiduVersion)) {
            	params.put("v", QYVideoLib.getClientVersion(context));
            	AppLog.log(TAG, "mHuiduVersion = null");
            } else {
            	params.put("v", DeliverHelper.mHuiduVersion);
            	AppLog.log(TAG, "mHuiduVersion = " + DeliverHelper.mHuiduVersion);
            }
            params.put("ov", Utility.getOSVersionInfo());
            // ua is encoded here because common values skip the per-field encoding loop and
            // hashmapToUrl adds none.
            params.put("ua", StringUtils.encoding(Utility.getMobileModel()));
            String u = "";
            if (QYVideoLib.getUserInfo().getLoginResponse() != null) {
            	u = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
            }
            params.put("ppid", u);     //设置登录用户id
            params.put("net", NetWorkTypeUtils.getNetWorkType(context));
        }
    }
    
    public static void addDragonPublicParams(Context context, HashMap<String, String> params) {
    	// pu stays "" when there is no user info or no login response; pf is "2" when
    	// Utility.isQiyiPackage returns true, and "202" otherwise.
    	if (params != null && context != null) {
    		String pu = "";
    		if (QYVideoLib.getUserInfo() != null && QYVideoLib.getUserInfo().getLoginResponse() != null) {
    			pu = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
    		}
    		params.put("pf", Utility.isQiyiPackage(context) ? "2" : "202");
    		params.put("p", "22");
    		params.put("p1", "222");
    		params.put("u", Utility.getIMEI(context));      //手机的国际识别码
    		params.put("pu", pu);                           //用户id
    		params.put("mkey", QYVideoLib.param_mkey_phone);
    		if (TextUtils.isEmpty(DeliverHelper.mHuiduVersion)) {
    			params.put("v", QYVideoLib.getClientVersion(context));     //调用端版本信息
    			AppLog.log(TAG, "mHuiduVersion = null");
    		} else {
    			params.put("v", DeliverHelper.mHuiduVersion);
    			AppLog.log(TAG, "mHuiduVersion = " + DeliverHelper.mHuiduVersion);
    		}
    		params.put("os", Utility.getOSVersionInfo());   //系统版本信息
    		params.put("ua", StringUtils.encoding(Utility.getMobileModel()));     //手机型号信息
    		params.put("net", NetWorkTypeUtils.getNetWorkType(context));         //网络信息
    	}
    }
    
    public static void addLongyuanPublicParams(Context context, HashMap<String, String> params) {
    	// Unlike the other common sets, it always uses the client version and ignores
    	// mHuiduVersion, and it packs the platform codes into a single p1 value.
    	if (params != null && context != null) {
    		params.put("p1", "2_22_222");
    		params.put("u", Utility.getIMEI(context));      //手机的国际识别码
    		if (QYVideoLib.getUserInfo().getLoginResponse() != null) {
    			params.put("pu", QYVideoLib.getUserInfo().getLoginResponse().getUserId());                           //用户id
			} else {
				params.put("pu", "");
			}
    		params.put("v", QYVideoLib.getClientVersion(context));     //调用端版本信息
    		params.put("os", Utility.getOSVersionInfo());   //系统版本信息
    		params.put("ua", StringUtils.encoding(Utility.getMobileModel()));     //手机型号信息
    		params.put("mkey", QYVideoLib.param_mkey_phone);
    		params.put("net", NetWorkTypeUtils.getNetWorkType(context));         //网络信息
    	}
    }
    
    /**
     * 影棒打点公共参数
     */
    public static void addYBPublicParams(Context context, HashMap<String, String> params) {
    	// Puts fixed codes, an empty ybid and an empty v, and sends the device id under deviceid;
    	// no OS, model or network values are added.
    	if(params != null && context != null) {
    		String pu = "";
    		if (QYVideoLib.getUserInfo() != null && QYVideoLib.getUserInfo().getLoginResponse() != null) {
    			pu = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
    		}
    		params.put("t", "11");
    		params.put("pf", "3");
    		params.put("p", "39");
    		params.put("p1", "390");
    		params.put("p2", "3900");
    		params.put("pu", pu); 			   //用户id
    		params.put("ybid", "");
    		params.put("deviceid", Utility.getIMEI(context)); //手机的国际识别码
    		params.put("v", "");               //调用端版本信息
    	}
    }
    
    /**
     * 是否是主客户端的打包
     */
    public static boolean isQiyi(Context context) {
    	// Starts as true, so a null context counts as the main package. Otherwise the result is
    	// true only when the package name contains QIYI_PACKAGE, which is checked before
    	// PPS_PACKAGE.
    	boolean result = true;
    	if (context == null) {
			AppLog.log(TAG, "context ==null");
		} else {
			String pkg = context.getPackageName();
			if (pkg.contains(QIYI_PACKAGE)) {
				AppLog.log(TAG, "Acmevideo的包");
			} else if (pkg.contains(PPS_PACKAGE)) {
				AppLog.log(TAG, "Betaplay的包");
				result = false;
			} else {
				AppLog.log(TAG, "other package");
				result = false;
			}
			
			AppLog.log(TAG, "isQiyi = " + result);
			
		}
    	return result;
    }
    
    /**
	 * 读取是否新用户的标识，读取后标记为老用户
	 * @return 标识值，无记录时为"1"
	 */
	public static String isNew(Context context) {
		// A missing record gives "1", and a record without an isnew key gives null. "0" is written
		// on every call, whatever was read.
		String str = "";
		HashMap<String, String> onlySign = FileUtils.getOnlySign(context);
		if (onlySign == null) {
			str = "1";
		} else {
			str = onlySign.get("isnew");
		}
		FileUtils.storeOnlySign2File(context, "0");
		return str;
	}
	
	public static String isJailBreak() {
		String[] paths = new String[] {
				"/system/bin/",
				"/system/xbin/",
				"/data/local/xbin/",
				"/data/local/bin/",
				"/system/sd/xbin/"
		};
		// "1" if a file named su exists in any listed directory, otherwise "0"; the loop continues
		// after a hit, but the result never reverts.
		String str = "0";
		for (String path : paths) {
			if (new File(path + "su").exists()) {
				str = "1";
			}
		}
		return str;
	}
	
	public static void setHuiduVersion(String version) {
		// Static, so it affects every later URL built in the process; storing an empty string
		// restores the client-version fallback.
		DeliverHelper.mHuiduVersion = version;
	}

}
