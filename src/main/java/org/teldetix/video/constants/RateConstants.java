/*
 * Each RATE_ value is a distinct single bit, so several rates can be held in one int with bitwise
 * OR; 0x40 is not used.
 */
package org.teldetix.video.constants;

/**   
 * 功能：  码率与画面尺寸常量定义  
 */
public interface RateConstants
{
    public final static int RATE_MP4_200 = 0x01;
    public final static int RATE_MP4_400 = 0x20;
    public final static int RATE_MP4_600 = 0x02;
    public final static int RATE_TS_600 = 0x08;
    public final static int RATE_TS_300 = 0x04;
    public final static int RATE_TS_11 = 0x10;
    public final static int RATE_TS_180 = 0x80;

    /**
     * SIZE_ values are plain sequential codes, not bits; SIZE_100 equals RATE_MP4_200, so the two
     * groups must not be mixed.
     */
    public final static int SIZE_FULL = 0x00;
    public final static int SIZE_100 = 0x01;
    public final static int SIZE_75 = 0x02;
    public final static int SIZE_50 = 0x03;

}
