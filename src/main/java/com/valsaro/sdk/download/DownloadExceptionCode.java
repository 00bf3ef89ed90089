/*
 * Integer error codes a download task can carry, stored through DownloadInfo.setExceptionCode and
 * read back with getExceptionCode; the values run from 1 to 12 with no value repeated, so a code
 * can be identified by plain equality.
 */
package com.valsaro.sdk.download;

/**
 * 下载异常错误码定义
 * 
 */
public class DownloadExceptionCode {

    public final static int CODE_NETWORK_ERROE = 4;
    public final static int CODE_NETWORK_RESPONSE_ERROE = 8;
    
    public final static int CODE_NET_CONTENT_TYPE_ERROR = 5;
    
    public final static int CODE_NET_CONTENT_LENGTH_ERROR= 6;
    
    public final static int CODE_SAVE_DIR_NOT_EXIST = 3;
    
    public final static int CODE_NOT_SUPPORT_MOBILE = 7;

    public final static int CODE_URL_IS_NULL = 1;

    public final static int CODE_STORAGE_NOT_ENOUGH = 2;
    
    public final static int CODE_COMPLETED_SIZE_ERROR = 9;
    
    public final static int CODE_UNKNOWWED_REASON = 10;
    /**
     * appKey验证失败
     */
    public final static int CODE_APPKEY_VALIDATE_FAILED = 11;

    /**
     * appKey没提供文件下载权限
     */
    public final static int CODE_NO_SUPPORTED_DOWNLOAD = 12;

}
