/*
 * Download callbacks: start, percentage progress, then the result and file path.
 */
package com.valsaro.player.plugin;

public interface IDownloadListener {
    void updateProgress(int percentage);

    void startDownload();

    void endDownload(boolean result, String path);
}
