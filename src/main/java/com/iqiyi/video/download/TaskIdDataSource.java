/*
 * Data source that identifies each item by its XTaskBean id and reports its name as
 * "DownloadSource". The untyped getId and replace cast to XTaskBean and delegate to the typed
 * methods. Because replaceTask has an empty body, replace leaves the data unchanged.
 */
package com.iqiyi.video.download;

import com.iqiyi.video.download.engine.cache.XBaseAdapterIdDataSource;

import org.velreren.android.corejar.model.XTaskBean;

/*以任务id作为下载数据的索引*/
class TaskIdDataSource extends XBaseAdapterIdDataSource {

	final BaseQiyiDownloader  downloader;
	
	TaskIdDataSource(BaseQiyiDownloader dloader) {
		super();
		this.downloader = dloader;
	}
	
	public String getTaskId(XTaskBean bean) {
		return bean.getId();
	}
	
	public void replaceTask(int index, XTaskBean obj) {
		/*空函数体*/
	}

	@Override
	public String getId(Object obj) {
		// An object that is not an XTaskBean fails this cast with ClassCastException.
		return getTaskId((XTaskBean) obj);
	}

	@Override
	public String getSourceName() {
		return "DownloadSource";
	}

	@Override
	public void replace(int index, Object obj) {
		replaceTask(index, (XTaskBean)obj);
	}
}
