/*
 * Initializes the SDK by handing the context to ValsaRoPlayer.init.
 */
package com.valsaro.api;

import android.content.Context;

public class SohuPlayerSDK {
    public static void init(Context context) {
        ValsaRoPlayer.init(context);
    }
}
