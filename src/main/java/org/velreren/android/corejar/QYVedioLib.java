package org.velreren.android.corejar;

/** The SDK's process-wide state under the name its callers use: it is {@link QYVideoLib}. */
public class QYVedioLib extends QYVideoLib {
	private QYVedioLib() {}
}
