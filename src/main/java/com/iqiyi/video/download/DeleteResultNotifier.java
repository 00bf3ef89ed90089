/*
 * When a file deletion finishes, it saves the deleted tasks with a DELETE persistence operation,
 * then hands the same list to the downloader's handler in a message whose what is 6.
 */
package com.iqiyi.video.download;

import android.os.Message;

import java.util.List;

class DeleteResultNotifier implements BaseQiyiDownloader.DeleteFileListener {
    final BaseQiyiDownloader downloader;

    DeleteResultNotifier(BaseQiyiDownloader downloader) {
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
