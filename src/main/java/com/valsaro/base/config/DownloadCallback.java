package com.valsaro.base.config;

public interface DownloadCallback {
    void onSuccess();

    void onError(String msg);
}
