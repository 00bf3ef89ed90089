/*
 * Registers a user account through the iface "register" endpoint and parses the reply. getUrl
 * gives only the endpoint and phone key, while getNameValue builds the form pairs from the email
 * in parames[0], the password in parames[1] and several device identifiers. getNameValue adds a
 * signed "new_login" block when getSign returns a non-empty digest. paras turns the JSON reply
 * into a Register holding code and url, or returns null on any failure. getMethod returns 4104 and
 * isGet returns false.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Register;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 注册
 * */
public class IfaceRegisterTask extends BaseIfaceDataTask{

    @Override
    protected int getMethod() {
        return 4104;
    }

    @Override
    protected boolean isGet() {
        return false;
    }
    
    @Override
    protected List<? extends NameValuePair> getNameValue(Context mContext, Object... parames) {
    	List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();

        mNameValueList.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
        mNameValueList.add(new BasicNameValuePair("version", QYVedioLib
                .getClientVersion(mContext)));
        // parames must hold the email at index 0 and the password at index 1, both as Strings. A
        // shorter array throws ArrayIndexOutOfBoundsException, and any other type throws
        // ClassCastException, before any pair is returned.
        mNameValueList.add(new BasicNameValuePair("email", (String) parames[0]));
        mNameValueList.add(new BasicNameValuePair("passwd", (String) parames[1]));

        mNameValueList.add(new BasicNameValuePair("type", "json"));
        mNameValueList.add(new BasicNameValuePair("id", StringUtils.encoding(Utility
                .getIMEI(mContext))));
        mNameValueList.add(new BasicNameValuePair("os", Utility.getOSVersionInfo()));
        mNameValueList.add(new BasicNameValuePair("ua",
                StringUtils.encoding(Utility.getMobileModel())));
        mNameValueList.add(new BasicNameValuePair("udid", QYVedioLib.getOpenUDID()));
        mNameValueList.add(new BasicNameValuePair("openudid", QYVedioLib.getOpenUDID()));
        mNameValueList.add(new BasicNameValuePair("uniqid", Utility.getMacAddress(mContext)));
        
        // agenttype is "21" unless the library's client type is BASE_LINE_PAD, in which case it is
        // "24". The same value is sent as a pair and folded into the signature, so both must come
        // from this one variable.
        String atype = "21"; // 非平板
    	if(Constants.CLIENT_TYPE.BASE_LINE_PAD == QYVedioLib.getInstance().getClientType()){
    		atype = "24"; // 平板
    	}
    	String sign = getSign((String) parames[0], (String) parames[1], atype);
        // The three signing pairs are added together or not at all. If the digest is empty, the
        // request goes out without new_login, agenttype and sign.
        if (!StringUtils.isEmpty(sign)) {
            mNameValueList.add(new BasicNameValuePair("new_login", "1"));
            mNameValueList.add(new BasicNameValuePair("agenttype", atype));
            mNameValueList.add(new BasicNameValuePair("sign", sign));
        }

        return mNameValueList;
    }
    
    // sign = md5("key=value|" for each parameter sorted by key, followed by the sign key)
	private String getSign(String email, String pwd, String atype) {
		
		Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("passwd", pwd);
        params.put("agenttype", atype);
		SortedMap<String, String> sortedParams = new TreeMap<String, String>(params);
		
		StringBuilder sb = new StringBuilder();
		for (String key : sortedParams.keySet()) {
			 String val = sortedParams.get(key);
			 // A value that StringUtils.isEmpty reports as empty is signed as "key=|", with
			 // nothing between the separators.
			 if(StringUtils.isEmpty(val))
			 val = "";
			 sb.append(key).append("=").append(val).append("|");
		}
		sb.append("REGISTER_SIGN_KEY_PLACEHOLDER");
		
		return Utility.md5(sb.toString());
	}

    @Override
    protected String getUrl(Context mContext, Object... parames) {
        // User data never goes into this URL; it travels only in the name/value pairs from
        // getNameValue.
        StringBuffer uri = new StringBuffer(URLConstants.getIFACE_URI())
                .append("register").append("?").append("key").append("=").append(
                        QYVedioLib.param_mkey_phone);
        DebugLog.log("vip_log", TAG, "url = " + uri.toString());
        return uri.toString();
    }

    @Override
    public Object paras(Context mContext, Object object) {
        Register register = null;
        // A null or Integer input is not parsed and yields null. Only a String reply reaches the
        // JSON parser.
        if (null == object || object instanceof Integer) {
            return register;
        }

        String result = (String) object;
        DebugLog.log("vip_log", TAG, "result = " + result);

        try {
            JSONObject resObj = new JSONObject(result);
            JSONObject responseObj = readObj(resObj, "response");
            JSONObject headerObj = readObj(responseObj, "header");

            // Any respcode other than 0 in response.header returns null before the result block is
            // read.
            int respcode = readInt(headerObj, "respcode");
            if (0 != respcode) {
                return register;
            }

            JSONObject resultObj = readObj(responseObj,"result");
            if (null == resultObj) {
                return register;
            }

            // A Register is created only once respcode is 0 and a result object exists.
            register = new Register();
            register.code = readString(resultObj, "code");
            register.url = readString(resultObj, "url");

        } catch (Exception e) {
            // Any parse or cast failure yields null, never a partly filled Register.
            register = null;
        }

        return register;
    }

}
