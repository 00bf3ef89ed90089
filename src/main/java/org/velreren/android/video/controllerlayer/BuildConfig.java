package org.velreren.android.video.controllerlayer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
