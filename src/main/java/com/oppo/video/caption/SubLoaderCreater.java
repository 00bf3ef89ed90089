/*
 * Picks a subtitle loader for a media path by appending ".srt", ".ass" and ".ssa" in that order
 * and using the first file that exists. For "/v/movie", "/v/movie.srt" is checked first. Returns
 * null when none exists; a returned loader can still have mbResult false if parsing found nothing.
 */
package com.oppo.video.caption;

import android.content.Context;

import com.oppo.video.utils.MyLog;

import java.io.File;

/**
 * 创建具体的字幕文件加载类的工厂类 依据path依次查找srt、ass、ssa字幕文件，再创建相应的类
 */
public class SubLoaderCreater {
    private static final String TAG = "instanceSubLoader";

    public static SubLoader instanceSubLoader(Context context, final String path) {
        SubLoader ssaSubLoader = null;
        String srtpath = path + ".srt";
        String ssapath = path + ".ssa";
        String asspath = path + ".ass";
        MyLog.v(TAG, "instanceSubLoader:" + path);

        if (new File(srtpath).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + srtpath);
            ssaSubLoader = new SrtSubLoader(context, srtpath);
        } else if (new File(asspath).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + asspath);
            ssaSubLoader = new SsaSubLoader(context, asspath);
        } else if (new File(ssapath).exists()) {
            MyLog.v(TAG, "instanceSubLoader:" + ssapath);
            ssaSubLoader = new SsaSubLoader(context, ssapath);
        }
        
        return ssaSubLoader;
    }
}
