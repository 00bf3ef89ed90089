/*
 * Each call builds a new Stat from the search parameters, runs its on-prepare statistic, then
 * uploads the locally cached VV records.
 */
package org.teldetix.video.controller.kdb;

import org.teldetix.video.vvstat.Stat;

public class SearchPingbackController {
	
	public void initStat(String platFrom, String mKey, int fromType, String fromSubType, String qy, String uid) {
		Stat mStat = new Stat(platFrom, mKey, fromType, fromSubType, qy, uid);
		mStat.statOutsideTypeOnPrepareData();
		mStat.uploadLocalCacheVV();
	}
}
