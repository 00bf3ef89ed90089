/*
 * Acts as a delete listener for the downloader. Once files are deleted, it records the tasks as
 * deleted in persistence, then posts the same list to the downloader's handler as message 6.
 */
package com.iqiyi.video.download;

import android.os.Message;

import java.util.List;

class DeleteFinishNotifier implements BaseQiyiDownloader.DeleteFileListener {
    final BaseQiyiDownloader downloader;


    DeleteFinishNotifier(BaseQiyiDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void deleteFinish(List tasks) {
        downloader.saveToPersistence(tasks, BaseQiyiDownloader.PersistenceOperationType.DELETE);
        Message message = downloader.mHandler.obtainMessage(6);
        message.obj = tasks;
        downloader.mHandler.sendMessage(message);
    }
}
