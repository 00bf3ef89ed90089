/*
 * Runs one library update off the calling thread, stores the result on the CoreLoader and signals
 * its handler.
 */
package org.velreren.android.coreplayer.library;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;

class LibDownloadTask implements Runnable {

    final CoreLoader loader;
    final boolean forceUpdate;

    LibDownloadTask(CoreLoader loader, boolean forceUpdate) {
        this.loader = loader;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void run() {
            AppLog.info("qiyippsplay", "开始动态下载库");
            // The kernel id and library list come from QYVideoLib's init data. The result is
            // written before message 100 is sent, so the flag is already set when the handler
            // receives it.
            loader.downloaded = 
                LibraryManager.getInstance(QYVideoLib.s_globalContext).updateLibraries(QYVideoLib.mInitApp.kernel_id,
                        QYVideoLib.mInitApp.libSoList, forceUpdate);
            if (loader.handler != null) {
                loader.handler.sendEmptyMessage(100);
            }
    }

}
