/*
 * Lets a filter written for DownloadObject run in a downloader that filters DownloadBean. Each
 * bean is copied into a fresh DownloadObject, the wrapped filter tests the copy, and the original
 * bean is kept or dropped.
 */
package com.iqiyi.video.download.proxy;

import org.velreren.android.corejar.engine.XBaseFilter;
import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;

/**
 * 将 DownloadObject 的过滤器适配为 DownloadBean 的过滤器
 */
class FilterWrapper extends XBaseFilter {

    private XFilter<DownloadObject> filter;
    
    final VideoDownloadProxy proxy;

    public FilterWrapper(VideoDownloadProxy proxy, XFilter filter) {
        super();
        this.proxy = proxy;
        this.filter = filter;
    }

    @Override
    public Object doFilter(Object bean) {
        return filterBean((DownloadBean) bean);
    }

    public DownloadBean filterBean(DownloadBean bean) {
        DownloadObject downloadObject = new DownloadObject();
        BeanTranslator.downloadBean2videoBean(bean, downloadObject);
        Object result = filter.doFilter(downloadObject);
        // Any non-null result keeps the original bean, so changes the filter makes to the copy are
        // discarded.
        return result != null ? bean : null;
    }
}
