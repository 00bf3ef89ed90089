/*
 * Pairs a list of QiyiPointInfo with a list of TipsInfor; both stay null until assigned.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class QiyiActivityInfo {
	public List<QiyiPointInfo> mQiyiPointInfoList;
	public List<TipsInfor> mTipsList;
}
