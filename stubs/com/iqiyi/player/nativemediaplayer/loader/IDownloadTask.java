package com.iqiyi.player.nativemediaplayer.loader;

/**
 * Stand-in for one download task of the native player core (see loader.impl.DownloadTask).
 */
public interface IDownloadTask {
    boolean Start();

    boolean Stop();

    long GetDownloadSize();

    long GetFileSize();
}
