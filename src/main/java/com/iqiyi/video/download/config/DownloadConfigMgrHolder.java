/*
 * Holds the single DownloadConfigMgr, created when this holder class is first used.
 */
package com.iqiyi.video.download.config;

class DownloadConfigMgrHolder {
    static final DownloadConfigMgr instance = new DownloadConfigMgr();
}
