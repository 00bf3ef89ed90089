/*
 * Assigns eight brand constants the codes 0 to 7, readable through getValue. Only this forward
 * mapping is given.
 */
package com.iqiyi.player.nativemediaplayer;

public enum Brand {
    PPS(0),
    IQIYI(1),
    MI(2),
    HUAWEI(3),
    TCL(4),
    SKYWORTH(5),
    ALIBABA(6),
    GALAXY(7);

    private final int value;
    private Brand(int input)
    {
        this.value = input;
    }

    public int getValue()
    {
        return value;
    }
}
