/*
 * Combines task execution with rate measurement and a back-reference to a task manager typed by
 * this executor.
 */
package com.iqiyi.video.download.engine.task;

import com.iqiyi.video.download.engine.speed.calc.XSpeedCalculable;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgr;

import org.velreren.android.corejar.model.XTaskBean;

public interface XMgrTaskExecutor<B extends XTaskBean> extends XSpeedCalculable, XTaskExecutor<B> {
    XTaskMgr<XMgrTaskExecutor<B>, B> getTaskMgr();

    void setTaskMgr(XTaskMgr<XMgrTaskExecutor<B>, B> xTaskMgr);
}
