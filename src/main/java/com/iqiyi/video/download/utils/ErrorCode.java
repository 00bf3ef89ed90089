package com.iqiyi.video.download.utils;

/**
 * Texts of the download error codes, as the error notification shows them.
 */
public class ErrorCode {

    public static String getDescription(String code) {
        if (code == null || code.length() == 0) {
            return "下载失败";
        }
        return "下载失败(" + code + ")";
    }
}
