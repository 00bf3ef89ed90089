package com.velreren.ads.source;

/**
 * What a click on an ad opens. The mixer gives it as a number ("clickType").
 */
public enum AdClickType {
    DEFAULT(0), BROWSER(1), WEBVIEW(2), DOWNLOAD(3), VIDEO(4), VIP(5), GAMECENTER(6), MOVIECENTER(7), PRELOAD(8);
    private final int code;

    AdClickType(int code) {
        this.code = code;
    }

    /**
     * Unknown codes give DEFAULT and never null.
     */
    public static AdClickType fromCode(int code) {
        for (AdClickType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return DEFAULT;
    }

    public int getCode() {
        return code;
    }
}
