/*
 * Exposes the current playback's code rates and its download permission by reading the resource
 * data held by PlayInfoManager. Each _R becomes a QYCodeRatePojoFacede that carries the raw rt
 * value plus a display name looked up through DataFacedeHelp.
 */
package org.teldetix.video.facede;

import hessian._R;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.playback2.PlayInfoManager;

public class QYDataFacede implements IQYData
{
	QYDataFacede()
	{
	}

	/**
	 * The instance is created on the first call, while the holder field is still null, and reused
	 * after that.
	 */
	public static IQYData getInstance()
	{
		if (null == SingleHolder.instance) {
			SingleHolder.instance = new QYDataFacede();
		}
		return SingleHolder.instance;
	}

	@Override
	public QYCodeRatePojoFacede getCurrentPlayCodeRate()
	{
		// Stays null, and is returned as null, when PlayInfoManager has no current resource.
		QYCodeRatePojoFacede pojo = null;
		_R stream = PlayInfoManager.getInstance().getResource();
		if (null != stream) {
			pojo = new QYCodeRatePojoFacede();
			pojo.setCodeRateName(DataFacedeHelp
					.getCodeRateNameByValue(stream.rt));
			pojo.setCodeRateValue(stream.rt);
		}
		return pojo;
	}

	@Override
	public List<QYCodeRatePojoFacede> getCurrentPlayVideoCodeRates()
	{
		// Never returns null: a null or empty resource list gives an empty list, and otherwise
		// there is one entry per _R, in list order.
		List<QYCodeRatePojoFacede> codeRates = new ArrayList<QYCodeRatePojoFacede>();
		List<_R> rates = PlayInfoManager.getInstance()
				.getResourceList();
		if (null != rates && !rates.isEmpty()) {
			for (_R item : rates) {
				QYCodeRatePojoFacede pojo = new QYCodeRatePojoFacede();
				pojo.setCodeRateName(DataFacedeHelp
						.getCodeRateNameByValue(item.rt));
				pojo.setCodeRateValue(item.rt);
				codeRates.add(pojo);
			}
		}
		return codeRates;
	}

	@Override
	public boolean isAllowedDownload()
	{
		return PlayInfoManager.getInstance().isDownloadEnabled();
	}

	private static class SingleHolder
	{
		static IQYData instance;
	}
}
