/*
 * Lets a scheduler that orders DownloadObject tasks order DownloadBean tasks in the real
 * downloader. The three compared beans are converted into fresh DownloadObjects and the
 * scheduler's result is passed back unchanged.
 */
package com.iqiyi.video.download.proxy;

import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;

/**
 * 将 DownloadObject 的调度器适配为 DownloadBean 的调度器
 */
class SchedulerWrapper implements XTaskScheduler {

    private XTaskScheduler<DownloadObject> scheduler;
    
    final VideoDownloadProxy proxy;

    public SchedulerWrapper(VideoDownloadProxy proxy, XTaskScheduler scheduler) {
        super();
        this.proxy = proxy;
        this.scheduler = scheduler;
    }

    @Override
    public int compare(Object arg0, Object arg1, Object arg2) {
        return compareBeans((DownloadBean) arg0, (DownloadBean) arg1, (DownloadBean) arg2);
    }

    /**
     * Each bean gets its own new object in the same argument position, so x, y and z become dx, dy
     * and dz. The returned int is exactly what the wrapped scheduler decided.
     */
    public int compareBeans(DownloadBean x, DownloadBean y, DownloadBean z) {
        DownloadObject dx = new DownloadObject();
        DownloadObject dy = new DownloadObject();
        DownloadObject dz = new DownloadObject();
        BeanTranslator.downloadBean2videoBean(x, dx);
        BeanTranslator.downloadBean2videoBean(y, dy);
        BeanTranslator.downloadBean2videoBean(z, dz);
        return scheduler.compare(dx, dy, dz);
    }

}
