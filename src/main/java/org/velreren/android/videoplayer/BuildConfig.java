package org.velreren.android.videoplayer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
