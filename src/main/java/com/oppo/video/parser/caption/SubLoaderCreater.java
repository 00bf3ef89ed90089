package com.oppo.video.parser.caption;

import android.content.Context;

import com.oppo.video.utils.MyLog;

import java.io.File;

public class SubLoaderCreater {
    private static final String TAG = "instanceSubLoader";
    
    public static SubLoader instanceSubLoader(Context context, String movieFilePath) {
        String ssaFile = movieFilePath + ".srt";
        String assFile = movieFilePath + ".ssa";
        String assFile2 = movieFilePath + ".ass";
        MyLog.v(TAG, "instanceSubLoader:" + movieFilePath);
        SubLoader sLoader = null;
        if(new File(ssaFile).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + ssaFile);
            sLoader = new SrtSubLoader(context, ssaFile);
        }else if(new File(assFile2).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + assFile2);
            sLoader = new SsaSubLoader(context, assFile2);
        }else if(new File(assFile).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + assFile);
            sLoader = new SsaSubLoader(context, assFile);
        }
        return sLoader;
    }
}
