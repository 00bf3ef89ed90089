package org.teldetix.video.playback;

/**
 * The six outcomes split by whether permission is needed and whether the target is a single video.
 */
public enum DownloadCheckResult {
    DOWNLOAD_NO_DISPLAY_LIVE, // 没有直播的入口
    DOWNLOAD_INVALID, // 不能下载
    DOWNLOAD_NO_NEED_EPISODE, // 不需要权限，可以下载
    DOWNLOAD_VALID_EPISODE, // 需要权限，可以下载
    DOWNLOAD_NO_NEED_SINGLE_EPISODE, //不需要权限，可以下载单体视频
    DOWNLOAD_VALID_SINGLE_EPISODE//需要权限，可以下载单体视频
}
