/*
 * Holds the shared manager instance, created on this class's first use.
 */
package com.iqiyi.video.download.config;

class QiyiDownloadConfigMgrHolder {
    static final QiyiDownloadConfigMgr instance = new QiyiDownloadConfigMgr();
}
