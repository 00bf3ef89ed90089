/*
 * Storage helpers for an internal and an external SD volume. Paths, states, directories and the
 * volume count come from a separate environment class; this class adds the mounted checks, a
 * classification of how the two root paths relate, and a test of whether a path lies on the
 * external volume. Both of the last two compare paths by string prefix, so when one root is nested
 * inside the other the deeper one is checked first.
 */
package com.oppo.video.utils;

import android.content.Context;

import com.oppo.video.constants.Constants;

import java.io.File;

public class Environment{

    private static final String TAG = "Environment";

    /**
     * System feature name whose presence means an external SD card is supported.
     */
    private final static String SUPPORT_EXTERNAL_SD = "oppo.external.storage.support";

    /**
     * Volume state strings; only MEDIA_MOUNTED is compared against here.
     */
    public static final String MEDIA_UNMOUNTED = "unmounted";

    public static final String MEDIA_CHECKING = "checking";

    public static final String MEDIA_NOFS = "nofs";

    public static final String MEDIA_MOUNTED = "mounted";

    public static final String MEDIA_MOUNTED_READ_ONLY = "mounted_ro";

    public static final String MEDIA_SHARED = "shared";

    public static final String MEDIA_BAD_REMOVAL = "bad_removal";

    public static final String MEDIA_UNMOUNTABLE = "unmountable";

    public static final String MEDIA_REMOVED = "removed";

    /**
     * Layout codes returned by getTheWayOfMounting: which root contains the other, two separate
     * roots, or a single volume.
     */
    public final static int EXTERNAL_INTERNAL = 1;

    public final static int INTERNAL_EXTERNAL = 0;

    public final static int SEPATATE_INTERNAL_EXTERNAL = 2;

    public final static int SINGLE_SDCARD = 3;

    /**
     * Set the single sdcard flag from the external storage feature.
     */
    public static void setSingleVolumeFlag(Context context) {
        // Stores the result in the shared Constants.isSingleSdcard flag: true when the feature is
        // absent.
        if (context.getPackageManager().hasSystemFeature(SUPPORT_EXTERNAL_SD)) {
            Constants.isSingleSdcard = false;
        } else {
            Constants.isSingleSdcard = true;
        }
    }

    public static boolean isOTGVersion(Context context) {
        return OppoEnvironment.isOTGVersion(context);
    }

    public static boolean isSingleSdcard(Context context) {
        int volumeCount = OppoEnvironment.getVolumeCount(context);
        MyLog.v(TAG, "volumeCount = " + volumeCount);
        // Fewer than two volumes, including zero, counts as a single card.
        return volumeCount < 2;
    }

    public static boolean isMountedByPath(Context context, String path) {
        return OppoEnvironment.isMountedByPath(context, path);
    }

    /**
     * Internal sdcard path
     */
    public static String getInternalSdPath(Context context) {
        return OppoEnvironment.getInternalSdPath(context);
    }

    /**
     * Internal sdcard state: mounted, unmounted.
     */
    public static String getInternalSdState(Context context) {
        return OppoEnvironment.getInternalSdState(context);
    }

    /**
     * Internal sdcard directory.
     */
    public static File getInternalSdDirectory(Context context) {
        return OppoEnvironment.getInternalSdDirectory(context);
    }

    /**
     * External sdcard state: mounted, unmounted.
     */
    public static String getExternalSdState(Context context) {
        return OppoEnvironment.getExternalSdState(context);
    }

    /**
     * External sdcard path
     */
    public static String getExternalSdPath(Context context) {
        return OppoEnvironment.getExternalSdPath(context);
    }

    /**
     * External sdcard directory.
     */
    public static File getExternalSdDirectory(Context context) {
        return OppoEnvironment.getExternalSdDirectory(context);
    }

    /**
     * Judge the status of Internal sdcard is mounted or not.
     */
    public static boolean isInternalSDMounted(Context context) {
        boolean result = false;
        String mount = getInternalSdState(context);
        // A null state is treated as not mounted; only the exact "mounted" state gives true, so a
        // read-only mount gives false.
        if (null == mount) {
            result = false;
        } else {
            MyLog.v(TAG, "internal mount = " + mount);
            result = getInternalSdState(context).equals(MEDIA_MOUNTED);
        }
        return result;
    }

    /**
     * Judge the status of External sdcard is mounted or not.
     */
    public static boolean isExternalSDMounted(Context context) {
        boolean result = false;
        String mount = getExternalSdState(context);
        // Same rule as the internal check, applied to the external state.
        if (null == mount) {
            result = false;
        } else {
            MyLog.v(TAG, "external mount = " + mount);
            result = getExternalSdState(context).equals(MEDIA_MOUNTED);
        }
        return result;
    }

    public static boolean isExternalSDRemoved(Context context) {
        return OppoEnvironment.isExternalSDRemoved(context);
    }

    /**
     * How the sdcards are mounted: single volume, one path inside the other, or separate.
     */
    public static int getTheWayOfMounting(Context context) {
        // get the root path.
        String mInternalRootPath = getInternalSdPath(context);
        String mExternalRootPath = getExternalSdPath(context);
        int way = SEPATATE_INTERNAL_EXTERNAL;

        int volumeCount = OppoEnvironment.getVolumeCount(context);

        // single volume.
        if (volumeCount < 2) {
            // One volume returns SINGLE_SDCARD before the paths are compared at all.
            way = SINGLE_SDCARD;
            return way;
        }

        // Example: internal "/mnt/sdcard/inner" and external "/mnt/sdcard" give EXTERNAL_INTERNAL;
        // internal "/storage/a" and external "/storage/b" match neither prefix and keep
        // SEPATATE_INTERNAL_EXTERNAL. A missing external root counts as INTERNAL_EXTERNAL.
        if (mInternalRootPath != null) {
            if (mExternalRootPath == null) {
                way = INTERNAL_EXTERNAL;
            } else {
                // Prefixes are plain string tests, so "/storage/sdcard1" starts with
                // "/storage/sdcard" and counts as nested.
                if (mInternalRootPath.startsWith(mExternalRootPath)) {
                    way = EXTERNAL_INTERNAL;
                } else {
                    if (mExternalRootPath.startsWith(mInternalRootPath)) {
                        way = INTERNAL_EXTERNAL;
                    }
                }
            }
        } else {
            // A missing internal root is logged and also reported as INTERNAL_EXTERNAL.
            MyLog.e(TAG, "storage error!");
            way = INTERNAL_EXTERNAL;
        }
        return way;
    }

    /**
     * Decides by which roots are known: with only the internal root nothing is external, with only
     * the external root a prefix match decides, and with neither the answer is false. A null path
     * is always false.
     */
    public static boolean isPathAtExternalSd(String externalSDPath, String internalSDPath, String path) {
        boolean atExternalSd = false;
        if (externalSDPath == null && internalSDPath != null) {
            if (path == null) {
                MyLog.e(TAG, "null == path");
                atExternalSd = false;
            } else {
                atExternalSd = false;
            }

        } else if (externalSDPath != null && internalSDPath == null) {
            if (path == null) {
                MyLog.e(TAG, "null == path");
                atExternalSd = false;
            } else {
                if (path.startsWith(externalSDPath)) {
                    atExternalSd = true;
                } else {
                    atExternalSd = false;
                }
            }

        } else if (externalSDPath == null && internalSDPath == null) {
            MyLog.e(TAG, "storage is error");
            atExternalSd = false;
        } else {
            if (path == null) {
                MyLog.e(TAG, "null == path");
                atExternalSd = false;
            } else {
                // When the internal root sits inside the external one, a path under the internal
                // root is not external even though it also starts with the external root; e.g.
                // external "/mnt/sdcard", internal "/mnt/sdcard/inner": "/mnt/sdcard/inner/a.mp4"
                // gives false and "/mnt/sdcard/b.mp4" gives true.
                if (internalSDPath.startsWith(externalSDPath)) {
                    if (!path.startsWith(internalSDPath)) {
                        if (path.startsWith(externalSDPath)) {
                            atExternalSd = true;
                        } else {
                            atExternalSd = false;
                            MyLog.e(TAG, "this.is a error path ;" + path);
                        }
                    } else {
                        atExternalSd = false;
                    }
                } else if (externalSDPath.startsWith(internalSDPath)) {
                    if (path.startsWith(externalSDPath)) {
                        atExternalSd = true;
                    } else {
                        if (path.startsWith(internalSDPath)) {
                            atExternalSd = false;
                        } else {
                            atExternalSd = false;
                            MyLog.e(TAG, "this.is a error path ;" + path);
                        }

                    }

                } else {
                    // Separate roots: the external prefix decides; a path under neither root is
                    // logged and returns false.
                    if (path.startsWith(externalSDPath)) {
                        atExternalSd = true;
                    } else {
                        if (path.startsWith(internalSDPath)) {
                            atExternalSd = false;
                        } else {
                            atExternalSd = false;
                            MyLog.e(TAG, "this.is a error path ;" + path);
                        }
                    }

                }
            }
        }
        return atExternalSd;
    }
}
