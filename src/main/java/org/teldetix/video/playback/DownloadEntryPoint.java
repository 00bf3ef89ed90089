/*
 * Enum of three download entry-point constants with no fields or methods.
 */
package org.teldetix.video.playback;

public enum DownloadEntryPoint {
    CLIENT_IN_NO_DOWNLOAD_UI, // 客户端内没有下载管理页面入口
    CLIENT_IN_DOWNLOAD_UI, // 客户端内有下载管理页面入口
    OUTER
}
