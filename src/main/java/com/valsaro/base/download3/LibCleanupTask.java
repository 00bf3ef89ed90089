/*
 * Deletes the loader's download folder, resolved against the app data directory that initialize
 * sets; initialize runs this task on its own thread.
 */
package com.valsaro.base.download3;

import com.valsaro.base.utils.StorageUtil;

import java.io.File;

class LibCleanupTask implements Runnable {
    final PlayerLoader loader;

    LibCleanupTask(final PlayerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        StorageUtil.deleteRecursively(new File(this.loader.resolveDataPath(PlayerLoader.libDir)));
    }
}
