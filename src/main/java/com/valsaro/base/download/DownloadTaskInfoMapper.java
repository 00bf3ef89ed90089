/*
 * Converts between the SDK's DownloadInfo and the base module's DownloadTaskInfo by copying fields
 * one by one, and both directions return null for null input. The two directions copy different
 * sets of fields, so a round trip does not reproduce the starting object: each side drops fields
 * the other carries.
 */
package com.valsaro.base.download;

import com.valsaro.sdk.download.DownloadInfo;

public class DownloadTaskInfoMapper {
    /**
     * App key, partner and download URL go through the constructor and the rest through setters.
     * Download state, exception code and progress are not carried over, so the new task info keeps
     * its own defaults for them.
     */
    public static DownloadTaskInfo toDownloadTaskInfo(DownloadInfo info) {
        DownloadTaskInfo downloadTaskInfo = null;
        if (info != null) {
            downloadTaskInfo = new DownloadTaskInfo(info.getAppKey(), info.getPartner(), info.getDownloadUrl());
            downloadTaskInfo.setTaskId(info.getTaskId());
            downloadTaskInfo.setVid(info.getVid());
            downloadTaskInfo.setSid(info.getSid());
            downloadTaskInfo.setDefinition(info.getDefinition());
            downloadTaskInfo.setNetworkType(info.getNetworkType());
            downloadTaskInfo.setSaveDir(info.getSaveDir());
            downloadTaskInfo.setSaveFileName(info.getSaveFileName());
            downloadTaskInfo.setTitle(info.getTitle());
            downloadTaskInfo.setmJI(info.getmJI());
            downloadTaskInfo.setVideoIconPath(info.getVideoIconPath());
            downloadTaskInfo.setDownloadedSize(info.getDownloadedSize());
            downloadTaskInfo.setTimeLength(info.getTimeLength());
            downloadTaskInfo.setTotalFileSize(info.getTotalFileSize());
            downloadTaskInfo.setSite(info.getSite());
        }
        return downloadTaskInfo;
    }

    /**
     * The constructor receives app key, vid, sid, definition and site. The download URL is set to
     * an empty string instead of being copied. Partner and time length are not copied, while
     * state, exception code and progress (as mProgress) are.
     */
    public static DownloadInfo toDownloadInfo(DownloadTaskInfo downloadTaskInfo) {
        DownloadInfo info = null;
        if (downloadTaskInfo != null) {
            info = new DownloadInfo(downloadTaskInfo.getAppKey(), downloadTaskInfo.getVid(), downloadTaskInfo.getSid(), downloadTaskInfo.getDefinition(), downloadTaskInfo.getSite());
            info.setTaskId(downloadTaskInfo.getTaskId());
            info.setDownloadUrl("");
            info.setNetworkType(downloadTaskInfo.getNetworkType());
            info.setSaveDir(downloadTaskInfo.getSaveDir());
            info.setSaveFileName(downloadTaskInfo.getSaveFileName());
            info.setTitle(downloadTaskInfo.getTitle());
            info.setmJI(downloadTaskInfo.getmJI());
            info.setVideoIconPath(downloadTaskInfo.getVideoIconPath());
            info.setExceptionCode(downloadTaskInfo.getExceptionCode());
            info.setDownloadState(downloadTaskInfo.getDownloadState());
            info.setDownloadedSize(downloadTaskInfo.getDownloadedSize());
            info.setTotalFileSize(downloadTaskInfo.getTotalFileSize());
            info.setDefinition(downloadTaskInfo.getDefinition());
            info.setmProgress(downloadTaskInfo.getDownloadProgress());
        }
        return info;
    }
}
