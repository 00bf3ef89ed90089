/*
 * Declares queries about download permission and the bitrates of the video now playing.
 */
package org.teldetix.video.facede;

import java.util.List;

/**
 * video项目数据接口
 *
 */
public interface IQYData {
	
	boolean isAllowedDownload();
	
	/**
	 * 当前播放的资源码率
	 */
	QYCodeRatePojoFacede getCurrentPlayCodeRate();
	
	/**
	 * 获取当前视频的下载码率
	 */
	List<QYCodeRatePojoFacede> getCurrentPlayVideoCodeRates();
	
}
