/*
 * Result holder pairing an int status code with an untyped payload; setResponseCode returns this
 * so calls can chain.
 */
package org.velreren.android.corejar.model;

public class Response {
    public static final int RESPONSE_OK = 200;
    /** 一般异常，如空指针 */
    public static final int RESPONSE_NOMAl_ERROR = -998;
    /** 网络异常，如连接失败 */
    public static final int RESPONSE_NETWORK_ERROR = -999;


    public int getResponseCode() {
        return code;
    }

    private int code;
    private Object retData;

    /**
     * Accepts any int; a new Response reports 0, which matches none of the named codes.
     */
    public Response setResponseCode(int code) {
        this.code = code;
        return this;
    }

    public Object getResponseData() {
        return retData;
    }
    public void setResponseData(Object responseData){
    	 this.retData = responseData;
    }

}
