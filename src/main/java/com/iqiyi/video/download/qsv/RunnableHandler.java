/*
 * Handler passed to the controller for QSV tasks; it ignores every message.
 */
package com.iqiyi.video.download.qsv;

import android.os.Handler;
import android.os.Message;

class RunnableHandler extends Handler {
    RunnableHandler(QSVRunnable runnable) {
        this.runnable = runnable;
    }
    
    final QSVRunnable runnable;
    @Override
    public void handleMessage(Message msg) {
    }
}
