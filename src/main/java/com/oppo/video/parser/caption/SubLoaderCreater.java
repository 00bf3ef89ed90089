/*
 * Chooses a subtitle loader for a video by appending .srt, .ass and .ssa to the full video path,
 * for example clip.mp4.srt, and checking the files in that order. The first file that exists wins,
 * so SRT takes priority, and null is returned when none exists, which callers must handle.
 */
package com.oppo.video.parser.caption;

import android.content.Context;

import com.oppo.video.utils.MyLog;

import java.io.File;

public class SubLoaderCreater {
    private static final String TAG = "instanceSubLoader";
    
    public static SubLoader instanceSubLoader(Context context, String movieFilePath) {
        String srtFile = movieFilePath + ".srt";
        String ssaFile = movieFilePath + ".ssa";
        String assFile = movieFilePath + ".ass";
        MyLog.v(TAG, "instanceSubLoader:" + movieFilePath);
        SubLoader sLoader = null;
        if(new File(srtFile).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + srtFile);
            sLoader = new SrtSubLoader(context, srtFile);
        }else if(new File(assFile).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + assFile);
            sLoader = new SsaSubLoader(context, assFile);
        }else if(new File(ssaFile).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + ssaFile);
            sLoader = new SsaSubLoader(context, ssaFile);
        }
        return sLoader;
    }
}
