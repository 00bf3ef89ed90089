/*
 * Holds the method name VideoClassFactory invokes reflectively for IPatterns requests.
 */
package com.oppo.video.utils;

public interface IPatterns {

    public static final String GET_WEBURL = "getWebUrl";
}
