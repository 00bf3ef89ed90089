package com.iqiyi.video.download;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
