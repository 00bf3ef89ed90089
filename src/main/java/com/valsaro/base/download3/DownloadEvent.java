/*
 * Single-method callback that receives a boolean download result.
 */
package com.valsaro.base.download3;

public interface DownloadEvent {
    void onDownloadResult(boolean confirmed);
}
