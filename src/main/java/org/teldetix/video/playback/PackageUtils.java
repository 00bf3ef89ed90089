/*
 * Checks whether a package is installed by asking the package manager of QYVideoLib's global
 * context for its info. Only NameNotFoundException yields false, so other failures propagate to
 * the caller.
 */
package org.teldetix.video.playback;

import android.content.pm.PackageManager;

import org.velreren.android.corejar.QYVideoLib;

public class PackageUtils {

    public static boolean isPackageInstalled(final String packageName) {
        try {
            QYVideoLib.s_globalContext.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
