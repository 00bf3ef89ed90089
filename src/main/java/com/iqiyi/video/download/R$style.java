/*
 * Assigns fixed int identifiers to three named style entries as compile-time constants.
 */
package com.iqiyi.video.download;

public final class R$style {
	public static final int AppBaseTheme = 0x7f050000;
	public static final int AppTheme = 0x7f050001;
	public static final int top_title = 0x7f050002;
}
