/*
 * Maps an interface code to its upload URL for the build environment chosen by EnvConstants.ENV.
 * getHostUrl first picks one of four tables by environment, and that table then picks the URL by
 * interface code. Both lookups yield null for a value they do not list, so callers must handle a
 * null URL.
 */
package com.oppo.statistics.provider;

import com.oppo.common.EnvConstants;

/**
 * URL地址Provider的类
 * 
 */
public class URLProvider {
    /**
     * Interface codes passed as the opCode argument of getHostUrl; each of these seven values has
     * a case in every environment table.
     */
    public static final int INTERFACE_APPLOG = 0;

    public static final int INTERFACE_PAGEVISIT = 1;

    public static final int INTERFACE_EXCEPTION = 2;

    public static final int INTERFACE_APPSTART = 3;
    
    public static final int INTERFACE_USERACTION = 4;
    
    public static final int INTERFACE_CONFIG = 5;
    
    public static final int INTERFACE_DOWNLOADACTION = 6;

    /**
     * Environment codes compared against EnvConstants.ENV. Their numbers do not match the helper
     * names: ENV_RELEASE (0) is served by ENV2, ENV_TEST (1) by ENV1, and ENV_DEVELOP (2) by ENV0.
     */
    public static final int ENV_RELEASE = 0;

    public static final int ENV_TEST = 1;

    public static final int ENV_DEVELOP = 2;

    public static final int ENV_GAMMA = 3;

    /**
     * 获取地址的URL
     * 
     * @param opCode
     *            当前地址对于的opCode
     * @return 获取的接口地址
     */
    public static String getHostUrl(int opCode) {
        String url = null;

        // An ENV value outside 0 to 3 matches no case, so url stays null and null is returned.
        switch (EnvConstants.ENV) {
        case ENV_RELEASE:
            url = ENV2(opCode);
            break;

        case ENV_TEST:
            url = ENV1(opCode);
            break;

        case ENV_DEVELOP:
            url = ENV0(opCode);
            break;

        case ENV_GAMMA:
            url = ENVG(opCode);
            break;
        }

        return url;
    }

    /**
     * 获取DEVELOP地址
     * 
     * @return DEVELOP地址
     */
    private static String ENV0(int opCode) {
        // Development table; an opCode outside 0 to 6 matches no case and leaves url null.
        String url = null;

        switch (opCode) {
        case INTERFACE_APPLOG:
            url = "http://staging.example:10086/StatisticsSvr/service/AppLog";
            break;

        case INTERFACE_PAGEVISIT:
            url = "http://staging.example:7806/statistics/ClientPageVisit";

            break;

        case INTERFACE_EXCEPTION:
            url = "http://staging.example:8806/statistics/Exception";
            break;

        case INTERFACE_APPSTART:
            url = "http://staging.example:7806/statistics/ClientStartUpload";
            break;
            
        case INTERFACE_USERACTION:
            url = "http://staging.example:7806/statistics/UserActionUpload";
            break;
            
        case INTERFACE_CONFIG:
            url = "http://staging.example:10011/GetSDKConfig";
            break;
        // The download-action URL is the same in all four tables, so this interface does not vary
        // by environment.
        case INTERFACE_DOWNLOADACTION:
            url = "http://download.example/stat/download";
            break;
        }

        return url;
    }

    /**
     * 获取TEST地址
     * 
     * @return TEST地址
     */
    private static String ENV1(int opCode) {
        // Test table; like the others, it returns null for an opCode it does not list.
        String url = null;

        switch (opCode) {
        case INTERFACE_APPLOG:
            url = "http://staging.example:10087/StatisticsSvr/service/AppLog";
            break;

        case INTERFACE_PAGEVISIT:
            url = "http://staging.example:10032/statistics/ClientPageVisit";

            break;

        case INTERFACE_EXCEPTION:
            url = "http://staging.example:10016/statistics/Exception";
            break;

        case INTERFACE_APPSTART:
        	url = "http://staging.example:10032/statistics/ClientStartUpload";
            break;
            
        case INTERFACE_USERACTION:
        	url = "http://staging.example:10032/statistics/UserActionUpload";
            break;
            
        case INTERFACE_CONFIG:
            url = "http://staging.example:10014/GetSDKConfig";
            break;
            
        case INTERFACE_DOWNLOADACTION:
            url = "http://download.example/stat/download";
            break;
        }

        return url;
    }

    /**
     * 获取RELEASE地址
     * 
     * @return RELEASE地址
     */
    private static String ENV2(int opCode) {
        // Release table, selected by ENV_RELEASE; its config entry is served from a different host
        // than its upload entries.
        String url = null;
        switch (opCode) {
        case INTERFACE_APPLOG:
            url = "http://ingest.example:10086/StatisticsSvr/service/AppLog";
            break;

        case INTERFACE_PAGEVISIT:
            url = "http://ingest.example:10018/statistics/ClientPageVisit";
            break;

        case INTERFACE_EXCEPTION:
            url = "http://ingest.example:10016/statistics/Exception";
            break;

        case INTERFACE_APPSTART:
            url = "http://ingest.example:10018/statistics/ClientStartUpload";
            break;
            
        case INTERFACE_USERACTION:
            url = "http://ingest.example:10018/statistics/UserActionUpload";
            break;
            
        case INTERFACE_CONFIG:
            url = "http://config.example:10014/GetSDKConfig";
            break;
            
        case INTERFACE_DOWNLOADACTION:
            url = "http://download.example/stat/download";
            break;
        }

        return url;
    }
    
    /**
     * 获取GAMMA地址
     * 
     * @return GAMMA地址
     */
    private static String ENVG(int opCode) {
        // Gamma table: identical to the development table except for the app-log entry, so a
        // change to a shared development URL may need repeating here.
        String url = null;
        switch (opCode) {
        case INTERFACE_APPLOG:
            url = "http://203.0.113.10:10086/StatisticsSvr/service/AppLog";
            break;

        case INTERFACE_PAGEVISIT:
            url = "http://staging.example:7806/statistics/ClientPageVisit";
            break;

        case INTERFACE_EXCEPTION:
            url = "http://staging.example:8806/statistics/Exception";
            break;

        case INTERFACE_APPSTART:
            url = "http://staging.example:7806/statistics/ClientStartUpload";
            break;
            
        case INTERFACE_USERACTION:
            url = "http://staging.example:7806/statistics/UserActionUpload";
            break;
            
        case INTERFACE_CONFIG:
            url = "http://staging.example:10011/GetSDKConfig";
            break;
            
        case INTERFACE_DOWNLOADACTION:
            url = "http://download.example/stat/download";
            break;
        }

        return url;
    }
}
