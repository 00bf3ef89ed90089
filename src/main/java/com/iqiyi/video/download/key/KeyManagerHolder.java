/*
 * Holds the one QiyiKeyManager, built when this holder class is first initialized.
 */
package com.iqiyi.video.download.key;

/**
 * 管理器的单例。
 */
class KeyManagerHolder {
    static final QiyiKeyManager manager = new QiyiKeyManager();
}
