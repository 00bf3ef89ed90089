/*
 * Lifecycle contract for one task (prepare, start, pause, abort), with accessors for status, bean,
 * identifier and listener.
 */
package com.iqiyi.video.download.engine.task;

import org.velreren.android.corejar.model.XTaskBean;

public interface XTaskExecutor<B extends XTaskBean> {
    boolean abort();

    B getBean();

    String getId();

    XTaskListener<B> getListener();

    int getStatus();

    boolean pause(int... args);

    boolean prepare();

    void setListener(XTaskListener<B> xTaskListener);

    void setStatus(int status);

    boolean start(int... args);
}
