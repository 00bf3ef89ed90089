/*
 * Storage hook that TaskManager calls to save a task's info.
 */
package com.valsaro.base.download;

interface TaskInfoPersister {
    void save(DownloadTaskInfo info);
}
