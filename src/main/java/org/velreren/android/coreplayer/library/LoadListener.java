package org.velreren.android.coreplayer.library;

/**
 * 动态加载la库的回调
 */

public interface LoadListener {
    /**
     * 加载下载成功回调
     */
    void onSuccess();

    /**
     * 加载下载失败回调
     */
    void onFailure();
}
