package com.valsaro.base.logsystem;

import com.valsaro.base.logsystem.bean.Logable;

/**
 * The log server's address for each log item type. The server's base address is the setting
 * {@code video.server.base} when it is given.
 */
public class LoggerUtil {
    private static final String DEFAULT_BASE = "http://log.video-service.example/";

    private static final String[] PATHS = {
            "useraction", "videoplay", "playquality", "searchaction",
            "searchtap", "searchweb", "appendusers", "serveradaction"
    };

    public static String buildUrlByType(int itemType) {
        String base = System.getProperty("video.server.base");
        base = (base == null || base.length() == 0) ? DEFAULT_BASE : (base.endsWith("/") ? base : base + "/") + "sohu-log/";
        String path = itemType >= 0 && itemType < PATHS.length ? PATHS[itemType] : PATHS[Logable.ITEM_TYPE_USER_ACTION];
        return base + path + "?";
    }
}
