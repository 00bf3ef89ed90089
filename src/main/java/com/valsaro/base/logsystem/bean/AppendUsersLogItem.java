/*
 * Builds the parameter map for an append-users record, typed ITEM_TYPE_APPEND_USERS and sent in
 * real time rather than by heartbeat. Its values mix fixed literals, values read live from
 * DeviceConstants, ClientIdentity and the connectivity service, and fields inherited from LogItem.
 */
package com.valsaro.base.logsystem.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valsaro.base.config.ClientIdentity;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppendUsersLogItem extends LogItem {
   
    private static final long serialVersionUID = 1L;

    public AppendUsersLogItem() {
        mItemType = ITEM_TYPE_APPEND_USERS;

    }

    @Override
    public Map<String, String> fillParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("api_key", "YOUR_API_KEY");
        // plat and poid use the same literals that fillGlobleAppParams stores as platform and
        // product id, but they are written here directly.
        params.put("poid", "16");
        params.put("plat", "6");
        params.put("sver", DeviceConstants.getInstance().sdkVersion);
        params.put("partner", "130003");
        params.put("sysver", DeviceConstants.getInstance().osVersion);
        // uid, sim and mfo read inherited fields, so they are "" unless fillGlobleAppParams and
        // fillRealTimeRarams ran first.
        params.put("uid", getDeviceId());
        params.put("gentype", DeviceConstants.getInstance().getUidSource() + "");
        params.put("nettype", getNetType());
        params.put("netname", getNetName());
        params.put("pid", DeviceConstants.getInstance().imei);
        params.put("unittype", getUnitType());
        params.put("sim", getHasSim());
        params.put("mfo", getManufacturer());
        // subpartner reads the ClientIdentity.deviceId field directly, unlike pid, which is the
        // DeviceConstants imei.
        params.put("subpartner", ClientIdentity.deviceId);
        return params;
    }
    
    @Override
    public boolean needSendByHeartbeat() {
        return false;
    }

    @Override
    public boolean needSendRealtime() {
        return true;
    }

	/**
	 * The default "WiFi" is replaced only when the active network is a connected mobile network
	 * with non-empty extra info, which is lower-cased, e.g. "Net-A" becomes "net-a".
	 */
	private String getNetName()
	{
		String netname = "WiFi";
		if(AppContext.getContext()!=null)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager==null)
			{
				return netname;
			}
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo!=null && networkInfo.isConnected() && networkInfo.getType()==ConnectivityManager.TYPE_MOBILE)
			{
				String extraInfo = networkInfo.getExtraInfo();
				if (!TextUtils.isEmpty(extraInfo)) 
				{
					return extraInfo.toLowerCase();
				}
			}
			
		}
		return netname;
	}

	private String getNetType()
	{
		// Only a detailed type of exactly 1 gives "1"; any other value gives "2".
		int networkType = NetworkUtils.getDetailedNetworkType(AppContext.getContext());
		if(networkType!=1)
		{
			return "2";
		}
		else
		{
			return  "1";  //Wifi设置为1
		}
	}
	
	public static final String LAST_SEND_APPENDUSERS = "last_send_appenduser_time";
	
	/**
	 * Removes space characters from the model, e.g. "AB 12 C" becomes "AB12C"; a null or empty
	 * model gives "". Tabs and other whitespace are kept.
	 */
	private String getUnitType()
	{
		String unittype = DeviceConstants.getInstance().model;
		if(!TextUtils.isEmpty(unittype))
		{
			unittype = unittype.replaceAll(" ", "");
		}
		else
		{
			unittype = "";
		}
		return unittype;
	}
}
