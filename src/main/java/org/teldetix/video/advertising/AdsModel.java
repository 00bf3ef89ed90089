/*
 * Holds one ad's data: click URL and click type, media URL, type and ids, show type, package name,
 * tip text, and a play-error flag.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.source.AdClickType;

public class AdsModel {
	public String ad_onclick_url;
	/**
	 * 点击广告时 打开页面的 类型
	 */
	public AdClickType ad_onclick_type;
	public String ad_url;
	public int ad_type;
	public int ad_id;
	public int show_type;
	public String package_name;
	public String ad_app_qipu_id;
	public String tips;
	private boolean isAdPlayError;
	public boolean isAdPlayError() {
		return isAdPlayError;
	}

	public void setAdPlayError(boolean isAdPlayError) {
		this.isAdPlayError = isAdPlayError;
	}

}
