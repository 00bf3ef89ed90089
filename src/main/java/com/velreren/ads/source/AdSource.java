/*
 * Ad origins with string codes. fromCode maps "0", "1" and "2" to THIRD, CUPID and ADX, and
 * anything else, null included, to DEFAULT.
 */
package com.velreren.ads.source;

public enum AdSource {
    DEFAULT("-1"), THIRD("0"), CUPID("1"), ADX("2");
    private final String code;

    AdSource(String code) {
        this.code = code;
    }

    public static AdSource fromCode(final String code) {
        return "0".equals(code) ? THIRD : "1".equals(code) ? CUPID : "2".equals(code) ? ADX : DEFAULT;
    }

    public String getCode() {
        return code;
    }
}
