/*
 * Declares the lookup from an API group and name to a SocialApiFormat, the value that carries one
 * API's HTTP method, URL and parameter format.
 */
package com.iqiyi.social.impl;

public interface SocialApiDefinitionInterface {
	
	public SocialApiFormat getApiDefinition( String apiGroupName, String apiName);
	
	public static class SocialApiFormat{
		
		public static enum HttpMethodEnum {
			GET,
			POST,
			PUT,
			DELETE
		}
		
		private HttpMethodEnum mMethod;
		
		private String mUrl;
		
		private String mParamFormat;
		
		/**
		 * Matches the trimmed text without regard to case; any other text leaves mMethod as it
		 * was, which on a new format is null.
		 */
		public void setHttpMethod(String httpMethod) {

			String s = httpMethod.trim();
			
			if ( s.equalsIgnoreCase("get")) {
				mMethod = HttpMethodEnum.GET;
			} else if (s.equalsIgnoreCase("post")) {
				mMethod = HttpMethodEnum.POST;
			} else if (s.equalsIgnoreCase("put")) {
				mMethod = HttpMethodEnum.PUT;
			} else if (s.equalsIgnoreCase("delete")) {
				mMethod = HttpMethodEnum.DELETE;
			}
		}
		
		public HttpMethodEnum getHttpMethod() {
			return mMethod;
		}
		
		public void setUrl(String url)
		{
			mUrl = url;
		}
		
		public String getUrl()
		{
			return mUrl;
		}
		
		public void setParamFormat(String format) {
			mParamFormat = format;
		}
		
		public String getParamFormat() {
			return mParamFormat;
		}
	}

}
