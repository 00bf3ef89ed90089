// Stand-in for the vendor's com.nearme.patchtool.Patch (a native binary-diff library whose patch format
// is unknown and can't be had): applying a patch fails plainly, so the upgrade reports a merge error.
package com.nearme.patchtool;

import android.content.Context;

import java.io.File;

public class Patch {

    /** Returns the patched APK, or null when the patch can't be applied (always here). */
    public static File applyPatch(Context context, File oldApk, File patch) {
        return null;
    }
}
