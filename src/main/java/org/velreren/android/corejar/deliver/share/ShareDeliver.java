/*
 * Copies five share fields from a ShareBean into a new DeliverQosShareStatistics, mapping shareC1
 * to c1 and shareLocation to s2. It then passes the result to the MessageDelivery singleton's
 * qosDragonDeliver.
 */
package org.velreren.android.corejar.deliver.share;

import android.content.Context;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.bean.DeliverQosShareStatistics;

/** 投递分享qos工具类 */
public class ShareDeliver 
{

	public static void shareQosDeliver(Context context, ShareBean bean)
	{
		DeliverQosShareStatistics shareStatistics = new DeliverQosShareStatistics();
		shareStatistics.setRseat(bean.getRseat());
		shareStatistics.setC1(bean.getShareC1());
		shareStatistics.setShrtp(bean.getShrtp());
		shareStatistics.setShrtgt(bean.getShrtgt());
		shareStatistics.setS2(bean.getShareLocation());

		MessageDelivery.getInstance().qosDragonDeliver(context, shareStatistics);
	}
}
