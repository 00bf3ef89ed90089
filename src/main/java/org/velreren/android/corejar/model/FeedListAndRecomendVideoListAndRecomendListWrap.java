/*
 * Groups feed entries, recommended users and videos under one card, with type preset to 2 and
 * status and code fields alongside.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class FeedListAndRecomendVideoListAndRecomendListWrap extends UgcCardCommonInfo {
	public List<DynamicInfo> feedBeanList;
	public List<ActiviteUserInfo> ugcRecomentBeanList;
	public List<UgcVideoInfo> ugcVideoInfo;
	public int type = 2;
	
	/**
	 * All three lists start null, so readers must check them before iterating.
	 */
	public FeedListAndRecomendVideoListAndRecomendListWrap() {
		feedBeanList = null;
		ugcRecomentBeanList = null;
		ugcVideoInfo = null;
	}
	public int status;
	public int code;
}
