/*
 * Gives each stream quality level a fixed integer code. The codes are not contiguous: 96 for
 * BS_150 and gaps at 6 to 9 and 13 to 16.
 */
package com.iqiyi.player.nativemediaplayer;

public enum BitStream {
    BS_150(96),
    BS_Standard(1),
    BS_High(2),
    BS_Super(3),
    BS_720(4),
    BS_1080(5),
    BS_4K(10),
    BS_5M(11),
    BS_8M(12),
    BS_H265_720P(17),
    BS_H265_1080P(18),
    BS_H265_4K(19);

    private final int value;
    private BitStream(int input)
    {
        this.value = input;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * An unlisted code falls back to BS_High, not to the first constant. For example, 6 or 0 both
     * return BS_High, the same as code 2.
     */
    public static BitStream getObjectByValue(int value)
    {
        switch (value)
        {
            case 1:
                return BS_Standard;
            case 2:
                return BS_High;
            case 3:
                return BS_Super;
            case 4:
                return BS_720;
            case 5:
                return BS_1080;
            case 10:
                return BS_4K;
            case 11:
                return BS_5M;
            case 12:
                return BS_8M;
            case 17:
                return BS_H265_720P;
            case 18:
                return BS_H265_1080P;
            case 19:
                return BS_H265_4K;
            case 96:
                return BS_150;
            default:
                return BS_High;
        }
    }
}
