package org.velreren.android.corejar.utils;

/** The corejar name of the SDK's string helpers: {@link org.velreren.basecore.utils.StringUtils}. */
public class StringUtils extends org.velreren.basecore.utils.StringUtils {
}
