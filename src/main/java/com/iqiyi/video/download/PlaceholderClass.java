package com.iqiyi.video.download;

/*
 * 占位类
 */
class PlaceholderClass {
}
