package com.iqiyi.video.download.crc;

/**
 * <p>
 * 持有一个 CRCVerfiyConfig 单例
 * </p>
 */
class CRCVerfiyConfigHolder {
	/**
	 * Created once, when the holder class is first loaded. getInstance always returns this same
	 * object.
	 */
	public static CRCVerfiyConfig instance = new CRCVerfiyConfig();
}
