/*
 * Video quality levels ranked 1 to 4, each exposed as a distinct single-bit flag.
 */
package com.valsaro.base.adplayer;

public enum Definition {

    FLUENCY,
    HIGH,
    SUPER,
    ORIGINAL,
    UNCERTAINTY;

    private int getLevel() {
        switch (this) {
            case FLUENCY:
                return 1;
            case HIGH:
                return 2;
            case SUPER:
                return 3;
            case ORIGINAL:
                return 4;
            default:
                break;
        }
        // UNCERTAINTY falls through to level 1, so it shares FLUENCY's flag.
        return 1;
    }

    public int getBitFlag() {
        // For example, SUPER has level 3, giving 1 << 2 = 4; the four levels map to 1, 2, 4 and 8.
        return 1 << (getLevel() - 1);
    }
}
