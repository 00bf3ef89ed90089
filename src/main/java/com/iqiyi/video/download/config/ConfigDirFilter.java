/*
 * Accepts every directory and any file whose name ends with the config suffix, so the recursive
 * search descends into all subdirectories and picks up only config files.
 */
package com.iqiyi.video.download.config;

import java.io.File;
import java.io.FileFilter;

class ConfigDirFilter implements FileFilter {
    final QiyiDownloadConfigMgr configMgr;

    ConfigDirFilter(QiyiDownloadConfigMgr configMgr) {
        this.configMgr = configMgr;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.isDirectory() || pathname.getName().endsWith(QiyiDownloadCfgFile.CONFIG_SUFFIX)) {
            return true;
        } else {
            return false;
        }
    }
}
