package com.iqiyi.social.impl;

import java.util.ArrayList;

public interface SocialApiImplInterface {
	
	@Deprecated
	public void setAccessToken(String accessToken);
	
	/**
	 * Sends a request to the server API described by the given group and name.
	 * @param apiGroupName
	 * @param apiName
	 * @param params
	 * @return json string
	 * @throws Exception
	 */
	
	public String sendRequest( String apiGroupName, String apiName,
			ArrayList<Param> params) throws Exception;
	
	
	public static class Param {
		
		public Param(String paramName, String paramValue)
		{
			mParamName = paramName;
			mParamValue = (paramValue == null) ? "" : paramValue;
		}
		
		public Param(String paramName, Object paramValue)
		{
			mParamName = paramName;
			mParamValue = (paramValue == null) ? "" : paramValue.toString();
		}
		
		public String getParamName() {
			return mParamName;
		}

		public void setParamName(String ParamName) {
			this.mParamName = ParamName;
		}

		public String getParamValue() {
			return mParamValue;
		}

		public void setParamValue(String ParamValue) {
			this.mParamValue = ParamValue;
		}

		public String mParamName;
		public String mParamValue;
		
	}
}
