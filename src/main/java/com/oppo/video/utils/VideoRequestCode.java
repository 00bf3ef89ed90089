/*
 * Holds request-code values. local_video is 0 and, being non-final, can be reassigned at run time.
 */
package com.oppo.video.utils;

public class VideoRequestCode {
    public static int local_video = 0x00;
}
