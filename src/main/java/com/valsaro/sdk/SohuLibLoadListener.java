package com.valsaro.sdk;

/**
 * A listener for on-demand loading or downloading Sohu Video Library.
 */
public interface SohuLibLoadListener {
    /**
     * Sohu Video Library need be downloaded for playing video, ask user whether or not to download.
     */
    public void onAskForDownload();

    /**
     * Sohu Video Library is downloading.
     * 
     * @param curSize The current loaded data size in bytes
     * @param totalSize The total size in bytes of the data to be loaded.
     */
    public void onProgressUpdate(long curSize, long totalSize);

    /**
     * Sohu Video Library external load results.
     * 
     * @param isSuccess Whether load Sohu Video Library success or not.
     */
    public void onLoadResult(boolean isSuccess);

    /**
     * Sohu Video Library downloading complete.
     */
    public void onDownloadComplete();

    /**
     * Sohu Video Library downloading cancel.
     */
    public void onDownloadCancel();

    /**
     * Sohu Video Library downloading fail.
     */
    public void onFailed();
}
