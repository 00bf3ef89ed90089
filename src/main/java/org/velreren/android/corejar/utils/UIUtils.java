package org.velreren.android.corejar.utils;

/** The corejar name of the view helpers: {@link org.velreren.basecore.utils.UIUtils}. */
public class UIUtils extends org.velreren.basecore.utils.UIUtils {
}
