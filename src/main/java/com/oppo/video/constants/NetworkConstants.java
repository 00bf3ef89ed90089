/*
 * Numbers error types; 0 means no error and 1 to 4 each name one page.
 */
package com.oppo.video.constants;

/**
 * network error type
 */
public class NetworkConstants {
    public final static int NET_NONE = 0;// no error
    public final static int NET_HOME_PAGE_IQIYI = 1;
    public final static int NET_CHANNEL_PAGE_IQIYI = 2;
    public final static int NET_SEARCH_PAGE_IQIYI = 3;
    public final static int NET_TV_PAGE_SOHU = 4;
    
}
