/*
 * Enumerates the kinds of load reported to listeners; fromOrdinal scans the values, so 0 gives
 * PLAYINFO, and 7 or -1 gives null.
 */
package com.valsaro.base.media.advert;

public enum LoadType {

    PLAYINFO,
    NEXTPREVIOUS,
    ALBUMVIDEOLIST,
    VIDEOAT,
    PADVERT,
    RELATIVEVIDEOLIST,
    RECOMMANDVIDEOLIST;

    public static LoadType fromOrdinal(int ordinal) {
        for (LoadType loadtype : LoadType.values()) {
            if (ordinal == loadtype.ordinal()) {
                return loadtype;
            }
        }
        return null;
    }
}
