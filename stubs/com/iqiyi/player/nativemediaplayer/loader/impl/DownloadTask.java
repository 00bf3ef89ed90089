package com.iqiyi.player.nativemediaplayer.loader.impl;

import com.iqiyi.player.nativemediaplayer.loader.IDownloadTask;

/**
 * Stand-in for the wrapper of a native download task handle of the player core
 * (libiqiyi_media_player), which cannot be loaded here: it never starts and downloads nothing.
 */
public class DownloadTask implements IDownloadTask {
    private long nativeTask;

    public DownloadTask(long nativeTask) {
        this.nativeTask = nativeTask;
    }

    public long GetNativeDownloadTask() {
        return nativeTask;
    }

    public void ReSetNativeDownloadTask() {
        nativeTask = 0;
    }

    @Override
    public boolean Start() {
        return false;
    }

    @Override
    public boolean Stop() {
        return true;
    }

    @Override
    public long GetDownloadSize() {
        return 0;
    }

    @Override
    public long GetFileSize() {
        return 0;
    }
}
