package org.teldetix.video.test;

import org.velreren.android.corejar.QYVideoLib;

/**
 * The client's configuration as the SDK's logs quote it: the export key is the client's key
 * (manifest meta-data qiyiKey, read by QYVideoLib.initThirdPartnerConfiguration).
 */
public class QIYIConfiguration {

	public static String getExportKey() {
		return QYVideoLib.param_mkey_phone;
	}
}
