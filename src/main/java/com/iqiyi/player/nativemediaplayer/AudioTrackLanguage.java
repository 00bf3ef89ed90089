/*
 * Pairs each audio track language with an integer code from 0 to 7. getValue and getObjectByValue
 * convert between the constant and its code in both directions.
 */
package com.iqiyi.player.nativemediaplayer;

public enum AudioTrackLanguage {
    ATL_Default(0),
    ATL_Chinese(1),
    ATL_Cantonese(2),
    ATL_English(3),
    ATL_French(4),
    ATL_Korean(5),
    ATL_Japanese(6),
    ATL_Russian(7);

    private final int value;
    private AudioTrackLanguage(int input)
    {
        this.value = input;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Any code outside 0 to 7, for example 8, maps to ATL_Default, the same result as code 0, so
     * lookup never returns null.
     */
    public static AudioTrackLanguage getObjectByValue(int value)
    {
        switch (value)
        {
            case 0:
                return ATL_Default;
            case 1:
                return ATL_Chinese;
            case 2:
                return ATL_Cantonese;
            case 3:
                return ATL_English;
            case 4:
                return ATL_French;
            case 5:
                return ATL_Korean;
            case 6:
                return ATL_Japanese;
            case 7:
                return ATL_Russian;
            default:
                return ATL_Default;
        }
    }
}
